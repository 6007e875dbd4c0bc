package cn.gardario.voizard.clipboard;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;

import cn.gardario.util.log.Logger;
import cn.gardario.voizard.oem.DeviceUtils;

/**
 * 剪贴板管理类
 * 
 */
public class ClipboardHelper {
	public static final String TAG = "Clipboard";

	/**
	 * Below SDK 11 this reads through android.text.ClipboardManager, otherwise through
	 * android.content.ClipboardManager. It returns "" for a null context or an empty clipboard.
	 */
	public static String getText(Context context) {
		return DeviceUtils.getSdkVersion() < Build.VERSION_CODES.HONEYCOMB ? getTextOldVersion(context)
				: getTextNewVersion(context);
	}

	/**
	 * Uses the same SDK 11 split as getText. A null context writes nothing.
	 */
	public static void setText(Context context, String value) {
		if (DeviceUtils.getSdkVersion() < Build.VERSION_CODES.HONEYCOMB) {
			setTextOldVersion(context, value);
		} else {
			setTextNewVersion(context, value);
		}
	}

	/**
	 * Android 2.3以及以下版本
	 * 
	 * @param context
	 * @return 剪贴板内容
	 */
	private static String getTextOldVersion(Context context) {
		Logger.log(TAG, "getClipboardOldVersion");
		if (context == null) {
			return "";
		}
		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard.hasText()) {
			return clipboard.getText().toString();
		} else {
			return "";
		}
	}

	/**
	 * Android 3.0以及以上版本 剪贴板的服务是ClipboardManager 使用方法全部变了！
	 * 
	 * @param context
	 * @return 剪贴板内容
	 */
	@SuppressLint("NewApi")
	private static String getTextNewVersion(Context context) {
		Logger.log(TAG, "getClipboardNewVersion");
		if (context == null) {
			return "";
		}
		android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Reads the text of the first item of the primary clip
		if (clipboard.hasPrimaryClip()) {
			// Only the first item of the primary clip is read; an item with no text (a URI or an
			// intent) gives "".
			CharSequence text = clipboard.getPrimaryClip().getItemAt(0).getText();
			return text == null ? "" : text.toString();
		} else {
			return "";
		}
	}

	/**
	 * 设置剪贴板
	 * 
	 * @param context
	 * @param value
	 */
	@SuppressWarnings("deprecation")
	private static void setTextOldVersion(Context context, String value) {
		// The full value goes to the log.
		Logger.log(TAG, "setClipboardOldVersion value:" + value);
		if (context != null) {
			ClipboardManager clipboard = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(value);
		}
	}

	@SuppressLint("NewApi")
	private static void setTextNewVersion(Context context, String value) {
		Logger.log(TAG, "setClipboardNewVersion value:" + value);
		if (context != null) {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// Replaces the whole primary clip with one plain-text item that has a null label.
			clipboard
					.setPrimaryClip(ClipData.newPlainText(null, value));
		}
	}

}
