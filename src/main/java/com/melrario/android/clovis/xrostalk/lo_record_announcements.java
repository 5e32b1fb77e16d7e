/*
 * Shows the announcements screen: a ViewPager with a two-button RadioGroup filter, where the
 * second button takes a locale-specific title from PreferenceStore and is hidden when no title or
 * no web URL is stored. Screen state is shared with other code through static UCService fields:
 * this instance is published as announcementsScreen, idle and timers are toggled around resume and
 * pause, and the active and notifyEnabled flags pass between onUserLeaveHint and onRestart to
 * decide whether the lock screen opens. A broadcast receiver for the chat and memo message actions
 * is registered only while the screen is resumed.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

public class lo_record_announcements extends Activity {
	PreferenceStore settings = new PreferenceStore();
	CustomProgressDialog loadingDialog = null;
	RadioGroup filterGroup;
	ViewPager pager;
	
	WebView webView = null;
	AnnouncementsWebViewClient loader = new AnnouncementsWebViewClient( this );
	AnnouncementsChromeClient observer = new AnnouncementsChromeClient( this );
	Handler handler = new AnnouncementHandler( this );
	
	final BroadcastReceiver receiver = new AnnouncementReceiver( this );
	
	RadioButton allButton = null;
	RadioButton missedButton = null;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.lo_record_announcements );
		
		settings.initialize( this );
		
		// FLAG_SECURE makes the system treat the window as secure, so its content is kept out of
		// screenshots and non-secure displays.
		if ( settings.isUseFundrm() ) {
			super.getWindow().addFlags( WindowManager.LayoutParams.FLAG_SECURE );
		}
		
		// Publishes this instance through the static UCService.announcementsScreen field.
		UCService.announcementsScreen = this;
		settings.initialize(this);
		
		filterGroup = ( RadioGroup )this.findViewById( R.id.lo_noti_radiogroup );
		
		FrameLayout flay = (FrameLayout)this.findViewById(R.id.lo_noti_framelayout);
		
		allButton = ( RadioButton )this.findViewById( R.id.lo_noti_rb_list1 );
		allButton.setTag( "callog_all" );
		missedButton = ( RadioButton )this.findViewById( R.id.lo_noti_rb_list2 );
		missedButton.setTag( "callog_missed" );
		
		// The checked button gets white text and the other black, so the first tab starts out as
		// the selected one.
		allButton.setChecked( true );
		allButton.setTextColor( Color.parseColor( "#ffffff" ) );
		missedButton.setTextColor( Color.parseColor( "#000000" ) );
		
		if ( settings.getNWebTitle().length() > 0 ) {
			
			// Title is stored as "default&&korean&&japanese"
			String[] array = settings.getNWebTitle().split( "&&" );
			String title = "";
			// ko_KR reads index 1 and ja_JP index 2, so those locales need at least two or three
			// parts in the stored title; for "A&&B&&C" ko_KR shows "B", ja_JP shows "C" and every
			// other locale shows "A".
			if( UCService.localeCode.equals("ko_KR")) {
				title = array[1];
			}
			else if(UCService.localeCode.equals("ja_JP")) {
				title = array[2];
			}
			else {
				title = array[0];
			}
			
			missedButton.setText( title );
		}
		else {
			missedButton.setVisibility( View.GONE );
		}
		
		pager = ( ViewPager )this.findViewById( R.id.lo_noti_viewpager );
		// The application context goes to the adapter next to the activity itself.
		pager.setAdapter( new AnnouncementsPagerAdapter( this, this.getApplicationContext() ) );
		pager.setOnTouchListener( new EmptyTextTouchListener( this ) );
		pager.setOnPageChangeListener( new AnnouncementsPageChangeListener( this ) );
		
		Button refresh = ( Button )this.findViewById( R.id.lo_ann_refresh );
		refresh.setOnClickListener( new AnnouncementsTabClickListener( this ) );
		
		filterGroup.setOnCheckedChangeListener( new AnnouncementsCheckedChangeListener( this ) );
		
		// With no stored web URL the second tab is hidden even when a title exists, and the first
		// button and frame switch to the plain navigation bar look.
		if ( settings.getNWebUrl().length() <= 0 ) {
			missedButton.setVisibility( View.GONE );
			allButton.setBackgroundResource( 0 );
			flay.setBackgroundResource(R.drawable.basic_navigationbar_bg);
		}
		
		// Not cancelable, so the back key does not dismiss the loading dialog.
		loadingDialog = new CustomProgressDialog( this, R.style.Transparency_dialog );
		loadingDialog.setCancelable( false );
	}
	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		boolean returnValue = false;
		
		// Back steps back inside the web view only while its current URL contains "view.html" and
		// it has history; any other key, or back on another page, goes to the default handling.
		if ( ( keyCode == KeyEvent.KEYCODE_BACK ) && ( webView.getUrl().contains( "view.html" ) ) && webView.canGoBack() ) {
			webView.goBack();
			returnValue = true;
		}
		else {
			returnValue = super.onKeyDown( keyCode, event );
		}
		
		return returnValue;
	}
	
    /**
     * Type 0 shows param followed by the tong_msg133 string; any other type shows name alone. The
     * text view is found by the tag "message" in the inflated layout.
     */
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
        // Placed at the top of the screen, 100 pixels down.
        toast.setGravity(Gravity.TOP, 0, 100);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
	
	@Override
	protected void onRestart() {
		// notifyEnabled is set by onUserLeaveHint. After an outside leave the screen is marked
		// active, and the lock screen opens first when the lock type is 0 and the lock is in use.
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
		// Idle is set true on resume and back to false in onPause, so UCService sees the screen's
		// state between those two calls.
		UCService.setIdle( true );
		UCService.cancelTimers();
		
		// Registered here and unregistered in onPause so each register has one matching
		// unregister; Android throws IllegalArgumentException when unregistering a receiver that
		// is not registered.
		IntentFilter filter = new IntentFilter( "com.melrario.android.clovis.action.IN_CHAT_MESSAGE" );
		filter.addAction( "com.melrario.android.clovis.action.IN_MEMO_MESSAGE" );
		registerReceiver( receiver, filter );
		
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		
		// Sets the slide animation used for the transition away from this screen.
		this.overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right );
		UCService.cancelTimers();
		UCService.setIdle(false);
		this.unregisterReceiver( receiver );
		
		super.onPause();
	}
	
	@Override
	protected void onUserLeaveHint() {
		// Leaving while active is false marks notifyEnabled, so the next onRestart sets active and
		// may open lo_lock; leaving while active is true clears both flags, so the return opens no
		// lock screen.
		if ( !UCService.active ) {
			UCService.notifyEnabled = true;
		}
		else {
			UCService.notifyEnabled = false;
			UCService.active = false;
		}
		
		super.onUserLeaveHint();
	}
}
