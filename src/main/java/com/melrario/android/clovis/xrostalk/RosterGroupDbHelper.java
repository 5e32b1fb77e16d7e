/*
 * Opens the SQLCipher database file tbl_rostergroup. Its one table is keyed by group name, so it
 * holds at most one row per group, with count and temp stored as text.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Context;
import android.util.Log;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class RosterGroupDbHelper extends SQLiteOpenHelper {

	public RosterGroupDbHelper(Context context) {
		super(context, "tbl_rostergroup", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS tbl_rostergroup (" 
				+ "name TEXT primary key," 
				+ "count TEXT," 
				+ "temp TEXT" + ");"); 
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only an old version of 1 selects a real statement, which adds a note column; version 2
		// selects an empty string.
		if(oldVersion<newVersion){
			String SQL = null;
			if(oldVersion== 1){SQL = "alter table "+"tbl_rostergroup"+" add note text;";} 
			if(oldVersion== 2){SQL = "";} 
			Log.d("EventsData", "onUpgrade\t: " + SQL);
			if (SQL != null) {
				db.execSQL(SQL);
			}
		}
	}
	
}
