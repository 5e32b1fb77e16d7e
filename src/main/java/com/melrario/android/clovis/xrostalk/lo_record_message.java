/*
 * Lists chat rooms from a cursor returned by UCService.chatDb.getRoomList through RoomListAdapter,
 * re-querying the cursor on each resume. A tap opens lo_chatting with the room id, name and a key
 * string built from the room's members and calls. A long press shows MessagePopupDialog.
 * markRoomRead deletes the room and its messages, refreshes the list, sends an outgoing chat to
 * the room and updates the unread count.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ListView;

import com.melrario.android.clovis.xrostalk.db.ChatMessageCleaner;
import com.melrario.android.clovis.xrostalk.db.ChatRoomCleaner;

public class lo_record_message extends Activity {
	ListView listView;
	MessagePopupDialog optionsDialog;
	PreferenceStore settings = new PreferenceStore();
	Cursor cursor = null;
	RoomListAdapter adapter = null;
	Handler handler = new MessageListHandler( this );
	
	long lastId = 0;
	
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		
		setContentView( R.layout.lo_record_message );
		settings.initialize( this.getApplicationContext() );
		
		listView = ( ListView )findViewById( R.id.lo_record_message_listview );
		cursor = UCService.chatDb.getRoomList();
		// The adapter is built with the chat database's context rather than this activity.
		adapter = new RoomListAdapter( UCService.chatDb.context, cursor );
		listView.setAdapter( adapter );
		
		optionsDialog = new MessagePopupDialog( this, getParent(), R.style.Transparency_dialog );
		optionsDialog.getWindow().setGravity( Gravity.BOTTOM );
		
		listView.setOnItemClickListener( new MessageItemClickListener( this ) );
		listView.setOnItemLongClickListener( new MessageItemLongClickListener( this ) );
		
	}
	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		boolean returnValue = false;
		
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {
			
			// Back goes to the home screen instead of closing the tab
			Intent intent = new Intent();
			intent.setAction( Intent.ACTION_MAIN );
            intent.addCategory( Intent.CATEGORY_HOME );
            
            startActivity( intent );
			returnValue = true;
		}
		else {
			returnValue = super.onKeyDown( keyCode, event );
		}
		
		return returnValue; 
	}
	
	@Override
	protected void onPause() {
		UCService.setIdle( false );
		
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		UCService.setIdle( true );
		// requery reruns the cursor's query so the list reflects rooms changed while the screen
		// was away.
		cursor.requery();
		adapter.notifyDataSetChanged();
		
		super.onResume();
	}
	
	void markRoomRead( String room ) {
		// Deletes the room's row and all its messages, then re-queries so the deleted room drops
		// out of the list.
		ChatRoomCleaner.deleteChatRoom( this, room );
		ChatMessageCleaner.deleteChatMessages( this, room );
		cursor.requery();
		adapter.notifyDataSetChanged();
		
		long time = System.currentTimeMillis();
		// Sends to the room a string built as jid + "/" + platformName + ":" + myName together
		// with the current time in milliseconds as text; jid "u@d", platform "P" and name "N" give
		// "u@d/P:N".
		UCService.sendOutgoingChat( room, settings.getJid() + "/" + UCService.platformName + ":" + settings.getMyName(), Long.toString( time ) );
		UCService.updateMessageCount();
	}
	
	void showOptions( String room, String roomName, String keys, String calls ) {
		optionsDialog.setValues( room, roomName, keys, calls );
		optionsDialog.show();
	}
	
	void openChat( String room, String roomName, String keys, String calls ) {
		Intent i = new Intent( this, lo_chatting.class );
		i.putExtra( "roomid", room );
		i.putExtra( "roomname", roomName );
		
		// keys and calls are comma-separated lists paired by index, so calls needs at least as
		// many entries as keys.
		String[] buddies = keys.split( "," );
		String[] callList = calls.split( "," );
		
		// With keys "a,b" and calls "1,2" the key becomes "a:1;b:2;". A single member skips the
		// loop, so "a" and "1" give "a:1" with no trailing semicolon.
		if (buddies.length > 1) {
			String key = "";
			for (int j = 0; j < buddies.length; j++) {
				UCService.getContactName(buddies[j]);
				String mapKey = buddies[j] + ":" + callList[j];
				key += mapKey + ";";
			}
			
			i.putExtra("key", key);
		} 
		else {
			i.putExtra("key", keys + ":" + calls);
		}
		
		startActivity( i );
	}
}
