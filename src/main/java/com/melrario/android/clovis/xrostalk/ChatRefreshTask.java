/*
 * Runnable that asks the service to send any pending receipts for the chatting screen's current
 * room.
 */
package com.melrario.android.clovis.xrostalk;

class ChatRefreshTask implements Runnable
{			
	final lo_chatting		chattingScreen;
	
	ChatRefreshTask (lo_chatting ps)
	{
		super ();
		this.chattingScreen = ps;
	}
	
	@Override
	public void run () 
	{	
		UCService.sendPendingReceipts (chattingScreen.roomId);	
	}			
}
