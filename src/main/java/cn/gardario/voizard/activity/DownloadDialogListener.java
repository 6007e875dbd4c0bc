package cn.gardario.voizard.activity;

import cn.gardario.common.util.ErrorInfo;
import cn.gardario.download.DownloadListener;
import cn.gardario.voizard.knowledge.MiscUtils;
import cn.gardario.voizard.plugin2.UserPreferences;

import java.io.File;

/**
 * 语音播报的语音包下载：对话框显示进度、长度和错误；下载完成后语音包就位，打开语音播报设置和开关。
 */
class DownloadDialogListener implements DownloadListener {

	final MainActivity mainActivity;

	DownloadDialogListener(MainActivity activity) {
		mainActivity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onProgress(long current, long total) {
		// Without a length from the server only the bytes so far are known.
		if (total > 0) {
			// Long math keeps large files from overflowing; 512 of 2048 bytes gives 25.
			mainActivity.downloadDialog.setProgress((int) (current * 100 / total));
		}
		mainActivity.downloadDialog.setLengthText(MiscUtils.formatFileSize(current) + "/"
				+ MiscUtils.formatFileSize(total));
	}

	@Override
	public void onError(final ErrorInfo error) {
		// Arrives on the download's thread.
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mainActivity.downloadDialog.setTitleText(error.message);
			}
		});
	}

	@Override
	public void onFinish(String savePath) {
		// The target must match the path the TTS switch checks in MainActivity.onClick.
		new File(savePath).renameTo(new File(mainActivity.getFilesDir(), "model/dmf32e.dat"));
		// TTS is turned on in both the stored setting and the check box.
		mainActivity.preferences.putBoolean(UserPreferences.KEY_ENABLE_TTS, true);
		mainActivity.ttsCheck.setChecked(true);
		mainActivity.downloadDialog.dismiss();
	}
}
