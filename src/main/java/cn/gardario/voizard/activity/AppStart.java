/*
 * Shows a start screen whose view fades in from 60% to full opacity over one second and gives an
 * animation listener a reference to this activity. The static goToGuide opens the guide screen and
 * closes this one, and launch starts this screen from any Context.
 */
package cn.gardario.voizard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

import cn.gardario.voizard.R;

public class AppStart extends Activity {
	@Override
 	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.start, null);
		setContentView(view);
		// Opacity runs from 0.6 to 1.0 over 1000 ms.
		AlphaAnimation anim = new AlphaAnimation(0.6f, 1.0f);
		anim.setDuration(1000);
		view.startAnimation(anim);
		anim.setAnimationListener(new AppStartAnimationListener(this));
	}
	
	public static void launch(Context context) {
		Intent intent = new Intent();
		// NEW_TASK lets a Context that is not an Activity, such as a service, start this screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, AppStart.class);
		context.startActivity(intent);
	}

	// 进入引导页并关闭启动页
	static void goToGuide(AppStart start) {
		start.startActivity(new Intent(start, MainGuideActivity.class));
		start.finish();
	}

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
           // Back closes the screen and still passes the key on to the default handling.
           if(keyCode == KeyEvent.KEYCODE_BACK){
        	   finish();
           }

           return super.onKeyDown(keyCode, event);
   }

}
