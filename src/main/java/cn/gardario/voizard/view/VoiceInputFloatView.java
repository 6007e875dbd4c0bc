/*
 * A floating microphone button drawn over other apps as a system-alert window, with an inflatable
 * tool menu, drag-to-move, snapping to the nearest side edge and a three-second auto-hide. The
 * constructor sets up the window parameters, restores the saved position, builds the button and
 * menu, creates the recognizer and the contact, apps and setting actions. Gesture callbacks move
 * the window through updateLayout, which both applies the parameters and persists the position
 * under "fv_x"/"fv_y". buildCommandText turns a tagged recognition result into command text. The
 * lifecycle methods stop or cancel the three actions and switch between the mic button and the
 * LocalService status view.
 */
package cn.gardario.voizard.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import cn.gardario.voizard.LocalService;
import cn.gardario.voizard.R;
import cn.gardario.voizard.core.ResultDispatcher;
import cn.gardario.voizard.action.AppsAction;
import cn.gardario.voizard.action.ContactAction;
import cn.gardario.voizard.action.SettingAction;
import cn.gardario.voizard.activity.AppMainActivity;
import cn.gardario.voizard.config.AppConfig;
import cn.gardario.voizard.data.AppRepository;
import cn.gardario.voizard.data.ContactRepository;
import cn.gardario.voizard.util.Statistics;
import cn.gardario.voizard.util.VoiceResult;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("HandlerLeak")
public class VoiceInputFloatView extends FloatView implements GestureDetector.OnGestureListener {
	public ContactAction contactAction;

	public AppsAction appsAction;
	public SettingAction settingAction;
	private cn.gardario.usc.b recognizer = null;
	private View menuView;
	/**
	 * True unless setRecognizerResultListener received a non-null listener; startRecognition picks
	 * the local command engine when true and the online free-text one otherwise.
	 */
	public boolean localMode = true;

	RecognizerListener resultListener;
	boolean fromRecognizer;

	private ImageButton settingButton;
	private ImageButton feedbackButton;
	private ImageButton shareButton;
	private ImageButton infoButton;
	Button micButton;

	/**
	 * Last position written to config; updateLayout compares against these so config is written
	 * only when the window actually moved.
	 */
	private int lastX = 0;
	private int lastY = 0;

	protected Vibrator vibrator;

	/**
	 * scheduleHide posts hideTask here and onDown removes it, so a touch cancels a pending hide.
	 */
	private Handler handler = new Handler();
	private Runnable hideTask = new HideTask(this);
	private View.OnTouchListener touchListener = new TouchListener(this);
	private View.OnClickListener clickListener = new ClickListener(this);
	private AppConfig config = AppConfig.getInstance();
	GestureDetector gestureDetector;

	public VoiceInputFloatView(Context context) {
		super(context);
		Statistics.begin();
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		layoutParams.format = PixelFormat.RGBA_8888;
		// FLAG_WATCH_OUTSIDE_TOUCH delivers ACTION_OUTSIDE to onTouchEvent, which closes the menu;
		// NOT_FOCUSABLE and NOT_TOUCH_MODAL let keys and touches outside the button reach the app
		// underneath.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		// On first run the window starts at the right edge, halfway down; on a 1080x1920 screen
		// that is (1080, 960).
		layoutParams.x = config.getInt("fv_x", screenSize.x);
		layoutParams.y = config.getInt("fv_y", screenSize.y / 2);

		// Seeding the last position keeps the first updateLayout from rewriting an unchanged
		// position.
		lastX = layoutParams.x;
		lastY = layoutParams.y;

		layoutParams.windowAnimations = R.style.FloatMicPanel;

		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		Context viewContext = getContext();

		micButton = new Button(viewContext);
		// Every button carries a distinct tag and shares the same click listener.
		micButton.setTag("mic");
		FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		micButton.setLayoutParams(btnParams);
		micButton.setBackgroundResource(R.drawable.selector_btn_mic);
		micButton.setOnClickListener(clickListener);
		micButton.setOnTouchListener(touchListener);

		// The menu is inflated but not attached here; onTouchEvent checks its parent to tell
		// whether it is showing, and resetView detaches it.
		menuView = View.inflate(viewContext, R.layout.view_desktop_menu, null);
		settingButton = (ImageButton) menuView.findViewById(R.id.settingbtn);
		feedbackButton = (ImageButton) menuView.findViewById(R.id.feedbackbtn);
		shareButton = (ImageButton) menuView.findViewById(R.id.sharebtn);
		infoButton = (ImageButton) menuView.findViewById(R.id.infobtn);

		settingButton.setTag("menu_setting");
		feedbackButton.setTag("menu_feedback");
		shareButton.setTag("menu_share");
		infoButton.setTag("menu_info");

		settingButton.setOnClickListener(clickListener);
		feedbackButton.setOnClickListener(clickListener);
		shareButton.setOnClickListener(clickListener);
		infoButton.setOnClickListener(clickListener);

		addView(micButton);
		micButton.setEnabled(false);

		Statistics.mark();
		recognizer = new VoiceRecognizer(this, context,
				"YOUR_APP_KEY",
				"", "", "");
		Statistics.mark();

		recognizer.g();
		recognizer.a(true);

		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

		contactAction = new ContactAction(context);
		contactAction.setResultListener(new ContactResultListener(this, (byte) 0));
		appsAction = new AppsAction(context);
		settingAction = new SettingAction(context);
		settingAction.setResultListener(new SettingResultListener(this, (byte) 0));

		// The view itself receives the detector callbacks below; long press is enabled, but
		// onLongPress does nothing.
		gestureDetector = new GestureDetector(context, this);
		gestureDetector.setIsLongpressEnabled(true);
	}

