/*
 * Stand-in for the separate phone app's call-log provider (a host program that is not rebuilt here),
 * content://com.melrario.android.xrosfmc.MyContentProvider/simple_calllog, which the messenger's dial pad
 * (lo_phonebook), call log (lo_calllog, CallLogPagerAdapter) and lo_datamanager read and delete from.
 * One table simple_calllog(_id, jid, name, number, calltype 0 outgoing / 1 incoming / 2 missed, date in
 * epoch ms, duration in s, mobilenumberview) in an in-memory SQLite database; the phone-app stand-in
 * (PhoneAppStandInService) records each call it is asked to place. The host registers it for its
 * authority, e.g. Robolectric.setupContentProvider(PhoneAppCallLogProvider.class, AUTHORITY).
 */
package com.melrario.android.aidl;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class PhoneAppCallLogProvider extends ContentProvider {

    public static final String AUTHORITY = "com.melrario.android.xrosfmc.MyContentProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/simple_calllog");
    static final String TABLE = "simple_calllog";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, jid TEXT DEFAULT '',"
                        + " name TEXT DEFAULT '', number TEXT DEFAULT '', calltype INTEGER DEFAULT 0,"
                        + " date INTEGER DEFAULT 0, duration INTEGER DEFAULT 0, mobilenumberview TEXT DEFAULT 'Y')");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getWritableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        return Uri.withAppendedPath(CONTENT_URI, Long.toString(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + TABLE;
    }
}
