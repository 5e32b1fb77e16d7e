package com.melrario.android.clovis.xrostalk;

import android.content.ContentValues;
import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class ChatDatabase {

	public SQLiteDatabase db;
	Context context;
	
	ChatDatabase(Context context) {
		this.context = context;
		openDatabase();
	}
	
	String getRoomName(String roomId) {
		String sql = "SELECT roomid, roomname FROM tbl_chatting_room WHERE roomid = ?";
		String ret = "";
		
		try {
			Cursor cursor = db.rawQuery(sql, new String[] { roomId });
			
			if (cursor == null) { ret = ""; }
			else {
				if (cursor.moveToFirst() == true) {
					if ( cursor.getCount() > 0 ) {
						ret = cursor.getString(cursor.getColumnIndex("roomname"));
					}
				}
				else {
					ret = "";
				}
				
			}
		
		} catch (Exception e) {

		}
		
		return ret;
	}
	
	void openDatabase() {
		SQLiteDatabase.loadLibs(context);
		ChattingDbHelper dbHelper = new ChattingDbHelper(context);
	    db = dbHelper.getWritableDatabase(MyApplication.getAppContext().getResources().getString(R.string.dktype));
	}
	
	private long queryForLong(String sql, String... args) {
		SQLiteStatement stmt = db.compileStatement(sql);
		try {
			for (int i = 0; i < args.length; i++) {
				if (args[i] == null) { stmt.bindNull(i + 1); }
				else { stmt.bindString(i + 1, args[i]); }
			}
			return stmt.simpleQueryForLong();
		} finally {
			stmt.close();
		}
	}
	
	void insertRoom(String roomID, String noticeMsg) {

		String sql = "SELECT roomid FROM tbl_chatting_room WHERE roomid = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { roomID });
		
		if (cursor == null) { // NO Exist
			String jids = "";
			String names = "";

			boolean firstToken = true;

			ContentValues values = null;
			
			String parser = noticeMsg;
			String[] arryTmp = parser.split(";");

			for (String sub : arryTmp)
			{
				String[] arryTmp2 = sub.split(":");

				if (firstToken == false)
				{
					jids = jids + ",";
					names = names + ",";
				}
				else
				{
					firstToken = false;
				}
				
				if (arryTmp2[0].indexOf("/") != -1) {
					jids = jids + arryTmp2[0].substring(0, arryTmp2[0].indexOf("/"));
				}
				else {
					jids = jids + arryTmp2[0];
				}
				names = names + arryTmp2[1];
			}
			values = new ContentValues();
			values.put("roomid", roomID);
			values.put("roomname", names);
			values.put("jids", jids);
			values.put("names", names);
			db.insert("tbl_chatting_room", null, values);
		}
		else {
			if (cursor.moveToFirst()) {
				if ( cursor.getCount() > 0 ) {
					String parser = noticeMsg;

					String jids = "";
					String names = "";

					boolean firstToken = true;

					String[] arryTmp = parser.split(";");

					for (String sub : arryTmp)
					{
						String[] arryTmp2 = sub.split(":");

						if (firstToken == false)
						{
							jids = jids + ",";
							names = names + ",";
						}
						else
						{
							firstToken = false;
						}

						if (arryTmp2[0].indexOf("/") != -1) {
							jids = jids + arryTmp2[0].substring(0, arryTmp2[0].indexOf("/"));
						}
						else {
							jids = jids + arryTmp2[0];
						}

						names = names + arryTmp2[1];
					}
					updateRoomMembers(roomID, jids, names);
				}
				else  {
					String parser = noticeMsg;
					String jids = "";
					String names = "";

					boolean firstToken = true;

					ContentValues values = null;

					String[] arryTmp = parser.split(";");

					for (String sub : arryTmp)
					{
						String[] arryTmp2 = sub.split(":");

						if (firstToken == false)
						{
							jids = jids + ",";
							names = names + ",";
						}
						else
						{
							firstToken = false;
						}
						
						if (arryTmp2[0].indexOf("/") != -1) {
							jids = jids + arryTmp2[0].substring(0, arryTmp2[0].indexOf("/"));
						}
						else {
							jids = jids + arryTmp2[0];
						}
						names = names + arryTmp2[1];
					}
					values = new ContentValues();
					values.put("roomid", roomID);
					values.put("jids", jids);
					values.put("names", names);
					values.put("roomname", names);
					db.insert("tbl_chatting_room", null, values);
				}
			}
			else {
				String parser = noticeMsg;
				String jids = "";
				String names = "";

				boolean firstToken = true;

				ContentValues values = null;

				String[] arryTmp = parser.split(";");

				for (String sub : arryTmp)
				{
					String[] arryTmp2 = sub.split(":");

					if (firstToken == false)
					{
						jids = jids + ",";
						names = names + ",";
					}
					else
					{
						firstToken = false;
					}
					
					if (arryTmp2[0].indexOf("/") != -1) {
						jids = jids + arryTmp2[0].substring(0, arryTmp2[0].indexOf("/"));
					}
					else {
						jids = jids + arryTmp2[0];
					}
					names = names + arryTmp2[1];
				}
				values = new ContentValues();
				values.put("roomid", roomID);
				values.put("roomname", names);
				values.put("jids", jids);
				values.put("names", names);
				db.insert("tbl_chatting_room", null, values);
			}
		}

	}
	
	void updateLastMessage(String roomID, String message, long recvDate) {
		try {
			String sql = "UPDATE tbl_chatting_room SET lastmessage = ?, lastdate=" + recvDate + ", newcount=newcount+1 WHERE roomid=?";
			db.execSQL(sql, new Object[] { message, roomID });
		}
		catch (Exception ex) {
			
		}

	}
	void updateRoomMembers(String roomID, String jids, String names) {
		ContentValues values = new ContentValues();
		values.put("jids", jids);
		values.put("names", names);
		db.update("tbl_chatting_room", values, "roomid=?", new String[] { roomID });
	}
	// members is "jid:name;jid:name": the room row is written as insertRoom writes it (created when missing)
	void setRoomMembers(String roomID, String members) {
		try {
			insertRoom(roomID, members);
		}
		catch (Exception ex) {
			
		}
	}
	String getRoomMemberNames(String roomID) {
		String ret = "";
		try {
			Cursor cursor = db.rawQuery("SELECT names FROM tbl_chatting_room WHERE roomid = ?", new String[] { roomID });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					ret = cursor.getString(cursor.getColumnIndex("names"));
				}
				cursor.close();
			}
		}
		catch (Exception e) {
			
		}
		return ret;
	}
	// the name that a stored room gives this member ("" if no room holds him)
	String getMemberName(String jid) {
		String ret = "";
		try {
			Cursor cursor = db.rawQuery("SELECT jids, names FROM tbl_chatting_room WHERE jids LIKE ?", new String[] { "%" + jid + "%" });
			if (cursor != null) {
				while (ret.length() <= 0 && cursor.moveToNext()) {
					String[] jids = cursor.getString(0).split(",");
					String[] names = cursor.getString(1).split(",");
					for (int i = 0; i < jids.length && i < names.length; i++) {
						if (jids[i].equals(jid)) {
							ret = names[i];
						}
					}
				}
				cursor.close();
			}
		}
		catch (Exception e) {
			
		}
		return ret;
	}
	void insertMessage(String roomID, String fJID, String fName, long recvDate, long readDate, String realrecvDate, String realUserName, String msgType, String msg, String fileName, String fileSize, long key) {
		ContentValues values = null;
		try {
			if (msg == null) {
				return;
			}
			else if ( msg.length() <= 0 ) {
				return;
			}
			else {
				Date date2 = new Date(recvDate);
				String yyyymmdd = (String)DateFormat.format("yyyy/MM/dd", date2);
				
				if (hasDateMessage(roomID, yyyymmdd) == false) {
					String syyyymmdd = (String)DateFormat.format("yyyy/MM/dd 00:00:00", date2);
					Date date3 = new Date(syyyymmdd);
					long dateReceivedDate = date3.getTime();
					
					values = new ContentValues();
					values.put("roomid", roomID);
					values.put("fromjid", "DATE");
					values.put("fromname", fName);
					values.put("recvdate", dateReceivedDate);
					values.put("msgtype", "date");
					values.put("message", yyyymmdd);
					values.put("filename", fileName);
					values.put("filesize", fileSize);
					db.insert("tbl_chatting_msg", null, values);
				}
			}

		} catch (Exception ex) {

		}
		
		
		if (realrecvDate.length() > 2) {
			// 중복 값 skip
			String sql = "select count(*) from tbl_chatting_msg where roomid=? and realrecvdate=?";
			long dupCount = queryForLong(sql, roomID, realrecvDate);

			if (dupCount <= 0) {
				
			} else {
				return;
			}
		}
		values = new ContentValues();
		values.put("roomid", roomID);
		values.put("fromjid", fJID);
		values.put("fromname", fName);
		values.put("recvdate", recvDate);
		values.put("key", key);
		values.put("readdate", readDate);
		values.put("realrecvdate", realrecvDate);
		values.put("realusername", realUserName);
		values.put("msgtype", msgType);
		values.put("message", msg);
		values.put("filename", fileName);
		values.put("filesize", fileSize);
		db.insert("tbl_chatting_msg", null, values);
		
		if (msgType.equals("image")) {
			updateLastMessage(roomID, MyApplication.getAppContext().getResources().getString(R.string.tong_msg89), recvDate);
		}
		else if (msgType.equals("video")) {
			updateLastMessage(roomID, MyApplication.getAppContext().getResources().getString(R.string.tong_msg98), recvDate);
		}
		else if (msgType.equals("Record")) {
			updateLastMessage(roomID, MyApplication.getAppContext().getResources().getString(R.string.tong_msg87), recvDate);
		}
		else if (msgType.equals("file")) {
			updateLastMessage(roomID, MyApplication.getAppContext().getResources().getString(R.string.tong_msg239), recvDate);
		}
		else {
			updateLastMessage(roomID, msg, recvDate);
		}
	}
	
	void upsertRoomStatus(String roomID, String jids, String newCount, String notReceivedCount, String lastMessage, long lastDate, String roomname) {
		if ((roomID == null) || (roomID.length() <= 0)) {
			return;
		}
		else if ((jids == null) || (jids.length() <= 0)) {
			return;
		}
		else if ((lastMessage == null) || (lastMessage.length() <= 0)) {
			deleteRoom(roomID);
			return;
		}
		
		if (roomname != null)
		{
			if (roomname.equals("null")) {
				deleteRoom(roomID);
				return;
			}
		}
		
		try {
			ContentValues values = null;
			String sql;
			sql = "SELECT roomid FROM tbl_chatting_room WHERE roomid = ?";
			Cursor cursor = db.rawQuery(sql, new String[] { roomID });
			
			if (cursor == null) { // NO Exist
				String parser = jids;

				String strjids = "";
				String strnames = "";

				boolean firstToken = true;

				String[] arryTmp = parser.split(";");

				for (String sub : arryTmp)
				{
					String[] arryTmp2 = sub.split(":");

					if (firstToken == false)
					{
						strjids = strjids + ",";
						strnames = strnames + ",";
					}
					else
					{
						firstToken = false;
					}
					
					if (arryTmp2[0].indexOf("/") != -1) {
						strjids = strjids + arryTmp2[0].substring(0, arryTmp2[0].indexOf("/"));
					}
					else {
						strjids = strjids + arryTmp2[0];
					}
					
					strnames = strnames + arryTmp2[1];
				}
				values = new ContentValues();
				values.put("roomid", roomID);
				values.put("jids", strjids);
				values.put("names", strnames);
				values.put("newcount", newCount);
				values.put("notrecvcount", notReceivedCount);
				values.put("lastdate", lastDate);
				values.put("lastmessage", lastMessage);
				values.put("roomname", roomname);
				db.insert("tbl_chatting_room", null, values);
				return;
			}
			else {
				if (cursor.moveToFirst()) {
					if ( cursor.getCount() > 0 ) {
						String parser = jids;

						String strjids = "";
						String strnames = "";

						boolean firstToken = true;

						ContentValues values2 = null;

						String[] arryTmp = parser.split(";");

						for (String sub : arryTmp)
						{
							String[] arryTmp2 = sub.split(":");

							if (firstToken == false)
							{
								strjids = strjids + ",";
								strnames = strnames + ",";
							}
							else
							{
								firstToken = false;
							}
							
							if (arryTmp2[0].indexOf("/") != -1) {
								strjids = strjids + arryTmp2[0].substring(0, arryTmp2[0].indexOf("/"));
							}
							else {
								strjids = strjids + arryTmp2[0];
							}
							strnames = strnames + arryTmp2[1];
						}
						values2 = new ContentValues();

						values2.put("jids", strjids);
						values2.put("names", strnames);
						values2.put("newcount", newCount);
						values2.put("notrecvcount", notReceivedCount);
						values2.put("lastdate", lastDate);
						values2.put("lastmessage", lastMessage);
						values2.put("roomname", roomname);
						db.update("tbl_chatting_room", values2, "roomid=?", new String[] { roomID });
						return;
					}
					else {
						String parser = jids;

						String strjids = "";
						String strnames = "";

						boolean firstToken = true;

						String[] arryTmp = parser.split(";");

						for (String sub : arryTmp)
						{
							String[] arryTmp2 = sub.split(":");

							if (firstToken == false)
							{
								strjids = strjids + ",";
								strnames = strnames + ",";
							}
							else
							{
								firstToken = false;
							}
							
							if (arryTmp2[0].indexOf("/") != -1) {
								strjids = strjids + arryTmp2[0].substring(0, arryTmp2[0].indexOf("/"));
							}
							else {
								strjids = strjids + arryTmp2[0];
							}
							
							strnames = strnames + arryTmp2[1];
						}
						values = new ContentValues();
						values.put("roomid", roomID);
						values.put("jids", strjids);
						values.put("names", strnames);
						values.put("newcount", newCount);
						values.put("notrecvcount", notReceivedCount);
						values.put("lastdate", lastDate);
						values.put("lastmessage", lastMessage);
						values.put("roomname", roomname);
						db.insert("tbl_chatting_room", null, values);
					}
				}
				else {
					String parser = jids;

					String strjids = "";
					String strnames = "";

					boolean firstToken = true;

					String[] arryTmp = parser.split(";");

					for (String sub : arryTmp)
					{
						String[] arryTmp2 = sub.split(":");

						if (firstToken == false)
						{
							strjids = strjids + ",";
							strnames = strnames + ",";
						}
						else
						{
							firstToken = false;
						}
						
						if (arryTmp2[0].indexOf("/") != -1) {
							strjids = strjids + arryTmp2[0].substring(0, arryTmp2[0].indexOf("/"));
						}
						else {
							strjids = strjids + arryTmp2[0];
						}
						strnames = strnames + arryTmp2[1];
					}
					values = new ContentValues();
					values.put("roomid", roomID);
					values.put("jids", strjids);
					values.put("names", strnames);
					values.put("newcount", newCount);
					values.put("notrecvcount", notReceivedCount);
					values.put("lastdate", lastDate);
					values.put("lastmessage", lastMessage);
					values.put("roomname", roomname);
					db.insert("tbl_chatting_room", null, values);
				}
			}
			
		}
		catch (Exception ex) {
			System.out.println();
		}
	}
	
	
	void deleteAll() {
		db.delete("tbl_chatting_msg", null, null);
		db.delete("tbl_chatting_room", null, null);
	}

	void deleteMessage(String beforeTime) {
		try {
			if (beforeTime.length() > 0) {
				double tempnum = Double.parseDouble(beforeTime);
				long time = (long)tempnum;
				db.delete("tbl_chatting_msg", "recvdate="+time , null);
			}
		}
		catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
	}
	
	void markMessageRead(String roomID, String realrecvdate) {
		String sql = "UPDATE tbl_chatting_msg SET readdate = 1 WHERE roomid=? AND realrecvdate=?";
		db.execSQL(sql, new Object[] { roomID, realrecvdate });
	}
	
	void updateNotReceivedCounts(String roomID, String notReceivedCounts, long recvDate) {
		String[] items = notReceivedCounts.split(",");
		String sql;
		try {
			String query = "select count(*) from tbl_chatting_room where roomid=?";
			long count = queryForLong(query, roomID);
			if (count <= 0) {
				return;
			}
			else {
				System.out.println();
			}
			
		} catch (Exception ex) {
			System.out.println();
		}
		
		
		if (items.length < 1) {
			return;
		}
		for (int i = 0; i < items.length; i++)
		{
			try {
				String[] tok = items[i].split(":");
				Long notRecvCount = Long.valueOf(tok[1].trim());
				
				if (recvDate != 0) {
					sql = "UPDATE tbl_chatting_msg SET notrecvcount=?,recvdate=" + recvDate + " WHERE roomid=? AND key=?";
				}
				else {
					sql = "UPDATE tbl_chatting_msg SET notrecvcount=? WHERE roomid=? AND key=?";
				}
				
				db.execSQL(sql, new Object[] { notRecvCount, roomID, tok[0] });
			} catch (Exception e) {
				// a failed entry also skips the one after it
				i++;
			}
			
		}
		
		
	}
	
	int getTotalNewCount() {
		String query = "SELECT SUM(newcount) FROM tbl_chatting_room";
		return (int)db.compileStatement(query).simpleQueryForLong();
	}
	
	String findRoomIdByJids(String jids) {
		String sql = "SELECT roomid,jids FROM tbl_chatting_room WHERE jids = ?";
		
		String ret = "";
		
		try {
			Cursor cursor = db.rawQuery(sql, new String[] { jids });
			if (cursor == null) { ret = ""; }
			else {
				cursor.moveToFirst();
				if ( cursor.getCount() <= 0 ) { ret = ""; }
				else {
					ret = cursor.getString(cursor.getColumnIndex("roomid"));
				}
			}
		
		}
		catch (Exception e) {
			ret = "";
		}
		
		return ret;
	}
	
	boolean hasDateMessage(String roomID, String yyyymmdd) {
		String sql = "SELECT roomid,message,msgtype FROM tbl_chatting_msg WHERE roomid = ? AND msgtype='date' AND message=?";
		
		boolean ret = false;
		
		Cursor cursor = db.rawQuery(sql, new String[] { roomID, yyyymmdd });
		if (cursor == null) { ret = false; }
		else {
			cursor.moveToFirst();
			if ( cursor.getCount() > 0 ) { ret = true; }
		}
		
		return ret;
	}
	
	int getNotReceivedCount(String roomid) {
		String query = "SELECT notrecvcount FROM tbl_chatting_room WHERE roomid=?";
		return (int)queryForLong(query, roomid);
	}
	
	
	Cursor getRoomList() {
		db.delete("tbl_chatting_room", "lastmessage=''", null);
		Cursor c = db.query("tbl_chatting_room", new String[] { "_id", "roomid", "roomname", "jids", "names", "newcount", "etc1", "lastdate", "lastmessage" }, "lastmessage != ''", null, null, null, "lastdate DESC", null);
		return c;
	}
	
	void renameRoom(String roomID, String newRoomName) {
		ContentValues values = new ContentValues();
		values.put("roomname", newRoomName);
		db.update("tbl_chatting_room", values, "roomid=?", new String[] { roomID });
	}
	
	void resetNewCount(String roomid)
	{
		try {
			String sql = "UPDATE tbl_chatting_room SET newcount=0 WHERE roomid=?";
			db.execSQL(sql, new Object[] { roomid });
		}
		catch (Exception ex) {
			
		}
	}
	
	Cursor getUnreadMessages(String roomID) {
		Cursor c = null;
		try {
			c = db.query("tbl_chatting_msg", new String[] { "roomid", "recvdate", "readdate", "realrecvdate", "realusername" }, "roomid=? AND readdate = 0", new String[] { roomID }, null, null, null);
		} catch (Exception ex) {
			c = null;
		}
		
		return c;
	}
	
	String getNotReceivedRealRecvDates(String roomid) {
		Cursor c = null;
		String realrecvdates = "";
		try {
	              // table, columns, selection, selectionArgs, groupBy, having, orderBy, limit
			c = db.query("tbl_chatting_msg", new String[] { "roomid", "recvdate", "msgtype", "notrecvcount", "realrecvdate" }, "roomid=? AND notrecvcount <> 0", new String[] { roomid }, null, null, null, null);
			if (c == null) { return null; }
			else {
				if (c.moveToFirst()) {
					realrecvdates = "";
					do {
						realrecvdates = realrecvdates + c.getString(c.getColumnIndex("realrecvdate"));
					} while (c.moveToNext()); 
				}
				else {
					return null;
				}
			}
		
		} catch (Exception e) {
			return null;
		}
		
		return realrecvdates;

	}
	
	Cursor getMessages(String roomID) {
		Cursor c = null;
		try {
			db.delete("tbl_chatting_msg", "roomid=? and message=''", new String[] { roomID });
			c = db.query("tbl_chatting_msg", new String[] { "_id", "roomid", "fromjid", "fromname", "recvdate", "readdate", "key", "msgtype", "message", "filename", "filesize", "localpath", "notrecvcount", "senderror"}, "roomid=?", new String[] { roomID }, null, null, "recvdate ASC", null);
		}
		catch (Exception ex) {
			c = null;
		}
		
		return c;
	}
	
	void deleteRoom(String roomID) {
		try {
			db.delete("tbl_chatting_msg", "roomid=?", new String[] { roomID });
			db.delete("tbl_chatting_room", "roomid=?", new String[] { roomID });
		}
		catch (Exception ex) {
			
		}
	}

}
