/*
 * Settings activity where the user switches receive-push, sound and vibration notifications and
 * opens the alarm-call screen; each checkbox change is written to PreferenceStore by
 * onPreferenceChange. Its lifecycle methods work with static state in UCService. On resume it
 * marks the service idle, stops timers and listens for chat and memo broadcasts, and on pause it
 * clears the idle flag and drops the receiver. onUserLeaveHint and onRestart use UCService.active
 * and notifyEnabled to tell in-app navigation apart from leaving the app, and they show lo_lock on
 * return only after leaving the app.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Notification settings screen. The three checkboxes mirror PreferenceStore, which holds the real
 * values, and are refreshed from it on every resume.
 */
public class lo_setup_noti extends PreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	PreferenceStore settings = new PreferenceStore();
	
	/**
	 * Set when the alarm-call screen is launched, so that the next onPause keeps that forward
	 * slide instead of replacing it. onPause clears it again.
	 */
	boolean launchingAlarmCall = false;
	
    // to receive events from ucservice when new message arrives
    final BroadcastReceiver receiver = new SetupNotiReceiver(this);

    CheckBoxPreference recvPushPref;
    CheckBoxPreference soundPref;
    CheckBoxPreference vibrationPref;
    
    
	/**
	 * Shows a short custom toast near the top of the screen. With layout 0 the text is label
	 * followed by string resource tong_msg133, and string is ignored; any other layout shows
	 * string alone and ignores label.
	 */
	void showToast(int layout, String label, String string) {
		Toast toast = new Toast(this);
		
		View view = View.inflate(this, R.layout.custom_c2dm_toast, null);
		TextView viewMessage = (TextView) view.findViewWithTag("message");
	
		if (layout==0) {
			viewMessage.setText(label+getResources().getString(R.string.tong_msg133));
		} else {
			viewMessage.setText(string);
		}
		
		toast.setView(view);
		
		// Anchored to the top edge and offset 100 pixels downward.
		toast.setGravity(Gravity.TOP, 0, 100);

		toast.setDuration(Toast.LENGTH_SHORT);
		
		toast.show();

	}	    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.lo_setup_noti);
        setContentView(R.layout.lo_setup_button);
        
		settings.initialize(this);
		
		// When isUseFundrm is true the window gets FLAG_SECURE, which blocks screenshots and keeps
		// the content off non-secure displays.
		if(settings.isUseFundrm()) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		
		}
		
		getListView().setBackgroundColor(Color.WHITE);
		getListView().setCacheColorHint(Color.WHITE);
		
		setTheme(R.style.DarkText);
        
        // Each checkbox uses this activity as its change listener, so onPreferenceChange decides
        // what is stored. These key strings must match both the ones tested there and the
        // preference XML.
        recvPushPref = (CheckBoxPreference)findPreference("noti_recv_push");
		recvPushPref.setOnPreferenceChangeListener(this);
		recvPushPref.setChecked(settings.isRecvPushNotification());
		
		soundPref = (CheckBoxPreference)findPreference("noti_sound");
		soundPref.setOnPreferenceChangeListener(this);
		soundPref.setChecked(settings.isSoundNotification());
		
		vibrationPref = (CheckBoxPreference)findPreference("noti_vibration");
		vibrationPref.setOnPreferenceChangeListener(this);
		vibrationPref.setChecked(settings.isVibrationNotification());

		// A click on this entry reaches onPreferenceClick, which opens lo_setup_alarmcall.
		findPreference("noticescall").setOnPreferenceClickListener(this);
		((TextView)findViewById(R.id.listid)).setText(getResources().getString(R.string.tong_msg_notisetup));
		
		((Button)findViewById(R.id.lo_setup_button_save)).setVisibility(View.GONE);
		
		// Stops the timers in UCService while this screen is open, and also those in its dialog
		// screen, which is checked for null first.
		UCService.cancelTimers();
		if(UCService.dialogScreen != null)
			UCService.dialogScreen.cancelTimers();
    }
    

    @Override
    protected void onDestroy() {
		super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;

		switch (keyCode) {
		// No break here: after the back transition is set, control falls through to the default
		// case, so the framework still handles back and finishes the activity.
		case KeyEvent.KEYCODE_BACK: {
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		default:
			returnValue = super.onKeyDown(keyCode, event);
			break;
		}
		return returnValue;
	}
    
    @Override
    protected void onPause() {
		// Normal exits slide the screen out to the right. Just after the alarm-call screen is
		// launched, the forward animation chosen in onPreferenceClick is kept instead.
		if (!launchingAlarmCall) overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		
		launchingAlarmCall = false;
		
		UCService.setIdle(false);
		
		// Pairs with the registerReceiver in onResume. Unregistering a receiver that is not
		// registered throws IllegalArgumentException, so the two calls must stay balanced.
		unregisterReceiver(receiver);
		super.onPause();
    }
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {

		if (preference.getKey().equals("noti_recv_push")) {
			recvPushPref.setChecked((Boolean) newValue);
			settings.setRecvPushNotification((Boolean) newValue);
		}
		else if (preference.getKey().equals("noti_sound")) {
			soundPref.setChecked((Boolean) newValue);
			settings.setSoundNotification((Boolean) newValue);
		}
		else if (preference.getKey().equals("noti_vibration")) {
			vibrationPref.setChecked((Boolean) newValue);
			settings.setVibrationNotification((Boolean) newValue);
		}
		// Returning false stops the framework from applying the value itself; the checkbox and
		// PreferenceStore are updated above instead. Any other key changes nothing.
		return false;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (preference.getKey().equals("noticescall")) {
				Intent intent = new Intent( this, lo_setup_alarmcall.class);
				
				// Marks the launch as in-app navigation: the onUserLeaveHint fired by
				// startActivity sees active true and clears notifyEnabled, so the later onRestart
				// shows no lock screen.
				UCService.active = true;
				
				startActivity(intent);
				launchingAlarmCall = true;
	
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} 
		// Returning false leaves the click unconsumed, so the framework's default handling for the
		// preference still runs.
		return false;
	}

    
    @Override
    protected void onRestart() {
    	// notifyEnabled true means the app was left through home. On return, the lock screen is
    	// shown only if the lock is on and lockType is 0.
    	if (UCService.notifyEnabled) {
        	UCService.active = true;
        	
        	if (UCService.lockType == 0) {
        		if (settings.isUsedLock()) {
	        		Intent intent = new Intent(this, lo_lock.class);
	        		startActivity(intent);
        		}
        	}
        	
        } else {
        	UCService.active = false;
        }
    	
    	super.onRestart();
    }
	
    @Override
    protected void onResume() {
		UCService.setIdle(true);
		
		// stop all time lines when idle
		UCService.cancelTimers();
		if(UCService.dialogScreen != null)
			UCService.dialogScreen.cancelTimers();
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(6991);
		
		// Registered on each resume and removed on each pause, so chat and memo events reach
		// SetupNotiReceiver only while the screen is in the foreground.
		IntentFilter filter = new IntentFilter("com.melrario.android.clovis.action.IN_CHAT_MESSAGE");
		filter.addAction("com.melrario.android.clovis.action.IN_MEMO_MESSAGE");
		
		registerReceiver(receiver, filter);
		
		// Re-read on every resume so the checkboxes follow PreferenceStore after returning from
		// another screen.
		recvPushPref.setChecked(settings.isRecvPushNotification());
		soundPref.setChecked(settings.isSoundNotification());	
		vibrationPref.setChecked(settings.isVibrationNotification());
			
		super.onResume();
    }
	
    @Override
    protected void onStop() {
    	super.onStop();
    }	
	
	@Override
	protected void onUserLeaveHint() {
		
		// Sets the homekey flag in PreferenceStore on every leave hint, including the one fired
		// when this activity starts another.
		settings.setHomekeyFlag(true);
		
		// Example: after home is pressed with active false, notifyEnabled becomes true and
		// onRestart may show lo_lock. After a launch that set active true, notifyEnabled becomes
		// false and active is reset.
		if (!UCService.active) {
			UCService.notifyEnabled = true;
		} else {
			UCService.notifyEnabled = false;
			UCService.active = false;
		}
		super.onUserLeaveHint();
		
	}

}
