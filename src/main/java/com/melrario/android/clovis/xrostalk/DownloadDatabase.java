/*
 * Keeps one row per download URL in the tbl_filedownload table of a SQLCipher database, holding
 * the local path, file name and size. The constructor opens the database, so the other methods can
 * use it directly. The two save methods update the row for a URL if one exists and insert one
 * otherwise, and the three getters each read one column back. Every method swallows exceptions: a
 * failed save writes nothing and a failed read returns an empty string.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.ContentValues;
import android.content.Context;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class DownloadDatabase {
	
	public SQLiteDatabase database;
	Context context;
	
	DownloadDatabase(Context ct) {
		context = ct;
		initDatabase();
	}
	
	
	/**
	 * Returns the stored local path for urlPath. It returns an empty string when the cursor is
	 * null, no row matches or the query throws. If several rows match, the first one returned is
	 * used.
	 */
	String getLocalPath(String urlPath) {
		String ret = "";
		
		try {
			String sql; 
			sql = "SELECT urlpath, localpath FROM tbl_filedownload WHERE urlpath = ?";
			
			Cursor c = database.rawQuery(sql, new String[] { String.valueOf(urlPath) });
			if (c != null ) {
				if (c.moveToFirst()) {
					if (c.getCount() <= 0) {
						ret = "";
					} else {
						ret = c.getString(c.getColumnIndex("localpath"));
					}
				} else {
					ret = "";
				}
			} 
		} catch (Exception e) {
		}
		return ret;
	}
	
	
	/**
	 * The native SQLCipher libraries must be loaded before the helper opens the database. The
	 * database is opened writable with a passphrase read from a string resource.
	 */
	void initDatabase() {
		
		SQLiteDatabase.loadLibs(context);
		
		FileDownloadDbHelper dh = new FileDownloadDbHelper(context);
		database = dh.getWritableDatabase(MyApplication.getAppContext().getResources().getString(R.string.dktype));
	}
	
	
	/**
	 * Upserts the local path for a URL. A new row gets an empty filename and filesize. An update
	 * rewrites only urlpath and localpath, so details saved earlier by saveDownloadDetails are
	 * kept.
	 */
	void saveDownload(String uripath, String localpath) {
		
		try {
			String sql = "SELECT urlpath FROM tbl_filedownload WHERE urlpath = ?";
			Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(uripath) });
			
			// A null cursor and a cursor with no matching row both lead to an insert.
			if (cursor == null) {
				ContentValues values = new ContentValues();
				values.put("urlpath", uripath);
				values.put("localpath", localpath);
				values.put("filename", "");
				values.put("filesize", "");
				database.insert("tbl_filedownload", null, values);
				
			} else if (cursor.moveToFirst()) {
				if (cursor.getCount() <= 0) {
					ContentValues values = new ContentValues();
					values.put("urlpath", uripath);
					values.put("localpath", localpath);
					values.put("filename", "");
					values.put("filesize", "");
					database.insert("tbl_filedownload", null, values);
				} else {
					ContentValues values = new ContentValues();
					values.put("urlpath", uripath);
					values.put("localpath", localpath);
					String where = "urlpath=?";
					database.update("tbl_filedownload", values, where, new String[] { String.valueOf(uripath) });
				}
			} else {
				ContentValues values = new ContentValues();
				values.put("urlpath", uripath);
				values.put("localpath", localpath);
				values.put("filename", "");
				values.put("filesize", "");
				database.insert("tbl_filedownload", null, values);
			}
			
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * Upserts all four columns for a URL. When fileSize is null nothing is written, although the
	 * lookup query still runs.
	 */
	void saveDownloadDetails(String urlPath, String localPath, String fileName, String fileSize) {
		
		try {
			String sql = "SELECT urlpath FROM tbl_filedownload WHERE urlpath = ?";
			Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(urlPath) });
			
			if (fileSize == null) {
			} else {
				
				if (cursor == null) {
					ContentValues values = new ContentValues();
					values.put("urlpath", urlPath);
					values.put("localpath", localPath);
					values.put("filename", fileName);
					values.put("filesize", fileSize);
					database.insert("tbl_filedownload", null, values);
					
				} else if (cursor.moveToFirst()) {
					if (cursor.getCount() <= 0) {
						ContentValues values = new ContentValues();
						values.put("urlpath", urlPath);
						values.put("localpath", localPath);
						values.put("filename", fileName);
						values.put("filesize", fileSize);
						database.insert("tbl_filedownload", null, values);
						
					} else {
						ContentValues values = new ContentValues();
						values.put("urlpath", urlPath);
						values.put("localpath", localPath);
						values.put("filename", fileName);
						values.put("filesize", fileSize);
						String where = "urlpath=?";
						database.update("tbl_filedownload", values, where, new String[] { String.valueOf(urlPath) });
					}
				} else {
					ContentValues values = new ContentValues();
					values.put("urlpath", urlPath);
					values.put("localpath", localPath);
					values.put("filename", fileName);
					values.put("filesize", fileSize);
					database.insert("tbl_filedownload", null, values);
				}
			}
			
		} catch (Exception e) {
		}
	}
	
	
	
	/**
	 * Uses the same lookup as getLocalPath but reads the filename column. Returns an empty string
	 * when the URL is unknown or on error.
	 */
	String getFileName(String urlPath) {
		String ret = "";
		
		try {
			String sql; 
			sql = "SELECT urlpath, filename FROM tbl_filedownload WHERE urlpath = ?";
			
			Cursor c = database.rawQuery(sql, new String[] { String.valueOf(urlPath) });
			if (c != null ) {
				if (c.moveToFirst()) {
					if (c.getCount() <= 0) {
						ret = "";
					} else {
						ret = c.getString(c.getColumnIndex("filename"));
					}
				} else {
					ret = "";
				}
			} 
		} catch (Exception e) {
		}
		return ret;
	}
	
	
	/**
	 * Uses the same lookup but reads the filesize column, returned as the stored string. Returns
	 * an empty string when the URL is unknown or on error.
	 */
	String getFileSize(String urlPath) {
		String ret = "";
		
		try {
			String sql; 
			sql = "SELECT urlpath, filesize FROM tbl_filedownload WHERE urlpath = ?";
			
			Cursor c = database.rawQuery(sql, new String[] { String.valueOf(urlPath) });
			if (c != null ) {
				if (c.moveToFirst()) {
					if (c.getCount() <= 0) {
						ret = "";
					} else {
						ret = c.getString(c.getColumnIndex("filesize"));
					}
				} else {
					ret = "";
				}
			} 
		} catch (Exception e) {
		}
		return ret;
	}
	
}
