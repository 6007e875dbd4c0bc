package cn.gardario.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.gardario.common.util.ErrorInfo;
import cn.gardario.config.ConfigManager;
import cn.gardario.util.update.UpdateServer;
import cn.gardario.vui.callback.RecognizeListener;
import cn.gardario.vui.callback.SpeechListener;
import cn.gardario.vui.talk.TalkController;

@RunWith(RobolectricTestRunner.class)
public class DownloadCenterTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final List<String> heard = new ArrayList<String>();
	/**
	 * 5000 bytes that startServer fills with (byte) i, which wraps at 256 (i = 256 stores 0), so
	 * the copy check covers every byte value.
	 */
	private final byte[] content = new byte[5000];

	/** The update operation of a started TalkController, its client recording what it hears. */
	private SpeechListener startUpdate() {
		TalkController talk = new TalkController(context);
		talk.init();
		// The update operation is driven through SpeechListener calls: onBegin checks for an
		// update, onResume downloads it.
		SpeechListener update = (SpeechListener) talk.getOperateHandler(TalkController.OP_UPDATE);
		update.onData(new RecognizeListener() {
			public void onStart() { }
			public void onProgress(long total, long current) { }
			public void onStop() { }
			public void onCancel() { }
			// Errors are recorded as text, so one list holds results and error codes in the order
			// they arrived.
			public void onError(ErrorInfo error) { heard.add("error " + error.code); }
			public void onResult(String result) { heard.add(result); }
			public void onResultWithExtra(String tag, String result) { heard.add(tag + " " + result); }
		});
		return update;
	}

	private UpdateServer startServer(String version) throws Exception {
		for (int i = 0; i < content.length; i++) {
			content[i] = (byte) i;
		}
		File apk = new File(context.getCacheDir(), "update.apk");
		FileOutputStream out = new FileOutputStream(apk);
		out.write(content);
		out.close();
		UpdateServer server = new UpdateServer(apk, version);
		// The update code takes the server address from this property. Each test clears it in
		// finally, so a later test never sees a stopped server.
		System.setProperty("voizard.update.server", server.getAddress());
		return server;
	}

	@Test
	public void updateFoundIsDownloadedFromTheUpdateServer() throws Exception {
		UpdateServer server = startServer("9.9");
		try {
			SpeechListener update = startUpdate();

			update.onBegin();
			waitFor(heard, 1);
			// A newer version ("9.9") is reported as "UPDATE " followed by the download URL.
			assertEquals("UPDATE " + server.getAddress() + "/files/update.apk", heard.get(0));

			// The second entry is the path of the saved file, and it must hold the served bytes.
			update.onResume();
			waitFor(heard, 2);
			assertEquals(2, heard.size());
			assertArrayEquals(content, Files.readAllBytes(new File(heard.get(1)).toPath()));
		} finally {
			System.clearProperty("voizard.update.server");
			server.stop();
		}
	}

	@Test
	public void withoutAnUpdateThereIsNothingToDownload() throws Exception {
		// With the app's own version there is no update: the check reports "UPDATE " with nothing
		// after it, and the download step reports ERROR_NO_UPDATE_FILE.
		UpdateServer server = startServer(ConfigManager.appVersion);
		try {
			SpeechListener update = startUpdate();

			update.onBegin();
			waitFor(heard, 1);
			update.onResume();
			waitFor(heard, 2);

			assertEquals(Arrays.asList("UPDATE ", "error " + TalkController.ERROR_NO_UPDATE_FILE), heard);
		} finally {
			System.clearProperty("voizard.update.server");
			server.stop();
		}
	}

	@Test
	public void aFileTheServerDoesNotHoldIsAnError() throws Exception {
		UpdateServer server = startServer("9.9");
		try {
			DownloadCenter center = new DownloadCenter();
			center.setListener(new DownloadListener() {
				public void onStart() { }
				public void onProgress(long current, long total) { }
				public void onError(ErrorInfo error) { heard.add("error " + error.code); }
				public void onFinish(String savePath) { heard.add(savePath); }
			});
			center.setUrl(server.getAddress() + "/files/missing.apk");
			center.setSavePath(new File(context.getCacheDir(), "missing.apk").getPath());
			center.start();
			waitFor(heard, 1);

			assertEquals(Arrays.asList("error -120003"), heard);
		} finally {
			System.clearProperty("voizard.update.server");
			server.stop();
		}
	}

	/**
	 * At most 500 rounds, about 5 s of real sleep and 10 s of main-looper time. Callbacks posted
	 * to the main looper run only while it is idled. On timeout it returns quietly and the
	 * assertions that follow fail.
	 */
	private static void waitFor(List<String> heard, int count) throws InterruptedException {
		for (int i = 0; i < 500 && heard.size() < count; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
	}
}
