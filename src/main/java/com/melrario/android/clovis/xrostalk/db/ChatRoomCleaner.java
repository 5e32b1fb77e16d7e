/*
 * Runs one delete on tbl_chatting_room through the static UCService.chatDb handle, binding the key
 * as an argument so its text is never read as SQL; an unknown key deletes nothing.
 */
package com.melrario.android.clovis.xrostalk.db;

import android.content.Context;

import com.melrario.android.clovis.xrostalk.UCService;

/**
 * Removes one chat room row from the local chat database (the room's messages are removed by
 * ChatMessageCleaner).
 */
public class ChatRoomCleaner {

	public static void deleteChatRoom(Context context, String roomKey) {
		UCService.chatDb.db.delete("tbl_chatting_room", "roomid=?", new String[] { roomKey });
	}
}
