/*
 * Stand-in for net.sqlcipher.database.SQLiteOpenHelper of the SQLCipher for Android library (encrypted
 * SQLite), which no registry serves for a JVM build. It opens the database file through
 * android.database.sqlite.SQLiteOpenHelper (create/upgrade by version as usual) and calls the subclass's
 * onCreate/onUpgrade with the stand-in SQLiteDatabase.
 * The password of getWritableDatabase is taken and NOT used: the file is not encrypted.
 */
package net.sqlcipher.database;

import android.content.Context;

public abstract class SQLiteOpenHelper {

    private final android.database.sqlite.SQLiteOpenHelper helper;

    public SQLiteOpenHelper(Context context, String name,
            android.database.sqlite.SQLiteDatabase.CursorFactory factory, int version) {
        helper = new android.database.sqlite.SQLiteOpenHelper(context, name, factory, version) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(new SQLiteDatabase(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(new SQLiteDatabase(db), oldVersion, newVersion);
            }
        };
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * Any password opens the file here, unlike SQLCipher, where a key that does not match the
     * file's makes the open fail.
     */
    public SQLiteDatabase getWritableDatabase(String password) {
        return new SQLiteDatabase(helper.getWritableDatabase());
    }
}
