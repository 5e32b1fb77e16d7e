/*
 * Runs one delete on tbl_chatting_msg through the static UCService.chatDb handle, which must
 * already be set; a key with no rows deletes nothing.
 */
package com.melrario.android.clovis.xrostalk.db;

import android.content.Context;

import com.melrario.android.clovis.xrostalk.UCService;

/**
 * Removes all messages of one chat room from the local chat database.
 */
public class ChatMessageCleaner {

	public static void deleteChatMessages(Context context, String roomKey) {
		UCService.chatDb.db.delete("tbl_chatting_msg", "roomid=?", new String[] { roomKey });
	}
}
