/*
 * Reads contacts, their phone numbers and photos from the Android contacts and call-log providers
 * into ContactInfo and PhoneNumberInfo lists. Name lookups filter a name list with StringMatcher
 * and turn the hits into an escaped SQL selection for getContacts. Number lookups strip dialing
 * prefixes, country code and area code with regexes. The two sort methods put items seen in the
 * call log first, in log order, then the rest in input order, and drop repeats. Every method is
 * static and the class keeps only constants.
 */
package cn.gardario.voizard.provider;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;

import cn.gardario.util.log.Logger;
import cn.gardario.voizard.contact.ContactInfo;
import cn.gardario.voizard.contact.PhoneNumberInfo;
import cn.gardario.voizard.database.ContentQueryHelper;
import cn.gardario.voizard.match.StringMatcher;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class ContactAvatarLoader {
	private static final String TAG = "ContactProvider";

	// capture group holding the number in MOBILE_REGEX and LANDLINE_REGEX
	private static final int MOBILE_NUMBER_GROUP = 3;
	private static final int LANDLINE_NUMBER_GROUP = 4;

	// the regex of the dialing prefixes
	private static final String CARRIER_PREFIX_REGEX = "(17951|12593|17969|17968|17909|17908|17901|17900|17911|17910|17930|17931)";
	// the regex of the country code
	private static final String COUNTRY_CODE_REGEX = "(\\+86|86)";
	/** the regex of the mobile phone number */
	private static final String MOBILE_REGEX =
			CARRIER_PREFIX_REGEX + "?" + COUNTRY_CODE_REGEX + "?(1[3-9]{1}[0-9]{9})";
	/** the regex of the landline phone number */
	private static final String LANDLINE_REGEX =
			CARRIER_PREFIX_REGEX + "?" + COUNTRY_CODE_REGEX + "?(010|02[0-9]{1}|852|853|0[3-9][0-9]{2})?([0-9]{7,8})";

	/**
	 * The order of these columns fixes the CONTACT_COL_* indexes below; adding or moving a column
	 * means changing those indexes too.
	 */
	private static final String[] CONTACT_COLUMNS = {
			Contacts._ID, // 0
			Phone.DISPLAY_NAME, // 1
			Phone.PHOTO_ID, // 2
			Phone.HAS_PHONE_NUMBER };
	private static final int CONTACT_COL_ID = 0;
	private static final int CONTACT_COL_NAME = 1;
	private static final int CONTACT_COL_PHOTO_ID = 2;
	private static final int CONTACT_COL_HAS_PHONE = 3;

	/**
	 * The PHONE_COL_* indexes follow this array's order and must change with it.
	 */
	private static final String[] PHONE_COLUMNS = {
			Phone.CONTACT_ID, // 0
			Phone.NUMBER, // 1
			Phone.TYPE, // 2
			Phone.LABEL, // 3
			Phone.IS_PRIMARY, // 4
			Phone.IS_SUPER_PRIMARY };

	private static final int PHONE_COL_CONTACT_ID = 0;
	private static final int PHONE_COL_NUMBER = 1;
	private static final int PHONE_COL_TYPE = 2;
	private static final int PHONE_COL_LABEL = 3;
	private static final int PHONE_COL_IS_PRIMARY = 4;
	private static final int PHONE_COL_IS_SUPER_PRIMARY = 5;

	/**
	 * Maps each row of the contacts query to a ContactInfo in cursor order. The selection goes in
	 * as raw SQL, and a null cursor gives an empty list.
	 */
	public static List<ContactInfo> getContacts(Context ctx, String selection) {
		List<ContactInfo> contactInfoList = new ArrayList<ContactInfo>();
		Cursor cursor = ContentQueryHelper.query(ctx,
				ctx.getContentResolver(), Contacts.CONTENT_URI, 
				CONTACT_COLUMNS, selection, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ContactInfo contactInfo = new ContactInfo();
				String name = cursor.getString(CONTACT_COL_NAME);
				int contactId = cursor.getInt(CONTACT_COL_ID);
				int photoId = cursor.getInt(CONTACT_COL_PHOTO_ID);
				int hasPhoneNumber = cursor.getInt(CONTACT_COL_HAS_PHONE);
				contactInfo.setDisplayName(name);
				contactInfo.setContactId(contactId);
				contactInfo.setPhotoId(photoId);
				contactInfo.setHasPhoneNumber(hasPhoneNumber);
				contactInfoList.add(contactInfo);
			}
			cursor.close();
		}
		return contactInfoList;
	}

	/**
	 * Reads only display names. Null or empty names are skipped, and repeated names are kept.
	 */
	public static List<String> getContactNames(Context ctx, String selection) {
		List<String> contactNameList = new ArrayList<String>();
		Cursor cursor = ContentQueryHelper.query(ctx,
				ctx.getContentResolver(), Contacts.CONTENT_URI, new String[] {
						Phone.DISPLAY_NAME
				}, selection, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String contactName = cursor.getString(0);
				if (!TextUtils.isEmpty(contactName)) {
					contactNameList.add(contactName);
				}
			}
			cursor.close();
		}
		return contactNameList;
	}

	public static List<ContactInfo> getContactsByNames(Context ctx,
			String name, List<String> contactNames, int threshold) {
		List<ContactInfo> contactInfoList;

		// Gets the names that StringMatcher accepts for name at this threshold. A null or empty
		// result gives an empty list without any query.
		String[] matchedNames = StringMatcher.filterMatches(name,
				contactNames, threshold);
		if (matchedNames != null && matchedNames.length != 0) {
			String selection = "";

			String separator = "";
			for (String matchedName : matchedNames) {
				// Each name is quoted by sqlEscapeString and joined with OR. For Ann and Bob the
				// result is display_name='Ann' OR display_name='Bob' COLLATE NOCASE.
				selection += separator + Phone.DISPLAY_NAME + "=" + DatabaseUtils.sqlEscapeString(matchedName);
				separator = " OR ";
			}
			selection += " COLLATE NOCASE ";

			contactInfoList = getContacts(ctx, selection);
		} else {
			contactInfoList = new ArrayList<ContactInfo>();
		}
		return contactInfoList;
	}

	public static List<PhoneNumberInfo> getPhoneNumbers(Context ctx, long contactId) {
		List<PhoneNumberInfo> phoneNumberInfoList = new ArrayList<PhoneNumberInfo>();
		// This queries the resolver directly rather than through ContentQueryHelper. contactId is
		// a long, so it is concatenated without quoting.
		Cursor cursor = ctx.getContentResolver().query(Phone.CONTENT_URI, PHONE_COLUMNS,
				Phone.CONTACT_ID + "=" + contactId, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				PhoneNumberInfo phoneNumberInfo = new PhoneNumberInfo();
				phoneNumberInfo.setContactId(cursor
						.getLong(PHONE_COL_CONTACT_ID));
				phoneNumberInfo.setLabel(cursor.getString(PHONE_COL_LABEL));
				phoneNumberInfo.setNumber(cursor.getString(PHONE_COL_NUMBER));
				// The raw stored number is kept alongside its extracted form.
				phoneNumberInfo.setExtractedNumber(extractPhoneNumber(phoneNumberInfo.getNumber()));
				phoneNumberInfo.setType(cursor.getInt(PHONE_COL_TYPE));
				phoneNumberInfo.setIsPrimary(cursor.getInt(PHONE_COL_IS_PRIMARY));
				phoneNumberInfo.setIsSuperPrimary(cursor.getInt(PHONE_COL_IS_SUPER_PRIMARY));
				phoneNumberInfoList.add(phoneNumberInfo);
			}
			cursor.close();
		}
		return phoneNumberInfoList;
	}

	/**
	 * extract the landline or mobile phone number from the phoneNumber by using
	 * the regex, dropping whitespace, dashes, dialing prefix, country code and
	 * area code.
	 * 
	 * @param phoneNumber
	 * @return the extracted number, the phoneNumber without whitespace and
	 *         dashes if no regex matches, or "" for an empty phoneNumber
	 */
	public static String extractPhoneNumber(String phoneNumber) {
		String realPhoneNumber = "";
		if (!TextUtils.isEmpty(phoneNumber)) {
			// Spaces and dashes are removed first so the regexes see one run of characters. For
			// example, +86 138-0013-8000 becomes +8613800138000, and the mobile match leaves
			// 13800138000 in group 3.
			phoneNumber = phoneNumber.replaceAll("[\\s-]", "");
			Pattern pattern = Pattern.compile(MOBILE_REGEX);
			Matcher matcher = pattern.matcher(phoneNumber);
			if (matcher.find()) {
				MatchResult matchResult = matcher.toMatchResult();
				if (matchResult.groupCount() == MOBILE_NUMBER_GROUP) {
					realPhoneNumber = matchResult.group(MOBILE_NUMBER_GROUP);
				}
			} else {
				// Tried only when no mobile match exists. For example, 010-12345678 becomes
				// 01012345678; the area code 010 fills group 3 and group 4 gives 12345678.
				pattern = Pattern.compile(LANDLINE_REGEX);
				matcher = pattern.matcher(phoneNumber);
				if (matcher.find()) {
					MatchResult matchResult = matcher.toMatchResult();
					if (matchResult.groupCount() == LANDLINE_NUMBER_GROUP) {
						realPhoneNumber = matchResult.group(LANDLINE_NUMBER_GROUP);
					}
				} else {
					// Neither pattern matched, so the cleaned input is returned. For example,
					// 10086 has no 1 followed by 3 to 9, and it has fewer than 7 digits.
					realPhoneNumber = phoneNumber;
				}
			}
		}
		return realPhoneNumber;
	}

	/**
	 * Builds one key=value term per array element, each value quoted by sqlEscapeString, joined by
	 * OR. For key number and ["1","2"] this gives number='1' OR number='2', and an empty array
	 * gives "".
	 */
	public static String buildSelection(String key, JSONArray jsonArray) {
		String selection = "";
		Logger.log(TAG, "generateSelection:key " + key + ",value "
				+ jsonArray);
		for (int i = 0; i < jsonArray.length(); i++) {
			if (i != 0) {
				selection += " OR ";
			}
			try {
				selection += key + "=" + DatabaseUtils.sqlEscapeString(jsonArray.getString(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return selection;
	}

	/**
	 * Load the image stored in the data row with the given id as a Drawable.
	 * 
	 * @param context
	 *            the application's context.
	 * @param photoId
	 *            the id of the data row holding the photo
	 * @return the drawable, or null if the id is not positive or the image
	 *         cannot be read
	 */
	public static Drawable loadContactIcon(final Context context,
			long photoId) {
		// An id of 0 or below means there is no photo, and gives null without any query.
		if (photoId > 0) {
			// The id names a row of the Data table, so the URI is built on Data.CONTENT_URI and
			// not on the contact.
			Uri photoUri = ContentUris.withAppendedId(
					ContactsContract.Data.CONTENT_URI, photoId);
			return readDrawable(context, photoUri);
		} else {
			return null;
		}
	}

	/**
	 * Any exception while opening or decoding is printed and gives null. The finally block closes
	 * the stream whether or not reading worked.
	 */
	private static Drawable readDrawable(Context context, Uri uri) {
		InputStream inputStream = null;
		Drawable drawable = null;
		try {
			inputStream = context.getContentResolver().openInputStream(
					uri);
			drawable = Drawable.createFromStream(inputStream, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return drawable;
	}

	/**
	 * contactId is a contact row id. Null comes back when the provider has no photo stream for it,
	 * and decodeStream gives null for data it cannot decode.
	 */
	public static Bitmap loadContactPhoto(Context ctx, long contactId) {
		Uri uri = ContentUris.withAppendedId(
				ContactsContract.Contacts.CONTENT_URI, contactId);
		InputStream input = ContactsContract.Contacts
				.openContactPhotoInputStream(ctx.getContentResolver(), uri);
		if (input == null) {
			return null;
		}
		return BitmapFactory.decodeStream(input);
	}

	public static List<ContactInfo> sortContactsByCallLog(
			List<ContactInfo> contactInfoList, Context ctx) {
		List<ContactInfo> results = new ArrayList<ContactInfo>();

		// Call-log rows arrive in the provider's default order, newest first.
		Cursor cursor = ctx.getContentResolver().query(
				CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls._ID, CallLog.Calls.CACHED_NAME,
						CallLog.Calls.NUMBER, CallLog.Calls.TYPE }, null, null,
				CallLog.Calls.DEFAULT_SORT_ORDER);

		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor
					.getColumnIndex(CallLog.Calls.CACHED_NAME));
			// A contact is added once for every call whose cached name equals its display name. So
			// a contact called three times appears three times until removeDuplicateContacts keeps
			// the first.
			for (ContactInfo contactInfo : contactInfoList) {
				String cName = contactInfo.getDisplayName();
				// A call with no cached name matches no contact.
				if (name == null) {
					break;
				}
				if (cName.equals(name)) {
					results.add(contactInfo);
				}
			}
		}
		cursor.close();
		// Contacts never seen in the log follow in input order. Both contains and the later dedup
		// rely on ContactInfo.equals.
		for (ContactInfo contactInfo : contactInfoList) {
			if (!results.contains(contactInfo)) {
				results.add(contactInfo);
			}
		}
		results = removeDuplicateContacts(results);
		return results;
	}

	public static List<PhoneNumberInfo> sortPhonesByCallLog(
			List<PhoneNumberInfo> phoneInfoList, Context ctx) {
		List<PhoneNumberInfo> results = new ArrayList<PhoneNumberInfo>();

		Cursor callCursor = ctx
				.getContentResolver()
				.query(CallLog.Calls.CONTENT_URI, null, null, null,
						CallLog.Calls.DEFAULT_SORT_ORDER);
		while (callCursor.moveToNext()) {
			String number = callCursor.getString(callCursor
					.getColumnIndex(CallLog.Calls.NUMBER));
			for (PhoneNumberInfo info : phoneInfoList) {
				// Only spaces are removed from the stored number before the exact comparison. So
				// 138 0013 8000 matches a logged 13800138000, but 138-0013-8000 does not.
				if (number.equals(info.getNumber().replaceAll(" ", ""))) {
					results.add(info);
				}
			}
		}
		callCursor.close();
		for (PhoneNumberInfo info : phoneInfoList) {
			if (!results.contains(info)) {
				results.add(info);
			}
		}
		// A number called several times was added once per call; only its first, most recent place
		// is kept.
		results = removeDuplicatePhones(results);
		return results;
	}

	/**
	 * Keeps the first occurrence of each item by equals and preserves order. Each check scans the
	 * results so far, so the cost grows with the square of the list size.
	 */
	private static List<ContactInfo> removeDuplicateContacts(
			List<ContactInfo> list) {
		List<ContactInfo> results = new ArrayList<ContactInfo>();
		for (int i = 0; i < list.size(); i++) {
			ContactInfo info = list.get(i);
			if (!results.contains(info)) {
				results.add(info);
			}
		}
		return results;
	}

	/**
	 * The same first-wins dedup as removeDuplicateContacts, applied to phone numbers.
	 */
	private static List<PhoneNumberInfo> removeDuplicatePhones(
			List<PhoneNumberInfo> list) {
		List<PhoneNumberInfo> results = new ArrayList<PhoneNumberInfo>();
		for (int i = 0; i < list.size(); i++) {
			PhoneNumberInfo info = list.get(i);
			if (!results.contains(info)) {
				results.add(info);
			}
		}
		return results;
	}
}
