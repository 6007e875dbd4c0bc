package cn.gardario.config;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

	@Test
	public void putStringReachesRegisteredSettings() {
		Context context = RuntimeEnvironment.getApplication();
		// ConfigManager is set up before VuiConfig.start, and putString must then reach the value
		// VuiConfig already holds.
		ConfigManager.init(context);
		VuiConfig.start();
		// What a session switches at run time reaches the settings read at start.
		ConfigManager.putString("vui_recognizer_mode", "ONLINE_ONLY");
		assertEquals("ONLINE_ONLY", VuiConfig.recognizerMode);
		// A second init (the talk engine calls it again) keeps the switch.
		ConfigManager.init(context);
		assertEquals("ONLINE_ONLY", ConfigManager.getString("vui_recognizer_mode", ""));
	}

	@Test
	public void pathTokensAndNumbersAreResolved() {
		Context context = RuntimeEnvironment.getApplication();
		ConfigManager.init(context);
		// %files% becomes the context's files directory path.
		assertEquals(context.getFilesDir().getPath() + "/GardaRio/grammar/",
				ConfigManager.expandPath("%files%/GardaRio/grammar/"));
		// Blanks around the commas are ignored: "1, 2,3" gives {1, 2, 3}, so index 2 holds 3.
		assertEquals(3, ConfigManager.toIntArray("1, 2,3")[2]);
	}
}
