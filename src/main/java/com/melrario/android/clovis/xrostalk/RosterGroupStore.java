/*
 * Stores roster group names in the tbl_rostergroup table of a SQLCipher database, opened with a
 * key read from a string resource. Each open also deletes any stored row named by the tong_msg80
 * string. Failures in open and addGroup are printed and swallowed.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.ContentValues;
import android.content.Context;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class RosterGroupStore {
    SQLiteDatabase database;
	Context context;
	
	RosterGroupStore( Context context) {
		this.context = context;
		open( );
	}
	
	void open( ) {
		try {
			// The SQLCipher native libraries must be loaded before any database is opened.
			SQLiteDatabase.loadLibs( context);
			database = new RosterGroupDbHelper( this.context).getWritableDatabase(MyApplication.getAppContext().getResources().getString(R.string.dktype));
			
			deleteGroup(MyApplication.getAppContext().getResources().getString(R.string.tong_msg80)); 
		} catch(Exception e) {	
			System.out.println(e.getMessage());
		}
	}
	
	void addGroup(String groupName) {
		try {
			ContentValues values = new ContentValues();
		    values.put("name", groupName);
		    database.insert( "tbl_rostergroup", null, values);
		} catch(Exception e) {	
			System.out.println(e.getMessage());
		}
	}
	
	Cursor getGroups( ) {
		//필요한 칼럼
		String projections[] = {"name"};
		// Stays null when the query throws, so callers must check for null before iterating.
		Cursor cursor = null;
		try {
			cursor = database.query("tbl_rostergroup", projections, null, null, null, null, null );
		} catch(Exception e) {}
		return cursor;
	}
		
	void deleteGroup( String name) {
		// Removes every row whose name matches. Exceptions propagate here, and during open they
		// land in its catch block.
		database.delete("tbl_rostergroup", "name=?", new String[] { name });
	}
}
