/*
 * Shows one received memo or notice taken from the intent extras, marks it read in
 * UCService.memoDb and updates the unread count on creation. onCreate builds the sender line, the
 * formatted receive time and a title, and the notice flag, htmlNoticeEnabled and the message
 * prefix together choose which views are shown. Attachments are held as ThumbnailLoader objects in
 * one list; parseAttachments fills it and showAttachments turns it into rows. onStart starts
 * RecvMemoLoadRunnable on a new thread behind a loading dialog when image data exists and the list
 * is empty. The lock screen check runs in onStart or onRestart, coordinated by the resumed flag
 * and the static UCService active and notifyEnabled flags.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class lo_recv_memo extends Activity implements View.OnClickListener {
	/**
	 * Set in onRestart and cleared in onStart, which Android calls right after onRestart, so the
	 * lock check runs only once per restart.
	 */
	boolean resumed = false;
	
	String senderJid;
	String subject = "";
	String senderName = "";
	boolean notice = false;
	String imageList = "";
	String videoList = "";
	String type = "memo";
	String message = "";
	long receivedDate = 0;
	EditText messageView;
	PreferenceStore settings = new PreferenceStore();
	LinearLayout fileListLayout = null;
	/**
	 * Holds ThumbnailLoader entries; cleared in onCreate and checked in onStart so loading starts
	 * only while it is empty.
	 */
	ArrayList attachments = new ArrayList();
	CustomProgressDialog loadingDialog = null;
	
	FilePopupDialog3 menuDialog;
	ClipboardManager clipboard;
	
	Handler handler = new RecvMemoHandler( this );
	
	final BroadcastReceiver receiver = new IncomingMessageReceiver( this );
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.lo_recv_memo );
		
		clipboard = ( ClipboardManager )getSystemService( CLIPBOARD_SERVICE );
		
		settings.initialize( this );
		
		TextView txtView = null;
		
		// The extras must be present; lo_record_memo.openReceivedMemo supplies every key read
		// here.
		Bundle extras = this.getIntent().getExtras();
		senderJid = extras.getString( "sender_jid" );
		senderName = extras.getString( "sender_name" );
		receivedDate = extras.getLong( "recv_date" );
		message = extras.getString( "recv_message" );
		notice = extras.getBoolean( "notice" );
		imageList = extras.getString( "image" );
		videoList = extras.getString( "video" );
		
		// Opening the memo marks it read at once, so the unread count is updated before anything
		// is shown.
		UCService.memoDb.markRead( senderJid, Long.toString( receivedDate ) );
		UCService.updateMessageCount();
		
		messageView = ( EditText )this.findViewById( R.id.lo_recv_memo_et_message );
		messageView.setTextSize(UCService.prefs.getMsgFontSize());
		messageView.setOnLongClickListener( new RecvMemoLongClickListener( this ) );
		
		String name = "From. " + senderName;
		SpannableStringBuilder tolist = new SpannableStringBuilder( name );
		// The span covers indexes 0 and 1, coloring only "Fr" of "From. " grey.
		tolist.setSpan( new ForegroundColorSpan( Color.parseColor( "#636363" ) ), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
		txtView = ( TextView )this.findViewById( R.id.lo_recv_memo_tv_tolist );
		txtView.append( tolist );
		txtView.setTextSize(UCService.prefs.getMsgFontSize());
		
			Date date = new Date( receivedDate );
		    
	        // The text is the fixed label, then the date as yyyy.MM.dd and a space, then the time
	        // as HH:mm:ss, both formatted in the device's default time zone.
	        String fDate = "수신시각 : ";
			fDate += DateFormat.format( "yyyy.MM.dd ", date ).toString();
	        SimpleDateFormat formatter4 = new SimpleDateFormat("HH:mm:ss");
	        fDate += formatter4.format( date );
	        
	    txtView = ( TextView )this.findViewById( R.id.lo_recv_memo_tv_date );
	    txtView.setText( fDate );
		

	    Button backButton = ( Button )this.findViewById( R.id.lo_recv_memo_bt_return );
	    // A non-notice memo gets the received-memo title and a visible back button wired to
	    // onClick; a notice hides the back button and shows the message unless the HTML-notice
	    // case below applies.
	    if(notice) {
	    	if(UCService.htmlNoticeEnabled){
	    		// With HTML notices on, a message starting with "<span/>" hides the message view
	    		// entirely and makes the back button INVISIBLE, which keeps its space in the
	    		// layout, unlike GONE in the other branches.
	    		if(message.startsWith("<span/>")) {
	    			txtView = ( TextView )this.findViewById(R.id.lo_recv_memo_tv_title);
					txtView.setText(getResources().getString(R.string.notify));
					backButton.setVisibility(View.INVISIBLE);
					messageView.setVisibility(View.GONE);
	    		}
				else if(!message.startsWith("<span/>")){
					messageView.setVisibility( View.VISIBLE );
					messageView.setText( message );
					txtView = ( TextView )this.findViewById(R.id.lo_recv_memo_tv_title);
					txtView.setText(getResources().getString(R.string.notify));
					backButton.setVisibility(View.GONE);
				}
	    	}
	    	else{
	    		messageView.setVisibility( View.VISIBLE );
				messageView.setText( message );
				txtView = ( TextView )this.findViewById(R.id.lo_recv_memo_tv_title);
				txtView.setText(getResources().getString(R.string.notify));
				backButton.setVisibility(View.GONE);
	    	}
		}
		else {
			messageView.setVisibility( View.VISIBLE );
			messageView.setText( message );
			txtView = ( TextView )this.findViewById(R.id.lo_recv_memo_tv_title);
			txtView.setText(getResources().getString(R.string.tong_recv_memo));
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener( this );
		}

		
		fileListLayout = ( LinearLayout )findViewById( R.id.lo_recv_memo_ll_filelist );
		// The list starts empty, so the check in onStart starts a load on the first start.
		attachments.clear();
		
		loadingDialog = new CustomProgressDialog( this, R.style.Transparency_dialog );
		loadingDialog.setCancelable( false );
		
		menuDialog = new FilePopupDialog3( this, this, R.style.Transparency_dialog );
		menuDialog.getWindow().setGravity( Gravity.BOTTOM );
		
		// C2dm_Dialog timers are cancelled only while UCService.dialogScreen is set.
		UCService.cancelTimers();
		if (UCService.dialogScreen != null) {
			C2dm_Dialog.cancelTimers();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lo_recv_memo_bt_return:
			openMemoEditor();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		// Back finishes with the slide-out animation, and the event still goes to the default
		// handling afterwards.
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {
			finish();
			this.overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right );
		}
		
		return super.onKeyDown( keyCode, event );
	}
	@Override
	protected void onDestroy() {
		menuDialog.dismiss();
		
		// Clears the static UCService.memoScreen reference.
		UCService.memoScreen = null;
		
		super.onDestroy();
	}
	
	@Override
	protected void onRestart() {
		// Tells the onStart that follows that the lock check has already run here.
		resumed = true;
		
		if ( UCService.notifyEnabled ) {
			UCService.active = true;
			
			if ( UCService.lockType == 0 ) {
				if ( settings.isUsedLock() ) {
					Intent intent = new Intent( this, lo_lock.class );
					this.startActivity( intent );
				}
			}
		}
		else {
			UCService.active = false;
		}
		
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		UCService.setIdle( true );
		UCService.cancelTimers();
		if (UCService.dialogScreen != null) {
			C2dm_Dialog.cancelTimers();
		}
		
		IntentFilter filter = new IntentFilter( "com.melrario.android.clovis.action.IN_CHAT_MESSAGE" );
		filter.addAction( "com.melrario.android.clovis.action.IN_MEMO_MESSAGE" );
		registerReceiver( receiver, filter );
		
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		UCService.setIdle( false );
		
		this.unregisterReceiver( receiver );
		
		super.onPause();
	}
	
	@Override
	protected void onUserLeaveHint() {
		if ( !UCService.active ) {
			UCService.notifyEnabled = true;
		}
		else {
			UCService.notifyEnabled = false;
			UCService.active = false;
		}
		
		super.onUserLeaveHint();
	}
	
	final void showAttachments() {
		// Removes the old rows first, so calling this again does not duplicate rows; an empty list
		// hides the whole file area.
		if ( attachments.size() > 0 ) {
			fileListLayout.setVisibility( View.VISIBLE );
			fileListLayout.removeAllViews();
			
			LayoutInflater inflater = ( LayoutInflater )getSystemService( Activity.LAYOUT_INFLATER_SERVICE );
			
			ThumbnailLoader thumb = null;
			View row = null;
			ImageView image = null;
			
			for ( Iterator i = attachments.iterator(); i.hasNext(); ) {
				thumb = ( ThumbnailLoader )i.next();
				row = inflater.inflate( R.layout.row_memo_filelist, null );
				image = ( ImageView )row.findViewById( R.id.row_memo_filelist_image );
				
				// The tag carries the attachment's URL to the touch listener; types other than 0,
				// 1 and 2 get no touch listener.
				image.setTag( thumb.url );
				image.setImageBitmap( thumb.bitmap );
				image.setFocusable( true );
				image.setFocusableInTouchMode( true );
				
				// 0 = image, 1 = video, 2 = other file
				if ( thumb.type == 0 ) {
					image.setOnTouchListener( new ImageTouchListener2( this ) );
				}
				else if ( thumb.type == 1 ) {
					image.setOnTouchListener( new VideoTouchListener( this ) );
				}
				else if ( thumb.type == 2 ) {
					image.setOnTouchListener( new PopupTouchListener( this ) );
				}
				
				TextView txtView = ( TextView )row.findViewById( R.id.row_memo_filelist_delete );
				// The delete label is hidden because attachments on a received memo are read-only.
				txtView.setVisibility( View.INVISIBLE );
				
				fileListLayout.addView( row );
			}
		}
		else {
			fileListLayout.setVisibility( View.GONE );
		}
	}

	void showClipboardMenu() {
		// Items come from the read_only_clipboard_items array and selections go to
		// RecvMemoConfirmListener.
		new AlertDialog.Builder( this )
		.setItems( R.array.read_only_clipboard_items, new RecvMemoConfirmListener( this ) ).show();
	}

    void showToast( int type, String param, String name ) {
    	
    	Toast toast = new Toast(this);
        View layout = View.inflate(this, R.layout.custom_c2dm_toast, null);
        
        TextView text = (TextView)layout.findViewWithTag("message");
        
        if ( type == 0 ) {
        	text.setText( param + this.getResources().getString( R.string.tong_msg133 ) );
        }
        else {
        	text.setText( name );
        }

        toast.setView(layout);
        toast.setGravity(Gravity.TOP, 0, 100);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

	final void parseAttachments( String data ) {
		// Entries are separated by ";;" and tagged by prefix; "image&&a.jpg;;file&&b.pdf" adds a
		// type 0 loader for "a.jpg" and a type 2 loader for "b.pdf". Entries with no known prefix
		// are skipped, and empty data adds nothing.
		String[] list = data.split( ";;" );
		
		for ( int i = 0; i < list.length; i ++ ) {
			if ( list[i].startsWith( "image&&" ) ) {
				// replace removes every occurrence of the prefix in the entry, not only the
				// leading one.
				attachments.add( new ThumbnailLoader( 0, "", list[i].replace( "image&&", "" ) ) );
			}
			else if ( list[i].startsWith( "video&&" ) ) {
				attachments.add( new ThumbnailLoader( 1, "", list[i].replace( "video&&", "" ) ) );
			}
			else if ( list[i].startsWith( "file&&" ) ) {
				attachments.add( new ThumbnailLoader( 2, "", list[i].replace( "file&&", "" ) ) );
			}
		}
	}

	final void copyMessage() {
		copyToClipboard( messageView.getText().toString() );
	}

	final void copyToClipboard( String data ) {

		// An empty message leaves the clipboard unchanged.
		if ( data.length() > 0 ) {
			clipboard.setText( data );
		}
	}

	final void openMemoEditor() {
		Intent intent = new Intent( this, lo_memo.class );
		// Removes "/Smack" from the sender's JID before using it as the reply's recipient.
		intent.putExtra( "checklist", senderJid.replace("/Smack", "") );
		intent.putExtra( "message", "" );
		intent.putExtra( "name", senderName );
		
		// Setting active before starting the editor makes onUserLeaveHint, if it runs next, take
		// its else branch, so no lock screen opens on return.
		UCService.active = true;
		this.startActivity( intent );
		overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left );
	}
	
	@Override
	protected void onStart() {
		
		// On a first start the lock check runs here; after a restart onRestart has already run it,
		// so only the flag is reset.
		if ( !resumed ) {
			if ( UCService.notifyEnabled ) {
				UCService.active = true;
				
				if ( UCService.lockType == 0 ) {
					if ( settings.isUsedLock() ) {
						Intent intent = new Intent( this, lo_lock.class );
						this.startActivity( intent );
					}
				}
			}
			else {
				UCService.active = false;
			}
		}
		else {
			resumed = false;
		}
		
		if ( imageList != null ) {
			// A load starts only when image data exists and nothing has been loaded yet; the
			// dialog is shown before the thread starts, so it is up for the whole load.
			if ( imageList.length() > 0 && attachments.size() <= 0 ) {
				Thread thread = new Thread( new RecvMemoLoadRunnable( this ) );
				loadingDialog.show();
				thread.start();
			}
		}
		
		super.onStart();
	}
}
