/*
 * Lists memos from UCService.memoDb in a ListView through MemoListAdapter, reloading them on each
 * resume. A tap marks a memo read and opens it in lo_recv_memo or lo_memo depending on the sender.
 * A long press shows MemoPopupDialog. Deleting a memo posts message 0 to MemoHandler2 to refresh
 * the list, and updates the unread count only when the memo was unread.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ListView;

import java.util.ArrayList;

public class lo_record_memo extends Activity {
	ListView listView = null;
	/**
	 * The adapter is built over this same list object, so filling it in onResume changes what the
	 * list shows.
	 */
	ArrayList memos = new ArrayList();
	MemoListAdapter adapter;
	MemoPopupDialog optionsDialog;
	long lastId = 0;
	
	Handler handler = new MemoHandler2( this );
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.lo_record_memo );
		
		// getParent() is passed alongside this activity, since the screen can be embedded in a
		// parent activity.
		optionsDialog = new MemoPopupDialog( this, getParent(), R.style.Transparency_dialog );
		optionsDialog.getWindow().setGravity( Gravity.BOTTOM );
		
		adapter = new MemoListAdapter( this, R.layout.row_memo, memos );
		listView = ( ListView )findViewById( R.id.lo_record_memo_listview );
		setupListeners();
		listView.setAdapter( adapter );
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
		UCService.memoDb.loadMemos( memos );
		// Setting the adapter again makes the ListView rebuild its rows from the reloaded list.
		listView.setAdapter( adapter );
		
		super.onResume();
	}
	
	void setupListeners() {
		listView.setOnItemClickListener( new MemoItemClickListener( this ) );
		listView.setOnItemLongClickListener( new MemoItemLongClickListener( this ) );
	}
	
	void showOptions( MemoItem item ) {
		optionsDialog.setItem( item );
		optionsDialog.show();
	}
	
	void refresh() {
		// The refresh is posted as message 0 to the handler and runs later on the handler's
		// thread, not inside this call.
		Message msg = Message.obtain( handler, 0 );
		handler.sendMessage( msg );
	}
	
	void openReceivedMemo( MemoItem item ) {
		Intent intent = new Intent( this, lo_recv_memo.class );
		intent.putExtra( "notice", false);
		// indexOf > 0 needs an "@" after the first character; an id like "user1" becomes "user1@"
		// plus the XMPP server domain, and an id starting with "@" also gets the domain appended.
		if ( item.senderId.indexOf( "@" ) > 0 ) {
			intent.putExtra( "sender_jid", item.senderId );
		}
		else {
			intent.putExtra( "sender_jid", item.senderId + "@" + UCService.xmppConnection.getServerDomain() );
		}
		
		intent.putExtra( "sender_name", item.senderName );
		intent.putExtra( "recv_date", item.date );
		intent.putExtra( "recv_message", item.message );
		intent.putExtra( "image", item.image );
		intent.putExtra( "video", item.video );
		
		startActivity( intent );
	}
	
	void openMemoEditor( MemoItem item ) {
		Intent intent = new Intent( this, lo_memo.class );
		intent.putExtra( "checklist", item.checklist );
		intent.putExtra( "message", item.message );
		intent.putExtra( "image", item.image );
		intent.putExtra( "video", item.video );
		intent.putExtra( "realdate", item.realDate );

		startActivity( intent );
	}
	
	void openMemo( MemoItem item ) {
		// The memo is marked read in the database and in the item before it opens, so the row
		// shows it as read on the next refresh.
		UCService.memoDb.markRead( item.senderId, Long.toString( item.date ) );
		item.readState = 1;
		
		// A sender name of exactly "me" marks the user's own memo, which opens in the editor; any
		// other name opens the received-memo viewer.
		if ( !item.senderName.equals( "me" ) ) {
			openReceivedMemo( item );
		}
		else {
			openMemoEditor( item );
		}
	}
	
	void deleteMemo( MemoItem item ) {

		
		UCService.memoDb.deleteMemo( item.senderId, Long.toString( item.date ) );
		refresh();
		
		// readState 0 means unread, so the unread count changes only when an unread memo is
		// deleted.
		if ( item.readState == 0 ) {
			UCService.updateMessageCount();
		}
	}
}
