package cn.gardario.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which the host
 * (Robolectric) does not have. Tests and the start command register it for that authority and
 * fill it with the run's contacts. It answers the contacts and phone-number queries that
 * provider/ContactAvatarLoader makes, from an in-memory database; contacts have no photo.
 */
public class ContactsProvider extends ContentProvider {
    public static final String AUTHORITY = "com.android.contacts";

    /** The database of the provider made last; closed when the next one is made. */
    private static SQLiteDatabase last;

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        if (last != null) {
            last.close();
        }
        db = last = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts(_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT,"
                + " photo_id INTEGER DEFAULT 0, has_phone_number INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE phones(_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                + " data1 TEXT, data2 INTEGER DEFAULT 2, data3 TEXT, is_primary INTEGER DEFAULT 0,"
                + " is_super_primary INTEGER DEFAULT 0)");
        // As the real provider, a phone row also answers its contact's display_name.
        db.execSQL("CREATE VIEW phone_view AS SELECT phones.*, contacts.display_name FROM phones"
                + " JOIN contacts ON contacts._id = phones.contact_id");
        return true;
    }

    /**
     * Adds one contact with its numbers and returns its id.
     */
    public long addContact(String name, String... numbers) {
        ContentValues contact = new ContentValues();
        contact.put("display_name", name);
        contact.put("has_phone_number", numbers.length > 0 ? 1 : 0);
        long id = db.insert("contacts", null, contact);
        for (String number : numbers) {
            ContentValues phone = new ContentValues();
            phone.put("contact_id", id);
            phone.put("data1", number);
            db.insert("phones", null, phone);
        }
        return id;
    }

    /**
     * Adds the contacts of a spec such as "张三:13800138000,李四:13900000000/13911111111"
     * (numbers of one contact separated by '/').
     */
    public void addContacts(String spec) {
        for (String entry : spec.split(",")) {
            String[] parts = entry.trim().split(":", 2);
            if (parts[0].length() > 0) {
                addContact(parts[0], parts.length > 1 ? parts[1].trim().split("/") : new String[0]);
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String path = uri.getPath();
        if ("/contacts".equals(path)) {
            return db.query("contacts", projection, selection, selectionArgs, null, null, sortOrder);
        } else if ("/data/phones".equals(path)) {
            return db.query("phone_view", projection, selection, selectionArgs, null, null, sortOrder);
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // Null for every URI; the Android contacts provider answers its MIME types.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Stores nothing and gives null, unlike the Android contacts provider, which inserts rows;
        // contacts are added through addContact instead.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
