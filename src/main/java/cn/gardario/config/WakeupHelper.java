/*
 * Keeps shared static state and helpers for wakeup handling. init stores the Context, derives the
 * wakeup directory under the app files folder and caches the comma-split wakeup_command list. The
 * remaining methods format timestamps, measure the gap between two second-precision timestamps and
 * open output files in recordingFolder. wakeupDir and cachedCommandList are set only in init, so
 * init has to run before anything reads them.
 */
package cn.gardario.config;

import android.content.Context;

import cn.gardario.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WakeupHelper {

    public static final String ACTION_TEST_START = "cn.gardario.wakeup.teststart";
    public static final String ACTION_TEST_END = "cn.gardario.wakeup.testend";

    /**
     * Set by setWakeupCommands, which stores the caller's list itself rather than a copy, so later
     * changes to that list show up here.
     */
    public static List<String> wakeupCommands;
    public static List<String> cachedCommandList;

    public static double wakeupThreshold = -7.5;
    public static boolean wakeupTestActive = false;
    
    private static Context context = null;
    
    /**
     * SimpleDateFormat is not thread-safe, and these instances are shared statics, so callers on
     * different threads must not use them at the same time. Unlike secondFormat, millisFormat
     * writes no colons.
     */
    public static final SimpleDateFormat millisFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss SSS", Locale.getDefault());
	public static final SimpleDateFormat hourFormat = new SimpleDateFormat("yyyy-MM-dd HH", Locale.getDefault());
	public static final SimpleDateFormat secondFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public static String wakeupDir = "";
    public static String recordingFolder = "";

    public static void init(Context mContext) {
    	context = mContext;
    	wakeupDir = context.getFilesDir().getAbsolutePath() + File.separator + "GardaRio/wakeup/";
    	// An empty wakeup_command splits into a list holding one empty string. Arrays.asList
    	// returns a fixed-size list, so add or remove on it throws.
    	cachedCommandList = Arrays.asList(ConfigManager.getString("wakeup_command", "").split(","));
    }

    public static void setWakeupCommands(List<String> commands) {
        // A null or empty list is ignored, which leaves the previous commands in place.
        if (commands != null && commands.size() > 0) {
            wakeupCommands = commands;
        }
    }

    public static List<String> getWakeupCommands() {
        return wakeupCommands;
    }
    
    public static String getHourTimestamp(){
		long time = System.currentTimeMillis();
		return hourFormat.format(new Date(time));
	}
    
    public static String getMillisTimestamp(){
    	long time = System.currentTimeMillis();
		return millisFormat.format(new Date(time));
    }
    
    /**
     * Both arguments must follow secondFormat's pattern. A parse failure is printed and the empty
     * string is returned. For a gap of 90061000 ms: days is 1, hour is 25-24=1, min is
     * 1501-1440-60=1 and s is 1, giving 1时1分1秒. The day count only reduces the other parts and
     * does not appear in the result.
     */
    public static String getTimeDiff(String start, String end) {
    	String diff = "";
    	
    	try {
			Date d1 = secondFormat.parse(start);
			Date d2 = secondFormat.parse(end);
			
			long time = d2.getTime() - d1.getTime();
			
			long days = time / (1000 * 60 * 60 * 24);
			long hour = (time / (1000 * 60 * 60)) - (days * 24);
		    long min = ((time / (60 * 1000)) - (days * 24 * 60) - (hour * 60));
		    long s = (time / 1000 - (days * 24 * 60 * 60) - (hour * 60 * 60) - (min * 60));
		    diff = hour + "时" + min + "分" + s + "秒";
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	
    	return diff;
    }
    
    public static FileOutputStream createOutputStream(String fileName, String extension, boolean append) {
    	FileOutputStream fos = null;
    	// Files go into recordingFolder, which FileUtils.makeDirs is called on before opening.
    	// Only ".pcm" and ".txt" select a file name. A FileNotFoundException is printed, and null
    	// is returned in its place.
    	String filePath = recordingFolder + File.separator;
    	
    	FileUtils.makeDirs(filePath);
    	
    	File file = null;
    	if (extension.equals(".pcm")) {
    		file = new File(filePath, fileName + ".pcm");
    	} else if (extension.equals(".txt")) {
    		file = new File(filePath, fileName + ".txt");
    	}

    	try {
    		fos = new FileOutputStream(file, append);
    	} catch (FileNotFoundException e) {
    		e.printStackTrace();
    	}
    	
    	return fos;
    }
    
}
