/*
 * Stateless helpers that format byte counts, spell integers as formal Chinese numerals, check
 * connectivity, scale bitmaps and switch the ringer mode. Each method works only on its arguments
 * and the system services taken from the passed Context.
 */
package cn.gardario.voizard.knowledge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.DecimalFormat;

public class MiscUtils {

	public static final String TAG = "Utils";

	private static final double BYTES_PER_KB = 1024;
	private static final double BYTES_PER_MB = BYTES_PER_KB * 1024;
	private static final double BYTES_PER_GB = BYTES_PER_MB * 1024;
	private static final double DECIMAL_UNIT = 1000.0;

	/**
	 * 格式化byte单位
	 *
	 * @param bytes
	 *            字节数
	 * @return 带单位的字节格式String
	 */
	public static String formatFileSize(long bytes) {
		String result = "";

		// Zero and negative counts match no branch and return an empty string; 1536 bytes gives
		// 1536 / 1024 = 1.5, formatted as "1.50KB", while 512 gives "512B".
		if (bytes > 0 && bytes < BYTES_PER_KB) {
			result = bytes + "B";
		} else if (bytes >= BYTES_PER_KB && bytes < BYTES_PER_MB) {
			result = new DecimalFormat("#.00").format(bytes / BYTES_PER_KB) + "KB";
		} else if (bytes >= BYTES_PER_MB && bytes < BYTES_PER_GB) {
			result = new DecimalFormat("#.00").format(bytes / BYTES_PER_MB) + "MB";
		} else if (bytes >= BYTES_PER_GB) {
			result = new DecimalFormat("#.00").format(bytes / BYTES_PER_GB) + "GB";
		}

		return result;

	}

	/**
	 * 进行阿拉伯数字到中文的转换
	 *
	 * @param from 阿拉伯数字
	 * @return 阿拉伯数字对应的中文
	 */
	public static String toChineseNumber(int from) {
		char[] unitChar = new char[] { '拾', '佰', '仟' };
		char[] unitScale = new char[] { '万', '亿' }; /* 权位字符，最大应该是（亿万-1） */
		char[] numChar = new char[] { '零', '壹', '贰', '叁', '肆', '伍', '陆', '柒', '捌', '玖' };
		String digits = String.valueOf(from);
		String result = "";
		if (digits.length() > 15) {
			result = String.valueOf(from);
		} else {
			final char char0 = '0';
			char[] fromChar = digits.toCharArray();
			char backupZero = char0;
			byte backupScaleCount = 0;
			// A digit's position from the right gives unitPos, its place inside a four-digit group
			// (0 ones, 1 tens, 2 hundreds, 3 thousands), and scalePos, its group index (1 for 万, 2
			// for 亿).
			for (int i = 0; i < fromChar.length; i++) {
				final int unitPos = (fromChar.length - i - 1) % 4;
				final int scalePos = (fromChar.length - i - 1) / 4;
				// A zero away from a group's end records a pending 零 unless one is pending, and
				// every zero extends the run count; the 零 is written only when a nonzero digit
				// follows, so 20000 gives 贰万.
				if (fromChar[i] == '0') {
					backupScaleCount = (byte) (backupScaleCount + 1);
					if (backupZero == '0' && unitPos != 0) {
						/* 不是末尾的零，并且前面没记录过0 */
						backupZero = numChar[0]; /* 记录下来 */
					} else if (unitPos == 0 && scalePos > 0 && backupScaleCount < 4) {
						/*
						 * 到了4位到头的时候，如果先前连续的0少于4个，那么加上权位
						 */
						result = result + unitScale[scalePos - 1];
						backupZero = char0;
					}
				} else {
					// Example 10005: 壹万 first, then the zeros leave a pending 零 that the final 5
					// flushes, giving 壹万零伍.
					if (backupZero != '0') {
						/* 前面记录过0，先补上 */
						result = result + backupZero;
						backupZero = char0;
					}
					/* 阿拉伯转中文 */
					int digit = fromChar[i] - 48;
					// A leading 1 in the tens place is dropped, so 10 gives 拾 and 100000 gives 拾万,
					// its 万 added by the zero branch because fewer than four zeros came before.
					if (digit != 1 || i != 0 || unitPos != 1) {
						result = result + numChar[digit];
					}
					if (unitPos > 0) {
						result = result + unitChar[unitPos - 1];
					}
					if (unitPos == 0 && scalePos > 0) {
						/* 4位末尾并且以后还有4位 */
						result = result + unitScale[scalePos - 1];
					}
					backupScaleCount = 0;
				}
			}
		}

		return result;
	}

	/**
	 * 检查网络是否可用/网络状态是否给力
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isAvailable()) {
			return true;
		}

		return false;
	}

	/**
	 * Scale factors are target over source size, e.g. 200x100 to 100x100 gives 0.5 and 1.0; the
	 * true flag enables filtering while resampling.
	 */
	public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
		int width = origin.getWidth();
		int height = origin.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(origin, 0, 0, width, height, matrix,
				true);
	}

	public static Drawable toDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	/** 设置静音 **/
	public static void setSilentMode(Context context, boolean isSilent) {

		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		// Passing false always sets normal mode, not whatever mode was active before.
		if(isSilent){
			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		}else{
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		}

	}
}
