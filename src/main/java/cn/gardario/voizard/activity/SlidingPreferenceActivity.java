package cn.gardario.voizard.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.gardario.voizard.view.SlidingMenu;
import cn.gardario.voizard.view.menu.MenuContainer;
import cn.gardario.voizard.view.menu.MenuHost;

/**
 * 类似listActivity
 * 
 */
public class SlidingPreferenceActivity extends PreferenceActivity implements MenuHost{
		
	/**
	 * Created in onCreate before super.onCreate, so every override below can use it without a null
	 * check.
	 */
	private MenuContainer slidingHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Built before super.onCreate because the superclass may call the overridden
		// setContentView, which hands the view to this helper.
		slidingHelper = new MenuContainer(this);
		super.onCreate(savedInstanceState);
		slidingHelper.onCreate(savedInstanceState);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after super so the helper sees the activity's content already in place.
		slidingHelper.onPostCreate(savedInstanceState);
	}

	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		// Ids missing from the activity's own hierarchy are looked up in the helper's views.
		return (v != null) ? v : slidingHelper.findViewById(id);
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The helper writes its state into the same bundle, after the activity's own state.
		slidingHelper.onSaveInstanceState(outState);
	}

	@Override
	public void setContentView(int id) {
		// Inflated with no parent, so the root's layout params are dropped and the MATCH_PARENT
		// params below are used.
		setContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setContentView(View v) {
		setContentView(v, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View v, ViewGroup.LayoutParams params) {
		// Every setContentView overload ends here, so the helper always receives the content view.
		super.setContentView(v, params);
		slidingHelper.setContentLayout(v, params);
	}

	/**
	 * Inflates the given layout and sets it as the Menu content view.
	 */
	@Override
	public void setBehindOffset(int id) {
		setBehindContentView(getLayoutInflater().inflate(id, null));
	}

	/**
	 * Set the Menu content View.
	 * 
	 * @param view
	 *            The content view for the Menu
	 */
	@Override
	public void setBehindContentView(View view) {
		setBehindLayout(
				view,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Set the Menu content View.
	 * 
	 * @param view
	 *            The content view for the Menu
	 * @param layoutParams
	 *            LayoutParams for how big the Menu content view should be.
	 */
	@Override
	public void setBehindLayout(View view, ViewGroup.LayoutParams layoutParams) {
		slidingHelper.setBehindLayout(view,layoutParams);
	}

	/**
	 * Gets the Menu object.
	 * 
	 * @return The Menu.
	 */
	@Override
	public SlidingMenu getSlidingMenu() {
		return slidingHelper.getSlidingMenu();
	}

	/**
	 * Toggle the appropriate Menu. If the Menu is open close it. Otherwise open
	 * the Menu.
	 */
	@Override
	public void toggle() {
		slidingHelper.toggle();
	}

	/**
	 * Close the Menu and shows the Above View.
	 */
	@Override
	public void showContent() {
		slidingHelper.showContent();
	}

	/**
	 * Opens the Menu and shows the Menu view.
	 */
	@Override
	public void showMenu() {
		slidingHelper.showMenu();
	}

	/**
	 * Opens the secondary Menu.
	 */
	@Override
	public void showSecondaryMenu() {
		slidingHelper.showSecondaryMenu();
	}

	/**
	 * Enables or disables sliding of the Menu.
	 */
	@Override
	public void setSlidingEnabled(boolean b) {
		slidingHelper.setSlidingEnabled(b);
	}
		
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The helper handles key-up first; only keys it does not consume reach the default
		// handling.
		boolean b = slidingHelper.handleKeyUp(keyCode, event);
		if(b) {
			return b;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}
	
}
