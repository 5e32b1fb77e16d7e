/*
 * Runnable that, for the chatting screen's room, reports a read count when unread messages exist,
 * then always sends the not-received and pending-receipt updates.
 */
package com.melrario.android.clovis.xrostalk;

class ChatUnreadRefreshTask implements Runnable
{			
	final lo_chatting		chattingScreen;
	
	ChatUnreadRefreshTask (lo_chatting ps)
	{
		super ();
		this.chattingScreen = ps;
	}
	
	@Override
	public void run () 
	{	
		int unreadCount = UCService.chatDb.getNotReceivedCount (chattingScreen.roomId);
		// With zero unread the read report is skipped; the count goes out as a decimal string, so
		// 3 becomes "3".
		if (unreadCount > 0)
		{
			UCService.sendChatRead (chattingScreen.roomId, Integer.toString (unreadCount));	
		}

		UCService.sendNotRecv (chattingScreen.roomId);
		UCService.sendPendingReceipts (chattingScreen.roomId);	
	}			
}