	// Builds the command text for a tagged recognition result, followed by the number leading its last line
	static String buildCommandText(String result) {
		String command;
		// Empty or whitespace-only input yields "".
		if (!result.equals("") && !result.trim().equals("")) {
			// After "<sil>" markers are stripped, input with two or more lines has all but the
			// last line rejoined as the tagged text, and the last line supplies the number; a
			// single line serves as both.
			String lastLine = result.replaceAll("<sil>", "");
			String[] lines = lastLine.split("\\n");
			String tagged;
			if (lines != null && lines.length >= 2) {
				tagged = lines[0];
				for (int i = 1; i < lines.length - 1; i++) {
					String joined = new StringBuilder(String.valueOf(tagged)).append("\n").toString();
					tagged = new StringBuilder(String.valueOf(joined)).append(lines[i]).toString();
				}
				lastLine = lines[lines.length - 1];
			} else {
				tagged = lastLine;
			}
			// Every part of the pattern may be empty, so find() always matches at index 0:
			// "-3.5abc" gives "-3.5", while "abc12" gives "".
			Matcher matcher = Pattern.compile("([+-]*[0-9.]*)").matcher(lastLine);
			MatchResult match;
			String number;
			if (matcher.find() && (match = matcher.toMatchResult()).groupCount() > 0) {
				number = match.group(1);
			} else {
				number = "";
			}
			String action;
			// The first action tag found, in this order, sets the action; both call tags map to
			// CALL.
			if (tagged.indexOf("<CallPost_>") >= 0) {
				action = "CALL";
			} else if (tagged.indexOf("<CallPre_>") >= 0) {
				action = "CALL";
			} else if (tagged.indexOf("<Message_>") >= 0) {
				action = "SMS";
			} else if (tagged.indexOf("<Launch_>") >= 0) {
				action = "LAUNCHAPP";
			} else if (tagged.indexOf("<Uninstall_>") >= 0) {
				action = "UNINSTALLAPP";
			} else {
				action = "";
			}
			// A missing closing tag becomes 0 so the checks below fail; a section counts only when
			// its content is at least one character. Contact is tried first, then apps, then
			// setting.
			int contactStart = tagged.indexOf("<_Contact_>");
			int contactEnd = tagged.indexOf("</_Contact_>");
			int appsStart = tagged.indexOf("<_Apps_>");
			int appsEnd = tagged.indexOf("</_Apps_>");
			int settingStart = tagged.indexOf("<_Setting_>");
			int settingEnd = tagged.indexOf("</_Setting_>");
			if (contactEnd < 0) {
				contactEnd = 0;
			}
			if (appsEnd < 0) {
				appsEnd = 0;
			}
			if (settingEnd < 0) {
				settingEnd = 0;
			}
			if (contactStart >= 0 && contactEnd > "<_Contact_>".length() + contactStart) {
				tagged.substring(0, "<_Contact_>".length() + contactStart);
				// Content is the text between the tags, with any inner tags made of letters,
				// digits, underscores or slashes removed, then trimmed, e.g.
				// "<_Contact_><n>Li</n></_Contact_>" gives "Li".
				String content = tagged.substring("<_Contact_>".length() + contactStart, contactEnd)
						.replaceAll("<[a-zA-Z0-9_/]*>", "").trim();
				tagged.substring(contactEnd, tagged.length());
				// Without an action tag a contact defaults to the call prefix; an action that does
				// not fit the section, such as LAUNCHAPP with a contact, gives "".
				if (action.equals("")) {
					command = "\u6253\u7535\u8bdd\u7ed9" + content;
				} else if (action.equals("CALL")) {
					command = "\u6253\u7535\u8bdd\u7ed9" + content;
				} else if (action.equals("SMS")) {
					command = "\u53d1\u77ed\u4fe1\u7ed9" + content;
				} else {
					command = "";
				}
			} else if (appsStart >= 0 && appsEnd > "<_Apps_>".length() + appsStart) {
				tagged.substring(0, "<_Apps_>".length() + appsStart);
				String content = tagged.substring("<_Apps_>".length() + appsStart, appsEnd)
						.replaceAll("<[a-zA-Z0-9_/]*>", "").trim();
				tagged.substring(appsEnd, tagged.length());
				// Without an action tag an app name defaults to the launch prefix.
				if (action.equals("")) {
					command = "\u6253\u5f00" + content;
				} else if (action.equals("LAUNCHAPP")) {
					command = "\u6253\u5f00" + content;
				} else if (action.equals("UNINSTALLAPP")) {
					command = "\u5378\u8f7d" + content;
				} else {
					command = "";
				}
			} else if (settingStart >= 0 && settingEnd > "<_Setting_>".length() + settingStart) {
				tagged.substring(0, "<_Setting_>".length() + settingStart);
				String content = tagged.substring("<_Setting_>".length() + settingStart, settingEnd)
						.replaceAll("<[a-zA-Z0-9_/]*>", "").trim();
				tagged.substring(settingEnd, tagged.length());
				// Setting content is used without a prefix, cut at its first newline.
				int lineEnd = content.indexOf("\n");
				command = content.substring(0, lineEnd < 0 ? content.length() : lineEnd);
			} else {
				command = "";
			}
			// A non-empty command gets a newline and the number, possibly empty, appended, e.g.
			// prefix + "Li\n5".
			if (!"".equals(command)) {
				String withBreak = new StringBuilder(String.valueOf(command)).append("\n").toString();
				command = new StringBuilder(String.valueOf(withBreak)).append(number).toString();
			}
		} else {
			command = "";
		}
		return command;
	}

