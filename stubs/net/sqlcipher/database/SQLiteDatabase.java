/*
 * Stand-in for net.sqlcipher.database.SQLiteDatabase of the SQLCipher for Android library (encrypted
 * SQLite), which no registry serves for a JVM build. It hands every call on to android.database.sqlite,
 * so tables are created and rows are read and written for real (also under Robolectric).
 * The database is NOT encrypted: the passphrase given to SQLiteOpenHelper.getWritableDatabase is taken
 * and not used, and loadLibs loads nothing (there are no native libraries to load).
 */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.CursorWrapper;

public class SQLiteDatabase {

    private final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public static void loadLibs(Context context) {
        // The real library loads its native SQLite build here; android.database.sqlite needs nothing.
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public net.sqlcipher.Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy) {
        return wrap(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
    }

    public net.sqlcipher.Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy, String limit) {
        return wrap(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
    }

    public net.sqlcipher.Cursor rawQuery(String sql, String[] selectionArgs) {
        return wrap(db.rawQuery(sql, selectionArgs));
    }

    public SQLiteStatement compileStatement(String sql) {
        return new SQLiteStatement(db.compileStatement(sql));
    }

    private static net.sqlcipher.Cursor wrap(android.database.Cursor cursor) {
        return cursor == null ? null : new Rows(cursor);
    }

    /** An Android cursor seen as the library's cursor type. */
    private static class Rows extends CursorWrapper implements net.sqlcipher.Cursor {
        Rows(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
