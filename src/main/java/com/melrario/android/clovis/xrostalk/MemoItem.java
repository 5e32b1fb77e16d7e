/*
 * A plain holder filled once in the constructor, which renames several columns: subject becomes
 * memoKey, jid senderId, receiver checklist, content message and read readState. The fields are
 * package-visible and have no logic around them.
 */
package com.melrario.android.clovis.xrostalk;

/**
 * One row of tbl_memo, as MemoStore.loadMemos reads it. Columns that no caller reads
 * (notice, attribute, record, changereservedate) are not kept.
 */
class MemoItem {
	/** subject column: the note key sent back with the read notice */
	String memoKey;
	/** jid column: the sender ("me" rows hold the own account) */
	String senderId;
	/** name column: sender name, "me" for a sent memo */
	String senderName;
	/** name2 column: receiver names of a sent memo */
	String name2;
	/** receiver column: receiver ids, comma separated */
	String checklist;
	/** content column */
	String message;
	/** read column: 1 once read */
	int readState;
	/** realdate column: the server's key of the memo */
	String realDate;
	/** date column: epoch milliseconds */
	long date;
	/**
	 * image, video and reservedate are stored as received, with no parsing or splitting here.
	 */
	String image;
	String video;
	String reserveDate;

	/**
	 * All parameters except read and date are Strings, so the compiler cannot catch swapped
	 * positions; the four dropped ones still occupy their slots, and a misplaced argument would
	 * shift the kept fields.
	 */
	MemoItem(String subject, String jid, String name, String name2, String receiver,
			String notice, String attribute, String content, int read, String realdate,
			long date, String image, String record, String video, String reservedate,
			String changereservedate) {
		this.memoKey = subject;
		this.senderId = jid;
		this.senderName = name;
		this.name2 = name2;
		this.checklist = receiver;
		this.message = content;
		this.readState = read;
		this.realDate = realdate;
		this.date = date;
		this.image = image;
		this.video = video;
		this.reserveDate = reservedate;
	}
}
