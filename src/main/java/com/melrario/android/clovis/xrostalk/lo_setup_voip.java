/*
 * Settings screen that shows whether the FMC link is connected and, when allowed, the stored VoIP
 * number, domain and proxy server address. onCreate first takes the connection summary from the
 * stored FMC state. Every resume then replaces it with the live state that the bound AIDL service
 * reports through UCService.mainActivity. While the screen runs, a receiver takes FMC info, FMC
 * error, chat and memo broadcasts. The UCService active/notifyEnabled exchange in onUserLeaveHint
 * and onRestart decides whether the lock screen appears after the app was left.
 */
package com.melrario.android.clovis.xrostalk;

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

/**
 * VoIP/FMC settings screen. It is mostly read-only: the change and click callbacks do nothing, and
 * the values shown come from PreferenceStore and the VoIP service.
 */
public class lo_setup_voip extends PreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	PreferenceStore settings = new PreferenceStore();
	/**
	 * Its summary holds the connection text, first set in onCreate and overwritten in onResume.
	 */
	Preference fmcStatePref;
	VoipProgressDialog fmcDialog = null;

    // to receive events from ucservice when new message arrives
    final BroadcastReceiver receiver = new VoipSetupReceiver(this);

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
        addPreferencesFromResource(R.xml.lo_setup_voip);
        setContentView(R.layout.lo_setup_voip_button);
        
        settings.initialize(this);
        // When isUseFundrm is true, FLAG_SECURE blocks screenshots and keeps the window off
        // non-secure displays.
        if(settings.isUseFundrm())
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        
        getListView().setBackgroundColor(Color.WHITE);
		getListView().setCacheColorHint(Color.WHITE);
		setTheme(R.style.DarkText);
        // Listens for FMC info and error results and for chat and memo events. VoipSetupReceiver
        // is given this activity when it is built.
        IntentFilter filter = new IntentFilter("com.melrario.android.clovis.action.IN_FMCINFO_MESSAGE");
		filter.addAction("com.melrario.android.clovis.action.IN_FMCINFO_ERROR");
		filter.addAction("com.melrario.android.clovis.action.IN_CHAT_MESSAGE");
		filter.addAction("com.melrario.android.clovis.action.IN_MEMO_MESSAGE");
		registerReceiver(receiver, filter);

		fmcStatePref = findPreference("fmc_state");
		String fmcSum;
		
		// Initial text from the stored FMC state. onResume always follows onCreate and replaces it
		// with the state the service reports.
		if(settings.isFmcState())fmcSum = getResources().getString(R.string.connect_fmc);
		else fmcSum = getResources().getString(R.string.not_connect_fmc);
	
		fmcStatePref.setSummary(fmcSum);
		
		// When isFmcInfoView is false, the whole voip_option category is removed and the number,
		// domain and proxy entries are not shown. Otherwise their summaries show the stored
		// values.
		if(settings.isFmcInfoView()){
			Preference voipNumber = (Preference)findPreference("voip_number");
			Preference voipDomain = (Preference)findPreference("voip_domain");
			Preference voipProxy_peverIP = (Preference)findPreference("voip_proxy_serverip");
			voipNumber.setSummary(settings.getFcnbr());
			voipDomain.setSummary(settings.getFcdmn());
			voipProxy_peverIP.setSummary(settings.getFcsrp());
			
			voipNumber.setOnPreferenceClickListener(this);
			voipDomain.setOnPreferenceClickListener(this);
			voipProxy_peverIP.setOnPreferenceClickListener(this);
			 
		}else{
			
			 PreferenceScreen rootScreen = (PreferenceScreen) findPreference("lo_setup_voip_screen");
			 PreferenceCategory setOptionCategory = (PreferenceCategory)  findPreference("voip_option");
	
			// remove the option category
			rootScreen.removePreference(setOptionCategory);
			
		}
		
		
		// The refresh button is hidden with GONE, though its click listener and a progress dialog
		// that back cannot dismiss are still prepared.
		Button mFmcRefBtn = (Button)findViewById(R.id.lo_setup_voip_refresh_fmc);
		mFmcRefBtn.setVisibility(View.GONE);
		fmcDialog = new VoipProgressDialog(this,this, R.style.Transparency_dialog);
		fmcDialog.setCancelable(false);
		mFmcRefBtn.setOnClickListener(new VoipRefreshClickListener(this)  );
    }
    
    @Override
    protected void onDestroy() {
		super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;

		switch (keyCode) {
		// No break: control falls through so the framework still processes back after the
		// transition is set.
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
		// Sets the slide-out-right transition on every pause, including when the app is left
		// through home.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		unregisterReceiver(receiver);
		UCService.setIdle(false);
		
		super.onPause();
    }
    
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {		
		// Returning false rejects the new value, so the framework stores nothing for any
		// preference here.
		return false;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		return false;
	}
    
    @Override
    protected void onRestart() {
    	// notifyEnabled true means the last leave hint came while active was false. The lock
    	// screen then opens only if lockType is 0 and the lock is on.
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
	
		IntentFilter filter = new IntentFilter("com.melrario.android.clovis.action.IN_FMCINFO_MESSAGE");
		filter.addAction("com.melrario.android.clovis.action.IN_FMCINFO_ERROR");
		filter.addAction("com.melrario.android.clovis.action.IN_CHAT_MESSAGE");
		filter.addAction("com.melrario.android.clovis.action.IN_MEMO_MESSAGE");
		registerReceiver(receiver, filter);

		// Stays 0 (shown as not connected) when the service is unbound or the call throws.
		// UCService.mainActivity itself must be set; only aidlService is checked for null.
		int clovisState = 0;
		String fmcSum;
		
		try {
			if(UCService.mainActivity.aidlService != null){
				clovisState = UCService.mainActivity.aidlService.getClovisState();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Only state 1 counts as connected. Zero from an unbound service, or any other value,
		// shows not_connect_fmc.
		if(clovisState == 1 )fmcSum=getResources().getString(R.string.connect_fmc);
		else fmcSum = getResources().getString(R.string.not_connect_fmc);
	
		fmcStatePref.setSummary(fmcSum);
		
		super.onResume();
    }
	
    @Override
    protected void onStop() {
    	super.onStop();
    }	
	
	@Override
	protected void onUserLeaveHint() {
		
		// Sets the homekey flag in PreferenceStore on every leave hint.
		settings.setHomekeyFlag(true);
		
		// Example: home pressed with active false gives notifyEnabled true for onRestart. If
		// active was true, notifyEnabled becomes false and active is reset to false.
		if (!UCService.active) {
			UCService.notifyEnabled = true;
		} else {
			UCService.notifyEnabled = false;
			UCService.active = false;
		}
		super.onUserLeaveHint();
		
	}

}
