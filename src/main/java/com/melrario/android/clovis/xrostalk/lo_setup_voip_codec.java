/*
 * Settings screen that leads to the audio codec picker, the video codec screen and a video size
 * chooser, or hides all three when isCodecView is false. Clicks arrive in onPreferenceClick, which
 * asks the bound AIDL service whether a call is active before it opens the audio picker. It sets
 * UCService.active before each launch, so the resulting leave hint counts as in-app navigation.
 * The video size entry shows a label built from the stored size key. While resumed, the screen
 * marks UCService idle and receives chat and memo broadcasts, and onUserLeaveHint with onRestart
 * decide whether lo_lock appears after the app was left.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class lo_setup_voip_codec extends PreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	PreferenceStore settings = new PreferenceStore();
	
	/**
	 * Set by the back key so that onPause also sets the slide-out-right transition. Other exits do
	 * not set it.
	 */
	boolean leavingByBack = false;

    // to receive events from ucservice when new message arrives
    final BroadcastReceiver receiver = new CodecSetupReceiver(this);
    
    /**
     * Maps the stored size key to a label; for example, "pref_preferred_video_size_vga_key" shows
     * "VGA(640x480)". Any other stored value leaves the current summary unchanged. It needs the
     * preference XML loaded, because it looks up voip_video_size.
     */
    public void updateVideoSizeSummary(){
    	Preference voipVideoSize = (Preference)findPreference("voip_video_size");
    	
    	String lastSelectedVideoSize = settings.getFmcVideoSize();
    	if(lastSelectedVideoSize.equals("pref_preferred_video_size_hd_key")){
    		voipVideoSize.setSummary("HD(1280x720)");
    	}
    	else if(lastSelectedVideoSize.equals("pref_preferred_video_size_vga_key")){
    		voipVideoSize.setSummary("VGA(640x480)");
    	}
    	else if(lastSelectedVideoSize.equals("pref_preferred_video_size_qvga_key")){
    		voipVideoSize.setSummary("QVGA(320x240)");
    	}
    	
    }
    
    /**
     * Shows a short custom toast at the top. Layout 0 joins label with string resource
     * tong_msg133; any other value shows string only.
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
		
		toast.setGravity(Gravity.TOP, 0, 100);

		toast.setDuration(Toast.LENGTH_SHORT);
		
		toast.show();

	}	    
  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.lo_setup_voip_codec);
        setContentView(R.layout.lo_setup_voip_button);
        
        settings.initialize(this);
        
        // When isUseFundrm is true, FLAG_SECURE blocks screenshots and keeps the window off
        // non-secure displays.
        if(settings.isUseFundrm())
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        
        getListView().setBackgroundColor(Color.WHITE);
		getListView().setCacheColorHint(Color.WHITE);
		
		setTheme(R.style.DarkText);
        
		// When isCodecView is false, the setting_codec category is removed, so none of the three
		// entries, nor their click listeners, are present.
		if( settings.isCodecView() ){
			Preference voipAudioCodec = (Preference)findPreference("voip_audio_codec");
			Preference voipVideoCodec = (Preference)findPreference("voip_video_codec");
			Preference voipVideoSize  = (Preference)findPreference("voip_video_size");
			
			updateVideoSizeSummary();
			
			voipAudioCodec.setOnPreferenceClickListener(this);
			voipVideoCodec.setOnPreferenceClickListener(this);
			voipVideoSize.setOnPreferenceClickListener(this);
			
		}else{
			
			 PreferenceScreen rootScreen = (PreferenceScreen) findPreference("lo_setup_voip_codec_screen");
			 PreferenceCategory setOptionCategory = (PreferenceCategory)  findPreference("setting_codec");
	
			// remove the codec category
			rootScreen.removePreference(setOptionCategory);
			
		}
		
		// The refresh button from the shared layout is hidden on this screen.
		Button mFmcRefBtn = (Button)findViewById(R.id.lo_setup_voip_refresh_fmc);
		mFmcRefBtn.setVisibility(View.GONE);

		
    }
    
    @Override
    protected void onDestroy() {
		super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;

		switch (keyCode) {
		// No break: after the transition and flag are set, control falls through so the framework
		// still handles back.
		case KeyEvent.KEYCODE_BACK: {
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			leavingByBack = true;
		}
		default:
			returnValue = super.onKeyDown(keyCode, event);
			break;
		}
		return returnValue;
	}
    
    @Override
    protected void onPause() {
		if (leavingByBack) overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		
		UCService.setIdle(false);
		// Pairs with the registerReceiver in onResume; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(receiver);
		
		super.onPause();
    }

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {		
		return false;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The audio picker opens only while no call is active; during a call a toast is shown
		// instead. While aidlService is not bound no call is active, so the picker opens. A
		// RemoteException is only logged, and nothing opens.
		if (preference.getKey().equals("voip_audio_codec")) {
			try {
				if( UCService.mainActivity.aidlService == null || !UCService.mainActivity.aidlService.isCalling()){
					Intent intent = new Intent( this, lo_setup_voip_audio_codec.class);
					
					// Set before startActivity so the leave hint it fires clears notifyEnabled and
					// onRestart skips the lock screen.
					UCService.active = true;
					
					startActivity(intent);
					
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else{
					Toast.makeText(this, getResources().getString(R.string.calling_not_codecSetting), Toast.LENGTH_SHORT).show();

				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (preference.getKey().equals("voip_video_codec")) {
			Intent intent = new Intent( this, lo_setup_voip_video_codec.class);
			
			UCService.active = true;
			
			startActivity(intent);
			
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else if (preference.getKey().equals("voip_video_size")) {
			// Lists the entries of R.array.video_size. VideoSizeClickListener gets this activity
			// to act on the chosen item.
			new AlertDialog.Builder(this).setItems(R.array.video_size, new VideoSizeClickListener(this)).show();			 			
		}
		
		// Returning false leaves the click unconsumed for any default handling.
		return false;
	}
    
    @Override
    protected void onRestart() {
    	// notifyEnabled true means the app was left through home. The lock screen is shown only if
    	// the lock is on and lockType is 0.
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
		
		IntentFilter filter = new IntentFilter("com.melrario.android.clovis.action.IN_CHAT_MESSAGE");
		filter.addAction("com.melrario.android.clovis.action.IN_MEMO_MESSAGE");
		
		// Registered on each resume and removed on each pause, so CodecSetupReceiver gets chat and
		// memo events only while this screen is in the foreground.
		registerReceiver(receiver, filter);
		 
		super.onResume();
    }
	
    @Override
    protected void onStop() {
    	super.onStop();
    }	
	
	@Override
	protected void onUserLeaveHint() {
		
		// Sets the homekey flag in PreferenceStore on every leave hint, including the one fired
		// when this screen starts another.
		settings.setHomekeyFlag(true);
		
		// Example: a leave hint after a launch that set active true clears notifyEnabled and
		// active. A leave hint from home with active false sets notifyEnabled, so onRestart may
		// show lo_lock.
		if (!UCService.active) {
			UCService.notifyEnabled = true;
		} else {
			UCService.notifyEnabled = false;
			UCService.active = false;
		}
		super.onUserLeaveHint();
		
	}

}
