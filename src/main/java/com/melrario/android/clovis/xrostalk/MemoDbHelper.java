/*
 * Opens the SQLCipher database file tbl_memo, which stores memos with sender, receiver, content, a
 * read flag, dates and media paths. onCreate creates the table. Then, while the app-wide
 * preference db version is still 0, it adds the media and reservation columns plus name2, which is
 * filled from name. The preference is set to 1 only if every one of those statements succeeds.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Context;
import android.util.Log;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class MemoDbHelper extends SQLiteOpenHelper {

	public MemoDbHelper(Context context) {
		super(context, "tbl_memo", null, 1);
	}

	

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		String CREATE_EVENTS_TABLE = "CREATE TABLE IF NOT EXISTS tbl_memo (" 
	        + "id integer primary key autoincrement,"
	        + "subject TEXT,"
	        + "jid TEXT,"
	        + "name TEXT," 
	        + "name2 TEXT," 
	        + "receiver TEXT,"
	        + "notice TEXT,"
	        + "attribute TEXT,"
	        + "content TEXT,"
	        + "read INT,"
	        + "realdate TEXT," 
	        + "date LONG,"
	        + "image TEXT,"   
	        + "record TEXT,"
	        + "video TEXT,"
	        + "reservedate TEXT,"
	        + "changereservedate TEXT"   
	        + ");";
		
		db.execSQL(CREATE_EVENTS_TABLE);
		
		// This step is gated by a stored preference, not by the SQLite schema version. If any
		// statement throws, the rest are skipped, the exception is discarded and the preference
		// stays 0.
		if(UCService.prefs.getDbVersion()==0){
			try {
				db.execSQL("alter table tbl_memo add column image TEXT default ''");
				db.execSQL("alter table tbl_memo add column record TEXT default ''");
				db.execSQL("alter table tbl_memo add column video TEXT default ''");
				db.execSQL("alter table tbl_memo add column reservedate TEXT default ''");
				db.execSQL("alter table tbl_memo add column changereservedate TEXT default ''");
				
				db.execSQL("alter table tbl_memo add column name2 TEXT default ''");
				db.execSQL("update tbl_memo set name2=name");
				
				UCService.prefs.setDbVersion(1);
			}
			catch (Exception e) {
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only old versions 1 and 2 select a statement; version 1 adds a note column.
		if(oldVersion<newVersion){
			String SQL = null;
			if(oldVersion== 1){SQL = "alter table "+"tbl_memo"+" add note text;";} 
			if(oldVersion== 2){SQL = "";} 
			Log.d("EventsData", "onUpgrade\t: " + SQL);
			if (SQL != null) {
				db.execSQL(SQL);
			}
		}
	}
	
}
