/*
 * Checks a file against an expected MD5 hex digest. verify hashes the file with computeMd5 and
 * compares that value to the given string, ignoring case. computeMd5 streams the file through
 * MessageDigest in 8 KB chunks and returns the 32-character lowercase hex form, or null when the
 * algorithm or the file can't be obtained.
 */
package cn.gardario.vui.wakeup;

import android.text.TextUtils;

import cn.gardario.util.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileDigest {

    private static final String TAG = "WakeUpMD5";

    public static boolean verify(String digest, File under) {

        boolean isSame = false;
        // An empty or null digest, or a null file, counts as a mismatch and nothing is hashed.
        if (!TextUtils.isEmpty(digest) && under != null) {
            String calculatedDigest = computeMd5(under);
            if (null == calculatedDigest) {
                Logger.e(TAG, " calculatedDigest NULL");
                return isSame;
            }
            isSame = calculatedDigest.equalsIgnoreCase(digest);
            Logger.e(TAG, "Calculated digest: " + calculatedDigest + ";filepath:" + under.getPath());
            Logger.e(TAG, "Provided digest: " + digest);
        } else {
            Logger.e(TAG, " String NULL or File NULL");
        }
        return isSame;
    }

    public static String computeMd5(File file) {
        MessageDigest digester;

        try {
            digester = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, "Exception while getting Digest");
            return null;
        }

        InputStream is;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            Logger.e(TAG, "Exception while getting FileInputStream");
            return null;
        }

        byte[] buffer = new byte[8192];
        int read;
        try {
            while ((read = is.read(buffer)) > 0) {
                digester.update(buffer, 0, read);
            }
            byte[] md5sum = digester.digest();
            BigInteger bigInt = new BigInteger(1, md5sum);
            String output = bigInt.toString(16);
            // BigInteger drops leading zero digits, so a digest whose first byte is 0x0a prints as
            // 31 hex digits; padding to width 32 and turning the spaces into '0' puts the leading
            // zero back.
            output = String.format("%32s", output).replace(' ', '0');
            return output;
        } catch (IOException e) {
            // A read failure is rethrown unchecked, so it leaves verify and its callers as an
            // exception rather than as a false result.
            throw new RuntimeException("Unable to process file for MD5" + e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Logger.e(TAG, "Exception on closing MD5 input stream" + e);
            }
        }

    }

}
