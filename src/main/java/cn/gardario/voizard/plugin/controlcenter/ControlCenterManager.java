/*
 * Fills and drives a floating control-center view: a grid of apps, a fixed list of web shortcuts,
 * a volume bar and a day or night brightness style. show() lays the view out and posts a message
 * whose handling calls refreshData on the handler's thread. Taps reach ControlCenterFloatListener
 * only between registerListener and unregisterListener. That listener and dispatchCommand send
 * system commands through RomControl, then report each command's name to the ControlCenterListener
 * given to setListener.
 */
package cn.gardario.voizard.plugin.controlcenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import cn.gardario.util.log.Logger;
import cn.gardario.voizard.database.AppDatabaseHelper;
import cn.gardario.voizard.knowledge.AppUtils;
import cn.gardario.voizard.oem.RomControl;
import cn.gardario.voizard.oem.SystemControl;
import cn.gardario.voizard.view.ControlCenterFloatView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ControlCenterManager {

	public static final String TAG = "ControlCenter";

	/**
	 * Created once in the constructor and kept for the manager's whole life.
	 */
	private ControlCenterFloatView floatView;

	/**
	 * Also read by ControlCenterFloatListener for its RomControl calls.
	 */
	Context context;

	/**
	 * Receives command names after they are sent; it is null until setListener is called.
	 */
	ControlCenterListener listener;

	/**
	 * Built with Handler's no-argument constructor, so it is bound to the constructing thread's
	 * looper and refreshData runs there.
	 */
	private Handler handler;

	/**
	 * One instance, so registerListener and unregisterListener attach and detach the same object.
	 */
	private ControlCenterFloatView.FloatViewListener floatViewListener;

	public ControlCenterManager(Context context) {
		floatView = null;

		this.context = null;

		this.listener = null;
		this.context = context;

		handler = new ControlCenterHandler(this);

		floatViewListener = new ControlCenterFloatListener(this);

		floatView = new ControlCenterFloatView(this.context);
	}

	/**
	 * Builds one row map for the float view. A null or empty text or value, and a null image,
	 * leave their key out instead of storing null.
	 */
	private HashMap<String, Object> buildItem(String text, Drawable image, String value) {
		HashMap<String, Object> item = new HashMap<String, Object>();

		if (text != null && !text.equals("")) {
			item.put("DATA_KEY_TEXT", text);
		}

		if (image != null && !image.equals("")) {
			item.put("DATA_KEY_IMAGE", image);
		}

		if (value != null && !value.equals("")) {
			item.put("DATA_KEY_VALUE", value);
		}

		return item;
	}

	/**
	 * Matches topN as package names against every installed package, loading label and icon for
	 * each hit. A name with no installed package yields a null entry at its place, so the result
	 * always has topN.size() entries.
	 */
	private ArrayList<HashMap<String, Object>> buildInstalledAppItems(ArrayList<String> topN) {
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();

		if (topN != null && topN.size() > 0) {
			HashMap<String, HashMap<String, Object>> systemItems = new HashMap<String, HashMap<String, Object>>();

			PackageManager packageManager = context.getPackageManager();
			List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
			for (int i = 0; i < installedPackages.size(); i++) {
				PackageInfo packageInfo = installedPackages.get(i);
				String pkgName = packageInfo.packageName;
				if (topN.contains(pkgName)) {
					String label = packageInfo.applicationInfo.loadLabel(packageManager).toString();
					Drawable drawable = packageInfo.applicationInfo.loadIcon(packageManager);

					HashMap<String, Object> item = buildItem(label, drawable, pkgName);
					systemItems.put(pkgName, item);
				}
			}
			// Second pass puts the items in topN's order, since the installed-package list comes
			// in its own order.
			for (int i = 0; i < topN.size(); i++) {
				HashMap<String, Object> item = systemItems.get(topN.get(i));
				items.add(item);
			}
		}

		return items;
	}

	/**
	 * Matches topN as launcher activity class names rather than package names. Each item's value
	 * is the owning package name, so a tap launches by package.
	 */
	private ArrayList<HashMap<String, Object>> buildLaunchableAppItems(ArrayList<String> topN) {
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();

		if (topN != null && topN.size() > 0) {
			HashMap<String, HashMap<String, Object>> systemItems = new HashMap<String, HashMap<String, Object>>();

			PackageManager packageManager = context.getPackageManager();
			// ACTION_MAIN with CATEGORY_LAUNCHER lists only activities that have a launcher entry.
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			List<ResolveInfo> launchableApps = packageManager.queryIntentActivities(intent, 0);
			for (int i = 0; i < launchableApps.size(); i++) {
				ResolveInfo app = launchableApps.get(i);
				String cls = app.activityInfo.name;
				if (topN.contains(cls)) {
					String label = app.loadLabel(packageManager).toString();
					Drawable drawable = app.loadIcon(packageManager);
					String pkgName = app.activityInfo.packageName;

					HashMap<String, Object> item = buildItem(label, drawable, pkgName);
					systemItems.put(cls, item);
				}
			}
			for (int i = 0; i < topN.size(); i++) {
				HashMap<String, Object> item = systemItems.get(topN.get(i));
				items.add(item);
			}
		}

		return items;
	}

	public void registerListener() {
		floatView.setFloatViewListener(floatViewListener);
	}

	/**
	 * The layout updates at once, while the data refresh is posted and runs on the handler's
	 * looper after show returns.
	 */
	public void show() {
		floatView.updateLayout();

		handler.sendEmptyMessage(0);
	}

	final void refreshData() {
		Logger.debug("test", "top-->>" + AppUtils.getTopActivityName(context));
		ArrayList<String> topN = AppDatabaseHelper.getInstance(context).getAppRecordDatasOrderByUsedTime(6,
				true, true, false);
		Logger.debug(TAG, "queryResult:-->>" + topN.toString());
		if (topN == null || topN.size() == 0) {
			topN = new ArrayList<String>();
		}

		// With fewer than six records, the records are dropped for the default system packages,
		// which are matched by package name. Six or more records are matched as launcher class
		// names.
		if (topN.size() < 6) {
			topN.clear();
			topN = getDefaultPackages();
			floatView.setAppDatas(buildInstalledAppItems(topN));
		} else {
			floatView.setAppDatas(buildLaunchableAppItems(topN));
		}

		// Fixed shortcuts: display text plus address as the value, with no image.
		ArrayList<HashMap<String, Object>> webDatas = new ArrayList<HashMap<String, Object>>();
		webDatas.add(buildItem("网易新闻", null, "http://news.163.com"));
		webDatas.add(buildItem("神马", null, "http://m.sm.cn/s?from=200200"));
		webDatas.add(buildItem("淘宝", null, "http://www.taobao.com"));
		webDatas.add(buildItem("爱奇艺", null, "http://www.iqiyi.com"));
		floatView.setWebDatas(webDatas);

		int systemVolumneMax = SystemControl.getMaxVolume(context);
		int systemVolumne = SystemControl.getVolume(context);
		int volumneMax = floatView.getMaxVolume();
		// Integer maths, multiplying before dividing. Example: view max 100, system volume 7 of 15
		// gives 700 / 15 = 46.
		int volume = volumneMax * systemVolumne / systemVolumneMax;
		floatView.setVolumeSeekBarProgress(volume);

		int brightnessMax = SystemControl.getMaxBrightness(context);
		int brightness = SystemControl.getBrightness(context);
		// Example: max 255 gives a middle of 127, so brightness 128 picks the daytime style and
		// 127 the night style.
		int brightnessMiddle = brightnessMax / 2;
		floatView.setBrightnessStyle(brightness > brightnessMiddle);
	}

	/**
	 * pause and resume toggle the view's low-profile mode, on and off respectively.
	 */
	public void pause() {

		floatView.enableLowProfile();
	}

	public void resume() {

		floatView.disableLowProfile();
	}

	/**
	 * Keeps those of the ten preset names that are installed as system packages, in preset order,
	 * and returns at most the first six. Example: if eight are present, the first six of them are
	 * returned; if none are, the list is empty and the app grid gets no items.
	 */
	private ArrayList<String> getDefaultPackages() {
		ArrayList<String> topN = new ArrayList<String>();

		ArrayList<String> def = new ArrayList<String>();
		ArrayList<String> systemPackages = new ArrayList<String>();

		def.add("com.android.mms");
		def.add("com.android.contacts");
		def.add("com.android.browser");
		def.add("com.android.gallery3d");
		def.add("com.android.settings");
		def.add("com.android.music");
		def.add("com.android.calendar");
		def.add("com.android.calculator2");
		def.add("com.android.email");
		def.add("com.android.phone");

		ArrayList<String> all = getSystemPackages();

		for (int i = 0; i < def.size(); i++) {
			if (all.contains(def.get(i))) {
				systemPackages.add(def.get(i));
			}
		}

		int j = systemPackages.size() > 6 ? 6 : systemPackages.size();

		if (systemPackages.size() > 0) {
			for (int i = 0; i < j; i++) {
				topN.add(systemPackages.get(i));
			}
		}
		return topN;
	}

	/**
	 * Collects the package name of every installed package whose application flags include
	 * FLAG_SYSTEM.
	 */
	private ArrayList<String> getSystemPackages() {
		ArrayList<String> systemPackages = new ArrayList<String>();
		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
		for (PackageInfo packageInfo : installedPackages) {
			ApplicationInfo appInfo = packageInfo.applicationInfo;
			if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
				systemPackages.add(packageInfo.applicationInfo.packageName);
			}
		}

		return systemPackages;
	}

	public void setListener(ControlCenterListener listener) {
		this.listener = listener;
	}

	/**
	 * After this, taps in the float view no longer reach ControlCenterFloatListener.
	 */
	public void unregisterListener() {
		floatView.setFloatViewListener(null);
	}

	public View getView() {
		return floatView;
	}

	/**
	 * Each recognised value is reported to the listener under the same name. The two brightness
	 * values also switch the view's style at once, without waiting for refreshData. The
	 * translation and dismiss values are only reported and send nothing to RomControl. Any other
	 * non-null value does nothing.
	 */
	void dispatchCommand(String value) {
		if ("ROM_GOTO_HOME".equals(value)) {
			RomControl.sendCommand(context, "ROM_GOTO_HOME");
			if (listener != null) {
				listener.onCommand("ROM_GOTO_HOME");
			}
		} else if ("ROM_LOCK_NOW".equals(value)) {
			RomControl.sendCommand(context, "ROM_LOCK_NOW");
			if (listener != null) {
				listener.onCommand("ROM_LOCK_NOW");
			}
		} else if ("ROM_SCREEN_SHOT".equals(value)) {
			RomControl.sendCommand(context, "ROM_SCREEN_SHOT");
			if (listener != null) {
				listener.onCommand("ROM_SCREEN_SHOT");
			}
		} else if ("ROM_SET_BRIGHTNESS_DAYTIME".equals(value)) {
			RomControl.sendCommand(context, "ROM_SET_BRIGHTNESS_DAYTIME");
			floatView.setBrightnessStyle(true);
			if (listener != null) {
				listener.onCommand("ROM_SET_BRIGHTNESS_DAYTIME");
			}
		} else if ("ROM_SET_BRIGHTNESS_NIGHT".equals(value)) {
			RomControl.sendCommand(context, "ROM_SET_BRIGHTNESS_NIGHT");
			floatView.setBrightnessStyle(false);
			if (listener != null) {
				listener.onCommand("ROM_SET_BRIGHTNESS_NIGHT");
			}
		} else if (value.equals("PLUGIN_TYPE_TRANSLATION")) {
			if (listener != null) {
				listener.onCommand("PLUGIN_TYPE_TRANSLATION");
			}
		} else if ("PLUGIN_COMMON_TYPE_DISSMISS".equals(value)) {
			if (listener != null) {
				listener.onCommand("PLUGIN_COMMON_TYPE_DISSMISS");
			}
		}
	}

}
