/*
 * Opens the SQLCipher database file tbl_chatting, which holds the chat-room table and the
 * chat-message table. onCreate hands off to createTables, which creates both tables, adds the
 * file-related columns and copies recvdate into key. All of these statements run inside one try
 * block, so the first one that throws skips every later one. onUpgrade runs at most one statement,
 * chosen by the old version number.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Context;
import android.util.Log;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class ChattingDbHelper  extends SQLiteOpenHelper {

	public ChattingDbHelper(Context context) {
		super(context, "tbl_chatting", null, 1);
	}

	
	/**
	 * Any exception is caught and discarded, so a failure here never reaches SQLiteOpenHelper and
	 * the database still opens with whatever tables were created before it.
	 */
	void createTables(SQLiteDatabase db) {
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS tbl_chatting_room ("
					+ "_id integer primary key autoincrement,"
					+ "roomid TEXT NOT NULL,"
					+ "roomname TEXT NOT NULL,"  
					+ "jids TEXT NOT NULL,"  
					+ "names TEXT NOT NULL,"
					+ "newcount INT DEFAULT 0,"
					+ "notrecvcount INT DEFAULT 0,"   
					+ "etc1 TEXT,"
					+ "lastdate LONG," 
					+ "lastmessage TEXT" + ");");
		
    		db.execSQL("CREATE TABLE IF NOT EXISTS tbl_chatting_msg (" 
				+ "_id integer primary key autoincrement," 
					+ "roomid TEXT NOT NULL," 
					+ "fromjid TEXT NOT NULL,"  
					+ "fromname TEXT,"  
					+ "recvdate LONG DEFAULT 0," 
					+ "readdate LONG DEFAULT 0," 
					+ "key LONG DEFAULT 0,"
					+ "realrecvdate TEXT," 
					+ "realusername TEXT," 
					+ "msgtype TEXT," 
					+ "message TEXT,"
					+ "notrecvcount INT DEFAULT 0," 
					+ "senderror INT DEFAULT 0" + ");"); 
    		
    		db.execSQL("ALTER TABLE tbl_chatting_msg ADD COLUMN filename TEXT");
    		db.execSQL("ALTER TABLE tbl_chatting_msg ADD COLUMN filesize TEXT");
    		db.execSQL("ALTER TABLE tbl_chatting_msg ADD COLUMN localpath TEXT"); 
    		db.execSQL("ALTER TABLE tbl_chatting_msg ADD COLUMN key LONG");
    		db.execSQL("UPDATE tbl_chatting_msg SET key=recvdate");
    		
		}
		catch (Exception e) {
			System.out.println();  
		}
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only an old version of 1 or 2 picks a statement; any other version leaves SQL null and
		// nothing runs. Version 1 adds a note column to a table named tbl_chatting.
		if(oldVersion<newVersion){
			String SQL = null;
			if(oldVersion== 1){SQL = "alter table "+"tbl_chatting"+" add note text;";} 
			if(oldVersion== 2){SQL = "";} 
			Log.d("EventsData", "onUpgrade\t: " + SQL);
			if (SQL != null) {
				db.execSQL(SQL);
			}
		}
	}
	
}
