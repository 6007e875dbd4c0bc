/*
 * Keeps one SQLite database of apps, their aliases and app launch records, reached through a
 * single shared helper from getInstance. App rows hold package, display name and class name. Alias
 * rows point at an app row by id, and a trigger removes them before that app row is deleted.
 * Record rows are tied to apps only by activity name equal to class name, which the ordered record
 * query joins on. Query helpers either hand back cursors or read rows into lists and maps and
 * close their cursors. Writers, and the queries that return cursors, synchronize on the one
 * instance.
 */
package cn.gardario.voizard.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.gardario.util.log.Logger;
import cn.gardario.voizard.contact.AppAliasInfo;
import cn.gardario.voizard.contact.NameEntry;

public class AppDatabaseHelper extends SQLiteOpenHelper {
    public static final String TAG = "DatabaseHelper";

    public static final String DATABASE_NAME = "Voizard.db";

    // 数据库版本
    private static final int DATABASE_VERSION = 2;

    private static final String TABLE_APP = "app";

    private static final String TABLE_APP_ALIAS = "app_alias";

    private static final String TABLE_APP_RECORD = "app_record";

    /**
     * Values stored in app_record.app_type; getAppRecordDatasOrderByUsedTime maps each of its
     * three flags to one of them.
     */
    public static final int APP_TYPE_1 = 1;
    public static final int APP_TYPE_2 = 2;
    public static final int APP_TYPE_3 = 3;

    /**
     * Name the trigger is created under in onCreate.
     */
    private static final String TRIGGER_DELETE_APP_CASCADE = "delete_app_cascade";

    /**
     * The *_INDEX values follow the column order of CREATE_APP_TABLE, so they match cursors
     * queried with a null projection.
     */
    public static class AppColumns implements BaseColumns {
        public static final String PACKAGE_NAME = "package_name";

        public static final String APP_NAME = "app_name";

        public static final String CLASS_NAME = "class_name";

        public static final int ID_INDEX = 0;

        public static final int PACKAGE_NAME_INDEX = 1;

        public static final int APP_NAME_INDEX = 2;

        public static final int CLASS_NAME_INDEX = 3;
    }

    /**
     * Indexes follow the column order of CREATE_APP_ALIAS_TABLE.
     */
    public static class AppAliasColumns implements BaseColumns {
        public static final String APP_ID = "app_id";

        public static final String APP_ALIAS = "app_alias";

        public static final int ID_INDEX = 0;

        public static final int APP_ID_INDEX = 1;

        public static final int APP_ALIAS_INDEX = 2;
    }

    // 记录app 启动的时间
    public static class AppRecordColumns implements BaseColumns {
        public static final String PACKAGE_NAME = "package_name";

        public static final String USED_TIME = "used_time";

        public static final String APP_TYPE = "app_type";

        public static final String ACTIVITY_NAME = "activity_name";

        /**
         * Indexes follow the order of CREATE_APP_RECORD_TABLE; activity_name, the fifth column,
         * has no index constant.
         */
        public static final int ID_INDEX = 0;

        public static final int PACKAGE_NAME_INDEX = 1;

        public static final int USED_TIME_INDEX = 2;

        public static final int APP_TYPE_INDEX = 3;
    }

    /**
     * All three text columns are NOT NULL, so an insert with any of them null fails and insert
     * returns -1.
     */
    private static final String CREATE_APP_TABLE = "CREATE TABLE " + TABLE_APP + "("
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + AppColumns.PACKAGE_NAME + " NTEXT NOT NULL,"
            + AppColumns.APP_NAME + " NTEXT NOT NULL,"
            + AppColumns.CLASS_NAME + " NTEXT NOT NULL" + ");";

    /**
     * The foreign key is only checked because onOpen turns foreign_keys on; then an alias whose
     * app_id matches no app row cannot be inserted.
     */
    private static final String CREATE_APP_ALIAS_TABLE = "CREATE TABLE " + TABLE_APP_ALIAS + "("
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + AppAliasColumns.APP_ID + " INTEGER NOT NULL,"
            + AppAliasColumns.APP_ALIAS + " NTEXT NOT NULL,"
            + "FOREIGN KEY(" + AppAliasColumns.APP_ID + ") REFERENCES " + TABLE_APP + " (" + AppColumns._ID + ")"
            + ");";

    /**
     * used_time and app_type may be null; nothing links these rows to the app table except the
     * activity name join in getAppRecordDatasOrderByUsedTime.
     */
    private static final String CREATE_APP_RECORD_TABLE = "CREATE TABLE " + TABLE_APP_RECORD + "("
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + AppRecordColumns.PACKAGE_NAME + " NTEXT NOT NULL,"
            + AppRecordColumns.USED_TIME + " INTEGER,"
            + AppRecordColumns.APP_TYPE + " INTEGER,"
            + AppRecordColumns.ACTIVITY_NAME + " NTEXT NOT NULL" + ");";

