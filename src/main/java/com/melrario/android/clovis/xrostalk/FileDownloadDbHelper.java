/*
 * Opens the SQLCipher database file tbl_filedownload, whose one table maps a download URL to a
 * local path with an optional file name and size. onCreate creates the table and then calls
 * addColumns. Any failure inside addColumns, such as a column that already exists, is swallowed.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Context;
import android.util.Log;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class FileDownloadDbHelper extends SQLiteOpenHelper {

	public FileDownloadDbHelper(Context context) {
		super(context, "tbl_filedownload", null, 1);
	}

	/**
	 * If the first ALTER throws, the second is never tried, and the exception is discarded either
	 * way.
	 */
	public void addColumns(SQLiteDatabase db) {
		try {
			db.execSQL("ALTER TABLE tbl_filedownload ADD COLUMN filename TEXT");
			db.execSQL("ALTER TABLE tbl_filedownload ADD COLUMN filesize TEXT");
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS tbl_filedownload ("
				+ "_id integer primary key autoincrement," 
				+ "urlpath TEXT NOT NULL,"
				+ "localpath TEXT NOT NULL," + "filename TEXT,"
				+ "filesize TEXT" + ");";

		db.execSQL(sql);

		addColumns(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only an old version of 1 or 2 selects a statement; version 1 adds a note column.
		if (oldVersion < newVersion) {
			String SQL = null;
			if (oldVersion == 1) {
				SQL = "alter table " + "tbl_filedownload" + " add note text;";
			}
			if (oldVersion == 2) {
				SQL = "";
			}
			Log.d("EventsData", "onUpgrade\t: " + SQL);
			if (SQL != null) {
				db.execSQL(SQL);
			}
		}
	}
}
