package cn.gardario.voizard.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

/**
 * Contact lookups by phone number.
 */
public class ContactUtil {

	/**
	 * The name of the contact that has this number, or null when none has it.
	 */
	public static String lookupName(Context context, String number) {
		String name = null;
		Cursor cur = context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME },
				ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?",
				new String[] { String.valueOf(number) }, null);
		if (cur != null) {
			// With several matches, the first row's name is returned, in the provider's default
			// order.
			if (cur.moveToFirst()) {
				name = cur.getString(0);
			}
			cur.close();
		}
		return name;
	}
}
