/*
 * Static helpers for the app's file work: checking and locating external storage, creating parent
 * directories from a path string, and copying files or streams. Every copy goes through
 * copyStream, which moves data in 1 KB chunks and closes both streams it is given, so callers hand
 * over the streams and must not reuse them. Failures are printed and reported as a false return
 * rather than thrown.
 */
package cn.gardario.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
	public static final String TAG = "FileUtil";

	/**
	 * 判断sdcard是否被挂载
	 */
	public static boolean isExternalStorageMounted() {
		// The constant is the receiver, so a null state string gives false instead of throwing.
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * 复制文件
	 * 
	 * @return 复制是否成功
	 */
	public static boolean copyFile(String source, String target,
			boolean overWrite) {
		// overWrite true replaces an existing target, false appends to it. A missing source
		// returns false.
		File src = new File(source);
		File dst = new File(target);
		if (dst.getParentFile() != null) {
			dst.getParentFile().mkdirs();
		}
		boolean copied = false;
		FileInputStream in = null;
		try {
			in = new FileInputStream(src);
			// On success or on a read/write error, copyStream closes both streams, so only the
			// open-failure path below has to close the input itself.
			copied = copyStream(in, new FileOutputStream(
					dst, !overWrite));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			if (in != null) {
				try {
					in.close();
				} catch (IOException e1) {
				}
			}
		}
		return copied;
	}

	// 从输入流复制数据到输出流，复制完成后会关闭输入输出流
	public static boolean copyStream(InputStream inStream, OutputStream outStream) {
		boolean ret = true;
		if (inStream == null || outStream == null) {
			ret = false;
		} else {
			byte[] buffer = new byte[1024];
			int readcount = 0;
			try {
				readcount = inStream.read(buffer);
				// read returns -1 at end of stream, which ends the loop; e.g. a 2500-byte input is
				// written as 1024, 1024 and 452 bytes.
				while (readcount > 0) {
					outStream.write(buffer, 0, readcount);
					readcount = inStream.read(buffer);
				}
				ret = true;
			} catch (IOException e) {
				e.printStackTrace();
				ret = false;
			} finally {
				try {
					outStream.close();
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
					ret = false;
				}
			}
		}
		return ret;
	}

	public static void createParentDirs(String filename) {
		if (filename == null)
			return;
		// Only '/' counts as a separator: "a/b/c.txt" creates "a/b", while a name with no slash
		// creates nothing.
		int dirIndex = filename.lastIndexOf('/');
		if (dirIndex >= 0) {
			File parentDirs = new File(filename.substring(0, dirIndex));
			parentDirs.mkdirs();
		}
	}

	public static void prepareDirectory(String filePath) {
		createParentDirs(filePath);
	}

	public static void makeDirs(String dirPath) {
		new File(dirPath).mkdirs();
	}

	public static void createFile(String path) {
		createParentDirs(path);
		try {
			new File(path).createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static boolean copyToFile(InputStream inStream, File file) {
		createParentDirs(file.getPath());
		try {
			return copyStream(inStream, new FileOutputStream(file));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}
}