    // 这里要用Left Join操作以确保能查出所有应用的名字
    private static final String QUERY_APP_NAME_AND_ALIAS = SqlKeywords.SELECT + AppColumns.APP_NAME + ","
            + AppAliasColumns.APP_ALIAS + SqlKeywords.FROM + TABLE_APP + SqlKeywords.LEFT + SqlKeywords.JOIN
            + TABLE_APP_ALIAS + SqlKeywords.ON + TABLE_APP + "." + BaseColumns._ID
            + "=" + AppAliasColumns.APP_ID;

    /**
     * Deletes the alias rows of each app row before it goes; with foreign keys on and no ON DELETE
     * action, deleting an app that still has aliases would otherwise fail the constraint.
     */
    private static final String CREATE_DELETE_APP_TRIGGER = "CREATE TRIGGER " + TRIGGER_DELETE_APP_CASCADE
            + " BEFORE DELETE ON " + TABLE_APP + " FOR EACH ROW"
            + " BEGIN"
            + " DELETE" + SqlKeywords.FROM + TABLE_APP_ALIAS
            + SqlKeywords.WHERE + AppAliasColumns.APP_ID + "= OLD." + BaseColumns._ID
            + ";" + " END;";

    private Context context;

    /**
     * Shared helper; getInstance creates it once and keeps the Context from that first call.
     */
    private static AppDatabaseHelper instance;