	/**
	 * Stores the state globally and mirrors it in the status view.
	 */
	static void setState(int state) {
		AppConfig.state = state;
		LocalService.getInstance().statusView.setState(state);
	}

	/**
	 * Cancels the status view and the three actions and brings the mic back; unlike stopActions it
	 * does not call the recognizer.
	 */
	static void cancelRecognition(VoiceInputFloatView view) {
		Statistics.record();
		LocalService.getInstance().statusView.cancel();
		view.contactAction.cancel();
		view.settingAction.cancel();
		view.appsAction.cancel();
		view.showMicButton();
	}

	static void notifyServiceListener() {
		if (LocalService.getInstance().listener != null) {
			LocalService.getInstance().listener.notifyChanged();
		}
	}

	/**
	 * The window goes to whichever side its left edge is nearer: with width 1080 and button width
	 * 120, x=600 becomes 960 and x=540 becomes 0.
	 */
	final void snapToEdge() {
		Statistics.trace();
		if (layoutParams.x <= screenSize.x / 2) {
			layoutParams.x = 0;
		} else {
			layoutParams.x = screenSize.x - getWidth();
		}

		updateLayout();
		scheduleHide();
	}

	private void scheduleHide() {
		// Removing before posting keeps at most one hide pending, and each call restarts the three
		// seconds.
		handler.removeCallbacks(hideTask);
		handler.postDelayed(hideTask, 3000);
	}

	final void resetView() {
		// Drops the menu or any other child so only the mic remains, then snaps to an edge.
		removeAllViews();
		addView(micButton);
		snapToEdge();
	}

	private void updateLayout() {
		Statistics.trace();
		// updateViewLayout fails for a view not in the window manager, yet the position is still
		// saved when detached.
		if (isAdded()) {
			windowManager.updateViewLayout(this, layoutParams);
		}

		if (lastX != layoutParams.x || lastY != layoutParams.y) {
			lastX = layoutParams.x;
			lastY = layoutParams.y;

			config.putInt("fv_x", layoutParams.x);
			config.putInt("fv_y", layoutParams.y);
		}
	}

	private void stopActions() {
		// The recognizer is called first, then the three actions are cancelled.
		recognizer.i();
		contactAction.cancel();
		settingAction.cancel();
		appsAction.cancel();
	}

	final void showMicButton() {
		// Mic and status view alternate: this shows the mic and hides the status view, and onStop
		// does the reverse.
		micButton.setVisibility(VISIBLE);
		LocalService.getInstance().statusView.hide();
	}

	/**
	 * Empty hook for subclasses.
	 */
	protected void onStatusChanged(VoiceResult result) {
	}

