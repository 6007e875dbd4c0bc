package cn.gardario.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes one UTF-8 text file; writing creates its folders.
 */
public class TextFileWriter {

	private final String path;

	public TextFileWriter(String path) {
		this.path = path;
	}

	public boolean exists() {
		return new File(path).exists();
	}

	public String readText() {
		try {
			InputStream in = new FileInputStream(path);
			// The buffer is sized from the file length at open time. One read may return fewer
			// bytes, hence the loop, and a file that shrank stops early at -1.
			byte[] data = new byte[(int) new File(path).length()];
			int count = 0;
			while (count < data.length) {
				int read = in.read(data, count, data.length - count);
				if (read < 0) {
					break;
				}
				count += read;
			}
			in.close();
			// Decodes only the bytes actually read. A missing file ends up in the catch and gives
			// null.
			return new String(data, 0, count, "utf-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Errors are printed and dropped; the caller gets no result.
	 */
	public void write(String text, boolean append) {
		try {
			write(text.getBytes("utf-8"), append);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void write(byte[] data, boolean append) {
		// Folders are made from the path's '/' separators before the file is opened.
		FileUtils.createParentDirs(path);
		try {
			OutputStream out = new FileOutputStream(path, append);
			out.write(data);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
