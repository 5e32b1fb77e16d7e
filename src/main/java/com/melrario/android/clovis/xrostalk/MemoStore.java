package com.melrario.android.clovis.xrostalk;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

// 쪽지 DB
public class MemoStore {
	static PreferenceStore helper = new PreferenceStore();
	SQLiteDatabase database;
	Context context;
	
	/**
	 * Memo table over a SQLCipher database, opened as soon as the store is built.
	 */
	MemoStore(Context c) {
		context=c;
		open();	
	}
	
	// Memo DB open
	void open() {
		// SQLCipher native libraries must be loaded before any database is opened.
		SQLiteDatabase.loadLibs(context);
		MemoDbHelper dbHelper = new MemoDbHelper(context);
		// The passphrase is the dktype string resource; a different value will not open an
		// existing database file.
		database = dbHelper.getWritableDatabase(MyApplication.getAppContext().getResources().getString(R.string.dktype));
		
	}
	
	// delete
	void deleteMemo(String jid, String date){
		database.delete("tbl_memo", "jid=? AND date=?", new String[]{jid, date});
	}
	
	// 쪽지 삽입
	void insertMemo(String subject, String jid, String name, String name2, String receiver, String notice, String attribute, String content, String realdate, long date
			, String image, String record, String video, String reservedate, String changereservedate) {
		// name2 is a comma-separated list; with more than two entries it keeps the first two plus
		// the remaining count, e.g. four entries give "a,b", tong_msg113, then 2 and tong_msg114.
		String[] temp = name2.split(",");
		if(temp.length>2){
			name2 = String.format("%s,%s %s %d%s", temp[0], temp[1], MyApplication.getAppContext().getResources().getString(R.string.tong_msg113), temp.length-2, MyApplication.getAppContext().getResources().getString(R.string.tong_msg114));
		}
		
		// realdate acts as a uniqueness key: a memo whose realdate already exists among notice "N"
		// rows is dropped without error.
		if(!containsRealDate(realdate)){
			ContentValues v = new ContentValues();
			v.put("subject", subject);
			v.put("jid", jid);
			v.put("name", name);
			v.put("name2", name2);
			v.put("receiver", receiver);
			v.put("notice", notice);
			v.put("attribute", attribute);
			v.put("content", content);
			// New memos always start unread.
			v.put("read", 0);
			v.put("realdate", realdate);
			v.put("date", date);
			v.put("image", image);
			v.put("record",record);
			v.put("video",video);
			v.put("reservedate", reservedate);
			v.put("changereservedate", changereservedate);
			database.insert("tbl_memo", null , v);
		}
		
	}

	void loadMemos(ArrayList<MemoItem> items){
		// The list is cleared first, then holds only notice "N" rows, newest date first.
		items.clear();
		
		String[] projection = {
				"subject",
				"jid",
			    "name",
			    "name2",
			    "receiver",
			    "notice",
			    "attribute",
			    "content",
				"read",
				"realdate",
				"date",
				"image",
				"record",
				"video",
				"reservedate",
				"changereservedate"
		};

		String selection = "notice=?";
		String[] selectionArgs = { "N" };
		Cursor c = database.query("tbl_memo", projection, selection,
				selectionArgs, null, null, "date DESC", null);
		// An empty result leaves the list empty.
		if (c!=null && c.moveToFirst()) {
			do {
				items.add(new MemoItem(
						c.getString(c.getColumnIndex("subject")),
						c.getString(c.getColumnIndex("jid")),
						c.getString(c.getColumnIndex("name")),
						c.getString(c.getColumnIndex("name2")),
						c.getString(c.getColumnIndex("receiver")),
						c.getString(c.getColumnIndex("notice")),
						c.getString(c.getColumnIndex("attribute")),
						c.getString(c.getColumnIndex("content")),
						c.getInt(c.getColumnIndex("read")),
						c.getString(c.getColumnIndex("realdate")),
						c.getLong(c.getColumnIndex("date")),
						c.getString(c.getColumnIndex("image")),
						c.getString(c.getColumnIndex("record")),
						c.getString(c.getColumnIndex("video")),
						c.getString(c.getColumnIndex("reservedate")),
						c.getString(c.getColumnIndex("changereservedate"))
						));
			} while (c.moveToNext());
		}

	}
	
	/**
	 * Scans every notice "N" row in memory comparing realdate; rows with any other notice value
	 * are never matched.
	 */
	boolean containsRealDate(String realdate){
		
		String[] projection = {
				"subject",
				"jid",
			    "name",
			    "name2",
			    "receiver",
			    "notice",
			    "attribute",
			    "content",
				"read",
				"realdate",
				"date",
				"image",
				"record",
				"video",
				"reservedate",
				"changereservedate"
		};

		String selection = "notice=?";
		String[] selectionArgs = { "N" };
		Cursor c = database.query("tbl_memo", projection, selection,
				selectionArgs, null, null, "date DESC", null);
		if (c!=null && c.moveToFirst()) {
			do {
				if(realdate.equals(c.getString(c.getColumnIndex("realdate")))){
					return true;
				}
			} while (c.moveToNext());
		}
		
		return false;
	}
	
	int countUnread(){
		// The unread count excludes memos sent by "me" and any notice other than "N".
		SQLiteStatement s = database.compileStatement( "SELECT COUNT(*) FROM tbl_memo WHERE read=0 AND name!='me' AND notice='N'");
		return (int) s.simpleQueryForLong();
	}
	
	// delete older memos
	void deleteBefore(String days) {
		
		try {
			
			// An empty string deletes nothing; the value is parsed, truncated and used directly as
			// the date cutoff, e.g. "1500.9" removes rows with date below 1500.
			if (days.length() > 0) {
				double dd = Double.parseDouble(days);
				long ld = (long) dd;		// convert to long
				database.delete("tbl_memo", "date<" + ld, null);
				
			}
		} 
		catch (Exception e) {
			// Parse failures are only printed and nothing is deleted.
			System.out.println(e.getMessage());
		}
		
	}
	
	void markRead(String jid, String realdate) {
		ContentValues v = new ContentValues();
		v.put("read", 1);
		// The realdate argument is matched against the date column.
		database.update("tbl_memo", v, "jid=? AND date=?", new String[]{jid, realdate});
	}
	
	void clear() {
		// Removes every memo row, whatever its notice value.
		database.delete("tbl_memo", null, null);
	}
	
}