	@Override
	public final void addToWindow() {
		Statistics.trace();
		super.addToWindow();
		// Rereads the saved position after attaching and applies it through updateLayout before
		// starting the auto-hide.
		layoutParams.x = config.getInt("fv_x", layoutParams.x);
		layoutParams.y = config.getInt("fv_y", layoutParams.y);
		updateLayout();
		scheduleHide();
	}

	@Override
	public final void removeFromWindow() {
		Statistics.trace();
		// Actions are stopped while the view is still attached.
		stopActions();
		super.removeFromWindow();
	}

	public void onCancelTap() {
		MobclickAgent.onEvent(getContext(), "CancelTapOnDesktop");
		Statistics.mark();
		stopActions();
		showMicButton();
		contactAction.cancel();
		settingAction.cancel();
		appsAction.cancel();
	}

	public void onStop() {
		// resetView snaps the mic first; the closing lines then hide it and show the status view
		// instead. Contact and setting actions are released, apps is not.
		resetView();
		stopActions();
		if (LocalService.getInstance().isAppMainShowing()) {
			AppMainActivity.close();
		}
		LocalService.getInstance().audio.player.stop();
		contactAction.release();
		settingAction.release();
		Statistics.mark();

		micButton.setVisibility(GONE);
		LocalService.getInstance().statusView.show();
	}

	public void onFinishTap() {
		MobclickAgent.onEvent(getContext(), "FinishTapOnDesktop");
		Statistics.mark();
		contactAction.cancel();
		settingAction.cancel();
		appsAction.cancel();
		// The actions are cancelled before the recognizer call.
		recognizer.h();
	}

	public final void resumeActions() {
		contactAction.resume();
		appsAction.resume();
		settingAction.resume();
	}

	public final void sendParams() {
		// Without a ResultDispatcher instance nothing is sent.
		if (ResultDispatcher.getInstance() == null) {
			return;
		}
		Statistics.mark();
		// Vocabulary strings from the app and contact repositories and the config go to the
		// recognizer under the keys APP, NAME and SETTING.
		Map<String, String> userWords = new HashMap<String, String>();
		userWords.put("APP", AppRepository.getInstance().getAppNames());
		userWords.put("NAME", ContactRepository.getInstance().getContactNames());
		userWords.put("SETTING", AppConfig.getSettingWords());
		recognizer.a(userWords);
		Statistics.mark();
	}

	public final void startRecognition() {
		Statistics.trace();
		String engine = "MODE_LOCAL_ONLY";
		String scene = "TYPE_COMMAND";
		// Local mode uses "MODE_LOCAL_ONLY"/"TYPE_COMMAND"; otherwise
		// "MODE_ONLINE_ONLY"/"TYPE_FREETEXT".
		if (!localMode) {
			engine = "MODE_ONLINE_ONLY";
			scene = "TYPE_FREETEXT";
		}
		recognizer.b(engine, scene);
	}

	@TargetApi(11)
	@Override
	public boolean onDown(MotionEvent e) {
		String message = "onDown: " + e;
		Statistics.trace();
		// A touch cancels the pending hide and restores full opacity.
		handler.removeCallbacks(hideTask);
		// Below API 11 View.setAlpha is unavailable, so a 0.5-to-1 animation with fillAfter leaves
		// the button fully opaque.
		if (Build.VERSION.SDK_INT < 11) {
			Statistics.trace();
			AlphaAnimation alpha = new AlphaAnimation(0.5f, 1.0f);
			alpha.setDuration(200);
			alpha.setFillAfter(true);
			alpha.setRepeatCount(0);
			micButton.startAnimation(alpha);
		} else {
			Statistics.trace();
			micButton.setAlpha(1.0f);
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Statistics.trace();
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		String message = "onScroll: moved from (" + e1.getRawX() + ","
				+ e1.getRawY() + ")" + " to " + "(" + e2.getRawX() + ","
				+ e2.getRawY() + ")";
		Statistics.trace();
		// The window's top-left corner follows the raw finger position, and updateLayout saves
		// every step of the drag.
		layoutParams.x = (int) e2.getRawX();
		layoutParams.y = (int) e2.getRawY();
		updateLayout();
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Consumes the fling without moving the window.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch outside the window while the menu is attached closes the menu and snaps the mic
		// back.
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE
				&& menuView.getParent() != null) {
			resetView();
			return true;
		}

		return super.onTouchEvent(event);
	}

	public void setRecognizerResultListener(RecognizerListener resultListener) {
		this.resultListener = resultListener;
		// A null listener switches back to local command recognition.
		if (this.resultListener == null) {
			localMode = true;
		} else {
			localMode = false;
		}
	}
}
