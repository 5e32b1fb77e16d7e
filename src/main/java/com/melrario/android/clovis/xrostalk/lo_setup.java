/*
 * Settings screen built from the lo_setup preference XML: three check boxes are mirrored by hand
 * to PreferenceStore, and the other entries open sub-screens. Every launch of another screen first
 * sets UCService.active. onUserLeaveHint and onRestart use that flag and notifyEnabled to tell one
 * of those launches from the user leaving, and to show the lock screen on return. The version
 * entry is opened for a result, after which onActivityResult may open an address from settings,
 * broadcast a stop action and close. A receiver for chat and memo messages is registered only
 * while the screen is resumed.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class lo_setup extends PreferenceActivity 
		implements
			Preference.OnPreferenceChangeListener,
			Preference.OnPreferenceClickListener {
	/**
	 * Kept as fields so onPreferenceChange and onResume can set their checked state from
	 * PreferenceStore.
	 */
	CheckBoxPreference favoriteGroupPreference;
	CheckBoxPreference runTypePreference;
	CheckBoxPreference backKeyPreference;
	PreferenceStore settings = new PreferenceStore();
	long lastTime = 0;
	final BroadcastReceiver receiver = new SetupMessageReceiver(this);
	Button saveButton;
	/**
	 * Result 0 shows text1 followed by a fixed string resource, and any other result shows text2
	 * alone, in a short toast 100 pixels below the top.
	 */
	void showCustomToast(int result, String text1,String text2){
		Toast toast = new Toast(this);
    	
    	 //레이아웃 인플레이션해서 소스에서 참조하기
        View toastLayout = View.inflate(this, R.layout.custom_c2dm_toast, null);
        TextView message =(TextView) toastLayout.findViewWithTag("message");

		if(result==0){
			message.setText(text1+getResources().getString(R.string.tong_msg133));
		}else{
			message.setText(text2);
		}
		
        toast.setView(toastLayout);
        toast.setGravity(Gravity.TOP, 0, 100);
        
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
	}
    /**
     * Handles only a successful result for request code 0, which only the version entry uses. When
     * its close extra is true, appinfo "talk" selects getAppUrl and anything else getFmcAppUrl. A
     * missing appinfo or a failed launch is caught and printed, and the screen broadcasts, waits a
     * second and finishes either way.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if(resultCode==RESULT_OK&&requestCode==0) {
    		if(data.getExtras().getBoolean("close")) {
	    		try {
	    			String url = "";
					if(data.getExtras().getString("appinfo").equals("talk")) {
						url = settings.getAppUrl();
					} else {
						url = settings.getFmcAppUrl();
					}
					Intent myIntent = new Intent(Intent.ACTION_VIEW);
					myIntent.setData(Uri.parse(url));
					// Set before startActivity so the leave hint this launch causes counts as an
					// internal launch in onUserLeaveHint.
					UCService.active = true;
					startActivity(myIntent);    		    			
	    		} catch(Exception ex) {
	    			System.out.println(ex.getMessage());
	    		}
	    		Intent intent = new Intent();
	    		intent.setAction("action_tongyang_msg_stop");
				sendBroadcast(intent);
				try {
					Thread.sleep(1000);
				} catch(Exception ex) {};
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    		}
    	}
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Builds the preference list, attaches this class as listener, and loads the three check
     * states from PreferenceStore. The version entry shows its icon only when UCService.appVersion
     * differs from the server's recorded version.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.lo_setup);    	
        setContentView(R.layout.lo_setup_button);
        // FLAG_SECURE keeps the window's contents out of screenshots and non-secure displays.
        if(settings.isUseFundrm()){
        	this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    	settings.initialize(this);
    	getListView().setBackgroundColor(Color.WHITE);
    	getListView().setCacheColorHint(Color.WHITE);
    	this.setTheme(R.style.DarkText);
    	IconPreference versionPreference = (IconPreference) findPreference("version");
    	versionPreference.setSummary(UCService.appVersion);
    	if(UCService.appVersion.equals(settings.getAppVersionServer())) {
    		versionPreference.setShowIcon(false);
    	} else {
    		versionPreference.setShowIcon(true);
    	}
    	versionPreference.setOnPreferenceClickListener(this);
    	Preference notificationPreference = (Preference) findPreference("NOTISETTING");
    	notificationPreference.setOnPreferenceClickListener(this);
    	Preference cmPreference = (Preference) findPreference("chatandmemosetting");
    	cmPreference.setOnPreferenceClickListener(this);
    	Preference fmcPreference = (Preference) findPreference("fmcset");
    	fmcPreference.setOnPreferenceClickListener(this);
    	
    	favoriteGroupPreference = (CheckBoxPreference) findPreference("favoritebasicgroup");
    	favoriteGroupPreference.setOnPreferenceChangeListener(this);
    	favoriteGroupPreference.setChecked( (settings.isBasicFavorites()) );

    	backKeyPreference = (CheckBoxPreference) findPreference("BACKKEY");
    	backKeyPreference.setOnPreferenceChangeListener(this);
    	backKeyPreference.setChecked( (settings.isBackkeyEnd()) );   	
    	
    	Preference safelockPreference = (Preference) findPreference("safelock");
    	safelockPreference.setOnPreferenceClickListener(this);   	
    	Preference dataManagerPreference = (Preference) findPreference("datamanager");
    	dataManagerPreference.setOnPreferenceClickListener(this);
    	
    	runTypePreference = (CheckBoxPreference) findPreference("FMCSERVICERUNTYPE");
    	runTypePreference.setOnPreferenceChangeListener(this);
    	runTypePreference.setChecked( (settings.isBackgroundRunFmc()) );
    	try {
    		// the run type option only applies when an FMC service is present
    		if(UCService.mainActivity.aidlService==null) {
    	    	PreferenceCategory basicSetting = (PreferenceCategory) findPreference("basic_setting");
    	    	basicSetting.removePreference(runTypePreference);
    		}
    	} catch(Exception ex) {
    		// If the lookup throws, for example with no mainActivity, the error is printed and the
    		// run type option stays on screen.
    		ex.printStackTrace();
    	}
    	saveButton= (Button) findViewById(R.id.lo_setup_button_save);
    	// Hidden because onPreferenceChange stores each value as soon as it changes.
    	saveButton.setVisibility(View.GONE);
    }
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Back always closes this screen with the left-to-right slide, the reverse of the one used
     * when opening sub-screens.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
    		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }    
	/**
	 * An exception here, such as for a receiver that was never registered, is printed instead of
	 * thrown.
	 */
	protected void onPause() {
		try {
	 		UCService.setIdle(false);
	        unregisterReceiver(receiver);
		} catch(Exception ex) {
			System.out.println(ex.getMessage());
		}
		super.onPause();
	}	    	
	/**
	 * Stores the value in PreferenceStore and sets the box by hand, then returns false so the
	 * framework does not also persist it in its own default preferences. A run type change is also
	 * passed to the FMC service's setEnabled when that service exists, ignoring any error.
	 */
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if(preference.getKey().equals("BACKKEY")) {
	    	backKeyPreference.setChecked((Boolean)newValue);
	    	settings.setBackkeyEnd( ((Boolean)newValue).booleanValue() );
	    } else if(preference.getKey().equals("FMCSERVICERUNTYPE")) {
	    	runTypePreference.setChecked((Boolean)newValue);
	    	settings.setBackgroundRunFmc( ((Boolean)newValue).booleanValue() );
	    	if(UCService.mainActivity.aidlService!=null) {
	    		try {
	    			UCService.mainActivity.aidlService.setEnabled(((Boolean)newValue).booleanValue());
	    		} catch(Exception ex) {};
	    	}
	    } else if(preference.getKey().equals("favoritebasicgroup")) {
	    	favoriteGroupPreference.setChecked((Boolean)newValue);
	    	settings.setBasicFavorites( ((Boolean)newValue).booleanValue() );
	    }
		return false;
	}
	/**
	 * Opens the screen for the clicked key, setting UCService.active first each time. Only the
	 * version screen is started for a result, using request code 0 to match onActivityResult.
	 */
	public boolean onPreferenceClick(Preference preference) {
		if(preference.getKey().equals("version")) {
			Intent intent = new Intent(lo_setup.this, lo_versioninfo.class);
			UCService.active = true;
			startActivityForResult(intent, 0);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else if(preference.getKey().equals("NOTISETTING")) {
			Intent intent = new Intent(lo_setup.this, lo_setup_noti.class);
			UCService.active = true;
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else if(preference.getKey().equals("chatandmemosetting")) {
			Intent intent = new Intent(lo_setup.this, lo_setup_chatmemo.class);
			UCService.active = true;
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else if(preference.getKey().equals("fmcset")) {
			Intent intent = new Intent(lo_setup.this, lo_setup_fmc.class);
			UCService.active = true;
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else if(preference.getKey().equals("safelock")) {
			Intent intent = new Intent(lo_setup.this, lo_setup_lock_type.class);
			UCService.active = true;
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else if(preference.getKey().equals("datamanager")) {
			Intent intent = new Intent(lo_setup.this, lo_datamanager.class);
			UCService.active = true;
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		return false;
	}    
    /**
     * When notifyEnabled is set, meaning the user left, marks the app active and shows lo_lock if
     * lockType is 0 and a lock is in use; otherwise clears active.
     */
    protected void onRestart() {
    	if(UCService.notifyEnabled) {
    		UCService.active = true;
    		if(UCService.lockType==0&&settings.isUsedLock()) {
    			startActivity(new Intent(this,lo_lock.class));
    		}    		
    	} else {
    		UCService.active = false;
    	}
    	super.onRestart();
    }	
	/**
	 * Re-reads the three check boxes so values changed in other screens show, and registers the
	 * receiver that onPause removes.
	 */
	protected void onResume() {
 		UCService.setIdle(true);
        IntentFilter intentFilter = new IntentFilter("com.melrario.android.clovis.action.IN_CHAT_MESSAGE");
        intentFilter.addAction("com.melrario.android.clovis.action.IN_MEMO_MESSAGE");
        registerReceiver(receiver, intentFilter);         
        favoriteGroupPreference.setChecked( (settings.isBasicFavorites()) );
        runTypePreference.setChecked( (settings.isBackgroundRunFmc()) );
        backKeyPreference.setChecked( (settings.isBackkeyEnd()) );
        super.onResume();
    }
    /**
     * Records the home key flag. With active false, none of this screen's launches caused the
     * leave, so notifyEnabled is set for onRestart to show the lock. With active true the leave
     * came from such a launch, so both flags are cleared for the next leave.
     */
    protected void onUserLeaveHint() {
		settings.setHomekeyFlag(true);
		if(!UCService.active) {
			UCService.notifyEnabled = true;
		} else {
			UCService.notifyEnabled = false;
			UCService.active = false;
		}    	
    	super.onUserLeaveHint();
    }    
}
