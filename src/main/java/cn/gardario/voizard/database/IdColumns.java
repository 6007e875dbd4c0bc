/*
 * Shared id column name, matching BaseColumns._ID, and its index zero.
 */
package cn.gardario.voizard.database;

public interface IdColumns {
    public static final String ID = "_id";

    public static final int ID_INDEX = 0;
}
