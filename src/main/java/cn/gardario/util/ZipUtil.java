/*
 * Gzips and gunzips strings, and zips or unzips files. Strings go through ISO-8859-1, which maps
 * each byte from 0 to 255 to one character and back, so compress output survives as a String and
 * decompress can turn it into bytes again. Both string methods swallow errors and return an empty
 * string. The file methods stream through a 4096-byte buffer and pass IOException on to the
 * caller.
 */
package cn.gardario.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
	public static final String TAG = "ZipTool";
	
	private static final int BUFFER_SIZE = 4096;

	/**
	 * 压缩字符串
	 */
	public static String compress(String str) {
        if (null == str || str.length() == 0) {  
            return "";  
        }  
        String compressed = "";  
        try {
        	ByteArrayOutputStream out = new ByteArrayOutputStream();  
            GZIPOutputStream gzip = new GZIPOutputStream(out);  
        	gzip.write(str.getBytes("ISO-8859-1"));  
        	// Closing the gzip stream writes its trailer into out; reading out before the close
        	// would give truncated data.
        	gzip.close();
        	compressed = out.toString("ISO-8859-1");        	
        } catch (Exception e) {

        }
        return compressed;  
    }

    /**
     * 压缩一个文件
     * @throws IOException
     */
    public static void zipFile(String srcFilePath, String zipFilePath) throws IOException {
    	File file = new File(srcFilePath);
    	FileInputStream fis = new FileInputStream(file);
    	FileOutputStream fos = new FileOutputStream(zipFilePath);
    	ZipOutputStream zipOut = new ZipOutputStream(fos);
    	ZipEntry zipEntry = new ZipEntry(file.getName());
    	zipOut.putNextEntry(zipEntry);
    	byte[] b = new byte[BUFFER_SIZE];
    	int len = 0;
    	while (true) {
    		len =  fis.read(b);
    		if (len == -1) {
    			break;
    		}
    		zipOut.write(b, 0, len);
    	}
    	// zipOut is closed before fos so that the entry and the zip directory are written through
    	// fos before it closes.
    	zipOut.close();
    	fos.close();
    	fis.close();
	}
    
    /**
	 * 解压缩
	 */
	public static String decompress(String str) {
		if (null == str || str.length() == 0) {
			return "";
		}
		String decompressed = "";
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Text that is not gzip data makes GZIPInputStream throw, which is caught and gives an
			// empty string.
			ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes("ISO-8859-1"));
			GZIPInputStream gunzip = new GZIPInputStream(in);
			byte[] buffer = new byte[256];
			int n;
			while ((n = gunzip.read(buffer)) >= 0) {
				out.write(buffer, 0, n);
			}
			decompressed = out.toString("ISO-8859-1");
		} catch (Exception e) {

		}
		return decompressed;
	}

	/**
	 * 解压缩一个文件
	 * @throws IOException
	 */
	public static void unzipFile(String zipFile, String folderPath) throws IOException {
		FileInputStream fis = new FileInputStream(zipFile);
		ZipInputStream zip = new ZipInputStream(new BufferedInputStream(fis));
		ZipEntry entry = null;
		while ((entry = zip.getNextEntry()) != null) {
			byte[] b = new byte[BUFFER_SIZE];
			String entryName = entry.getName();
			// An entry name with a ".." segment, split on / or \, closes the stream and throws,
			// e.g. "a/../b".
			if (hasParentSegment(entryName)) {
				zip.close();
				throw new IOException("Invalid zip entry name: " + entryName);
			}
			// folderPath is joined by plain concatenation, so it needs a trailing separator, e.g.
			// "out/" + "a.txt".
			File file = new File(folderPath + entryName);
			if (entry.isDirectory()) {
				file.mkdirs();
				continue;
			}
			File pfile = new File(file.getParent());
			if (! pfile.exists()) {
				pfile.mkdirs();
			}
			FileOutputStream fos = new FileOutputStream(file);
			BufferedOutputStream bos = new BufferedOutputStream(fos, BUFFER_SIZE);
			int len = 0;
			// read returns -1 at the end of the current entry, not of the whole archive;
			// getNextEntry then moves on to the next entry.
			while ((len = zip.read(b, 0, BUFFER_SIZE)) != -1) {
				bos.write(b, 0, len);
			}
			bos.flush();
			bos.close();
		}
		zip.close();
	}

	private static boolean hasParentSegment(String name) {
		for (String part : name.split("[/\\\\]")) {
			if ("..".equals(part)) {
				return true;
			}
		}
		return false;
	}
}