    private AppDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Later calls ignore their context argument and return the existing helper.
     */
    public static synchronized AppDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AppDatabaseHelper(context);
        }
        return instance;
    }

    /**
     * Closes the open database but keeps the instance, so getInstance returns the same helper and
     * the next get*Database call reopens the file.
     */
    public static synchronized void release() {
        if (instance != null) {
            instance.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_APP_TABLE);
        sqLiteDatabase.execSQL(CREATE_APP_ALIAS_TABLE);
        sqLiteDatabase.execSQL(CREATE_APP_RECORD_TABLE);
        sqLiteDatabase.execSQL(CREATE_DELETE_APP_TRIGGER);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // SQLite leaves foreign key checks off for each new connection, so they are switched on
        // every time the database opens.
        db.execSQL("PRAGMA foreign_keys=ON;");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        Logger.debug(TAG, "onUpgrade: from oldVersion " + oldVersion + " to " + newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        Logger.debug(TAG, "onDowngrade: from oldVersion " + oldVersion + " to " + newVersion);
    }

    public synchronized Cursor queryApp(String[] projection, String selection, String sortOrder) {
        return queryAppWithArgs(projection, selection, null, sortOrder);
    }

    public synchronized Cursor queryAppWithArgs(String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // Passing null as the projection returns all four columns in the order the AppColumns
        // indexes assume.
        return getReadableDatabase().query(TABLE_APP, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * Builds a join of app and alias rows for one exact alias; projection must be non-null.
     * Example: projection {package_name, class_name} and alias cam give " SELECT
     * package_name,class_name FROM app,app_alias WHERE app_alias='cam' AND app._id=app_id".
     */
    public synchronized Cursor queryAppsByAlias(String[] projection, String appAlias) {
        String projectionStr = "";
        String modifier = "";
        for (String proj : projection) {
            projectionStr += modifier + proj;
            modifier = ",";
        }

        String sql = SqlKeywords.SELECT + projectionStr + SqlKeywords.FROM + TABLE_APP + ","
                + TABLE_APP_ALIAS + SqlKeywords.WHERE + AppAliasColumns.APP_ALIAS + "="
                + DatabaseUtils.sqlEscapeString(String.valueOf(appAlias)) + SqlKeywords.AND + TABLE_APP + "."
                + BaseColumns._ID + "=" + AppAliasColumns.APP_ID;
        return getReadableDatabase().rawQuery(sql, null);
    }

    public synchronized Cursor queryAppRecords(String[] projection, String selection, String sortOrder) {
        return getReadableDatabase().query(TABLE_APP_RECORD, projection, selection, null, null, null, sortOrder);
    }

    /**
     * The selection is raw SQL without arguments, so callers must quote values themselves, as
     * hasPackage does.
     */
    public int countApps(String selection) {
        Cursor cursor = queryApp(null, selection, null);
        int result = cursor.getCount();
        cursor.close();
        return result;
    }

    /**
     * Names come in the order SQLite returns rows, since no sort order is given; duplicate names
     * are kept.
     */
    public List<String> getAppNames() {
        Cursor cursor = queryApp(new String[] {
                AppColumns.APP_NAME
        }, null, null);
        int count = cursor.getCount();
        List<String> result = new ArrayList<String>(count);
        for (int i = 0; i < count; i++) {
            if (cursor.moveToPosition(i)) {
                result.add(cursor.getString(0));
            }
        }
        cursor.close();
        return result;
    }

    /**
     * An app without aliases still yields one row with a null alias thanks to the left join, and
     * that null is skipped. Example: app Camera with aliases Cam and Photo gives rows (Camera,
     * Cam) and (Camera, Photo), which become the set {Camera, Cam, Photo}.
     */
    public List<String> getAppNameAndAliases() {
        SQLiteDatabase db = getReadableDatabase();

        Cursor c = db.rawQuery(QUERY_APP_NAME_AND_ALIAS, null);

        // Use a HashSet to prevent duplication
        Set<String> result = new HashSet<String>();
        String name = null;
        if (c != null) {
            // Each row adds up to two entries, the app name and the alias; the HashSet drops the
            // repeated app name, and the order of the list is not kept.
            while (c.moveToNext()) {
                name = c.getString(0);
                if (!TextUtils.isEmpty(name)) {
                    result.add(name);
                }
                name = c.getString(1);
                if (!TextUtils.isEmpty(name)) {
                    result.add(name);
                }
            }
            c.close();
        }
        Logger.debug(TAG, "getAppNameAndAlias:result " + result);

        return new ArrayList<String>(result);
    }

    /**
     * Maps activity name to its used time; rows with an empty or null name are skipped.
     */
    public Map<String, Long> getAppRecordDatas() {
        Cursor cursor = queryAppRecords(new String[] {
                AppRecordColumns.ACTIVITY_NAME, AppRecordColumns.USED_TIME
        }, null, null);
        Map<String, Long> result = new HashMap<String, Long>();
        String name = null;
        Long usedTime = null;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                name = cursor.getString(0);
                if (name == null || name.equals("")) {
                    continue;
                }
                usedTime = cursor.getLong(1);
                // sqlite中的long被强转成Java中的long(非包装类)时，null会变成0，因此不需要判断usedTime是否为null了。
                result.put(name, usedTime == null ? 0 : usedTime);
            }
            cursor.close();
        }

        Logger.debug(TAG, "getAppRecordDatas: result " + result);
        return new HashMap<String, Long>(result);

    }

    /**
     * Returns activity names of recorded apps that still have an app row, newest used time first,
     * at most limit of them. Each true flag adds one type test joined by or; example: silent
     * install and the first flag true give " where app_type = 2 or app_type = 3 ". With all flags
     * false there is no filter and every record counts.
     */
    public ArrayList<String> getAppRecordDatasOrderByUsedTime(int limit, boolean isNeedGalaxyApp,
            boolean isNeedWidgetApp, boolean isNeedSilentInstallApp) {
        String selection = "";
        if (isNeedSilentInstallApp) {
            selection = selection + AppRecordColumns.APP_TYPE + " = " + APP_TYPE_2;
        }
        if (isNeedWidgetApp) {
            if (!selection.equals("")) {
                selection = selection + " or ";
            }
            selection = selection + AppRecordColumns.APP_TYPE + " = " + APP_TYPE_1;
        }
        if (isNeedGalaxyApp) {
            if (!selection.equals("")) {
                selection = selection + " or ";
            }
            selection = selection + AppRecordColumns.APP_TYPE + " = " + APP_TYPE_3;
        }

        if (!selection.equals("")) {
            selection = " where " + selection + " ";
        }

        String recordSql = "select * from " + TABLE_APP_RECORD + selection;
        // The join on class name drops records whose app row was deleted; limit goes straight into
        // the SQL text.
        String sql = "select existApp." + AppRecordColumns.ACTIVITY_NAME + " from "
                + "(" + recordSql + ")" + " existApp,"
                + TABLE_APP + " where "
                + "existApp." + AppRecordColumns.ACTIVITY_NAME + " = " + TABLE_APP + "." + AppColumns.CLASS_NAME
                + " order by existApp." + AppRecordColumns.USED_TIME + SqlKeywords.DESC
                + " LIMIT " + limit;

        Logger.debug(TAG, "getAppRecordDatasOrderByUsedTime sql:" + sql);
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(sql, null);

        ArrayList<String> result = new ArrayList<String>();
        String name = null;
        if (c != null) {
            while (c.moveToNext()) {
                name = c.getString(0);
                // Empty names are left out, so fewer than limit names may come back.
                if (name == null || name.equals("")) {
                    continue;
                }
                result.add(name);

            }
            c.close();
        }

        return new ArrayList<String>(result);

    }

    /**
     * An empty or null package name counts as present, so callers will not add it.
     */
    public boolean hasPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return true;
        } else {
            // Escapes the name and counts matching app rows.
            int count = countApps(AppColumns.PACKAGE_NAME + "=" + DatabaseUtils.sqlEscapeString(packageName));
            return count > 0;
        }
    }

    /**
     * Maps the entry fields reading, text and remark to package name, app name and class name;
     * returns the new row id, or -1 for a null entry or a failed insert.
     */
    public synchronized long insertApp(NameEntry info) {
        if (info == null) {
            return -1;
        }
        ContentValues newApp = new ContentValues(4);
        newApp.put(AppColumns.PACKAGE_NAME, info.reading);
        newApp.put(AppColumns.APP_NAME, info.text);
        newApp.put(AppColumns.CLASS_NAME, info.remark);
        long result = getWritableDatabase().insert(TABLE_APP, null, newApp);

        return result;
    }

    /**
     * Stores getSortOrder as the app id, so it must match an existing app row id or the foreign
     * key makes the insert fail and false is returned.
     */
    public synchronized boolean insertAppAlias(AppAliasInfo info) {
        boolean result = false;
        if (info != null) {
            ContentValues newAlias = new ContentValues(2);
            newAlias.put(AppAliasColumns.APP_ID, info.getSortOrder());
            newAlias.put(AppAliasColumns.APP_ALIAS, info.getAlias());
            long rowId = getWritableDatabase().insert(TABLE_APP_ALIAS, null, newAlias);

            if (rowId != -1) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Empty or null activity or package names are refused before any write; usedTime may be null
     * and is then stored as null.
     */
    public synchronized boolean insertAppRecord(String activityName, Long usedTime, int appType,
            String packageName) {
        if (activityName == null || activityName.equals("") || packageName == null
                || packageName.equals("")) {
            return false;
        }
        boolean result = false;
        ContentValues newAppRecord = new ContentValues(4);
        newAppRecord.put(AppRecordColumns.PACKAGE_NAME, packageName);
        newAppRecord.put(AppRecordColumns.USED_TIME, usedTime);
        newAppRecord.put(AppRecordColumns.APP_TYPE, appType);
        newAppRecord.put(AppRecordColumns.ACTIVITY_NAME, activityName);
        long rowId = getWritableDatabase().insert(TABLE_APP_RECORD, null, newAppRecord);
        if (rowId != -1) {
            result = true;
        }
        return result;
    }

    /**
     * True when at least one record row has this activity name; a null name is looked up as the
     * text null.
     */
    public synchronized boolean hasAppRecord(String activityName) {
        boolean result = false;
        Cursor cursor = queryAppRecords(new String[] {
                AppRecordColumns.ACTIVITY_NAME
        }, AppRecordColumns.ACTIVITY_NAME + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(activityName)), null);
        if (cursor != null) {
            int count = cursor.getCount();
            if (count > 0) {
                result = true;
            } else {
                result = false;
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Changes used_time and app_type of every record row with this activity name, leaving its
     * package name unchanged.
     */
    public synchronized boolean updateAppRecord(String activityName, Long usedTime, int appType) {
        if (activityName == null || activityName.equals("")) {
            return false;
        }
        boolean result = false;
        ContentValues newAppRecord = new ContentValues(2);
        newAppRecord.put(AppRecordColumns.USED_TIME, usedTime);
        newAppRecord.put(AppRecordColumns.APP_TYPE, appType);
        long rowId = getWritableDatabase().update(TABLE_APP_RECORD, newAppRecord,
                AppRecordColumns.ACTIVITY_NAME + "=" + DatabaseUtils.sqlEscapeString(activityName), null);

        if (rowId != -1) {
            result = true;
        }
        return result;
    }

    /**
     * Deletes all app rows with this class name, and the trigger removes their aliases first;
     * their launch records stay in app_record.
     */
    public synchronized boolean deleteApp(String className) {
        boolean result = false;
        if (TextUtils.isEmpty(className)) {
            return false;
        } else {
            long rowDeleted = getWritableDatabase().delete(TABLE_APP,
                    AppColumns.CLASS_NAME + "=" + DatabaseUtils.sqlEscapeString(className), null);
            result = rowDeleted > 0;
        }
        return result;
    }

    /**
     * The trigger fires for each deleted row, so the alias table is emptied as well.
     */
    public synchronized void deleteAllApps() {
        getWritableDatabase().delete(TABLE_APP, null, null);
    }

    /**
     * Removes every launch record; app and alias rows are not touched.
     */
    public synchronized void deleteAllAppRecords() {
        getWritableDatabase().delete(TABLE_APP_RECORD, null, null);
    }
}
