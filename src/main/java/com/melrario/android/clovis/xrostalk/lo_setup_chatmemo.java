/*
 * Chat and memo settings screen. onCreate links the font-size entry to a FontSizeDialog and the
 * send-by-Enter checkbox to onPreferenceChange, and it shows a summary worked out from the stored
 * font size. onPreferenceChange writes the checkbox value to PreferenceStore itself, and onCreate
 * and onResume read it back. While visible, the screen registers a receiver for chat and memo
 * actions, which onPause removes. onUserLeaveHint and onRestart use UCService.active and
 * notifyEnabled to decide whether coming back shows the lock screen.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Chat and memo settings: message font size and whether Enter sends. Both values are stored
 * through PreferenceStore, not by the preference framework.
 */
public class lo_setup_chatmemo extends PreferenceActivity implements OnPreferenceChangeListener, OnPreferenceClickListener
{
	final BroadcastReceiver receiver = new ChatMemoMessageReceiver(this);
	PreferenceStore prefs = new PreferenceStore();
	
	/**
	 * These are set in onCreate. onResume and onPreferenceChange use sendByEnterPreference without
	 * a null check, so they rely on onCreate having run.
	 */
	CheckBoxPreference sendByEnterPreference = null;
	FontSizeDialog fontSizeDialog = null;
	Preference fontSizePreference = null;
	
		
	/**
	 * Sorts the stored size into four bands. Exactly 13 gives tong_msg171, below 13 gives
	 * tong_msg170, 14 to 18 gives tong_msg172, and above 18 gives tong_msg173. Because 13 is
	 * tested first, a size of 16 skips the first two tests and reaches the third branch.
	 * fontSizePreference must already be found.
	 */
	void updateFontSizeSummary()
	{
		int fontSize = prefs.getMsgFontSize();
		if(fontSize == 13)
		{
			this.fontSizePreference.setSummary(getResources().getString(R.string.tong_msg171));
		}
		else if(fontSize < 13)
		{
			this.fontSizePreference.setSummary(getResources().getString(R.string.tong_msg170));
		}
		else if(fontSize <= 18)
		{
			this.fontSizePreference.setSummary(getResources().getString(R.string.tong_msg172));
		}
		else
		{
			this.fontSizePreference.setSummary(getResources().getString(R.string.tong_msg173));
		}
	}
	
	
	/**
	 * Same toast as the other setup screens: stat 0 prefixes header to tong_msg133, and any other
	 * stat shows message only.
	 */
	void showToast(int stat, String header, String message)
	{
		Toast t = new Toast(this);
		View v = View.inflate(this, R.layout.custom_c2dm_toast, null);
		TextView tv = (TextView)v.findViewWithTag("message");
		if(stat == 0)
		{
			tv.setText(header + getResources().getString(R.string.tong_msg133));
		}
		else
		{
			tv.setText(message);
		}
		
		t.setView(v);
		t.setGravity(Gravity.TOP, 0, 100);
		t.setDuration(Toast.LENGTH_SHORT);
		t.show();
	}
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.lo_setup_chatmemo);
        setContentView(R.layout.lo_setup_button);
        
        prefs.initialize(this);
        if(prefs.isUseFundrm())
        {
        	getWindow().addFlags(8192);
        }
        
        
        getListView().setBackgroundColor(Color.WHITE);
        getListView().setCacheColorHint(Color.WHITE);
        setTheme(R.style.DarkText);
        
        
        // Built once here and shown again on each click of the font-size entry.
        fontSizeDialog = new FontSizeDialog(this, this, R.style.Transparency_dialog);
        this.fontSizePreference = findPreference("msg_fontsize");
        this.fontSizePreference.setOnPreferenceClickListener(this);
        this.updateFontSizeSummary();
        
        this.sendByEnterPreference = (CheckBoxPreference)findPreference("msg_send_by_enter");
        this.sendByEnterPreference.setOnPreferenceChangeListener(this);
        // The checkbox is set from PreferenceStore, because onPreferenceChange always returns false
        // and the framework keeps no value of its own.
        this.sendByEnterPreference.setChecked(prefs.isMsgSendByEnter());
	      
        
        TextView lo_setup_title = (TextView)findViewById(R.id.listid);
        lo_setup_title.setText(this.getResources().getString(R.string.tong_msg_chattingandmemosetup));
        
        Button save = (Button)findViewById(R.id.lo_setup_button_save);
        save.setVisibility(View.GONE);
    }
    
    @Override
    protected void onResume()
    {
    	UCService.setIdle(true);
    	
    	
    	IntentFilter intentFilter = new IntentFilter("com.melrario.android.clovis.action.IN_CHAT_MESSAGE");
        intentFilter.addAction("com.melrario.android.clovis.action.IN_MEMO_MESSAGE");
        
        // Registered on every resume and unregistered in onPause, so the two must stay paired.
        registerReceiver(this.receiver, intentFilter);
        // Re-reads the stored setting each time the screen becomes visible, so the checkbox
        // matches PreferenceStore.
        this.sendByEnterPreference.setChecked(prefs.isMsgSendByEnter());
        
    	super.onResume();
    }
    
    
    @Override
    protected void onStop()
    {
    	super.onStop();
    }
    
    @Override
    protected void onRestart()
    {
    	// When notifyEnabled is true, returning here shows the lock screen, but only if the lock type
    	// is 0 and the lock preference is on.
    	if(UCService.notifyEnabled == true)
    	{
    		UCService.active = true;
    		if(UCService.lockType == 0 && prefs.isUsedLock())
    		{
    			startActivity(new Intent(this, lo_lock.class));
    		}
    	}
    	else
    	{
    		UCService.active = false;
    	}
    	super.onRestart();
    }
    
    @Override
    protected void onPause()
    {
    	// The slide animation is requested on every pause as well as on the back key.
    	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    	UCService.setIdle(false);
    	this.unregisterReceiver(this.receiver);
    	super.onPause();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        if (keyCode == KeyEvent.KEYCODE_BACK) 
        {        	
        	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onDestroy() 
    {
        super.onDestroy();
    }
    
	@Override
	protected void onUserLeaveHint()
	{
		// The home-key flag is stored first. If active is false, notifyEnabled becomes true for
		// onRestart; otherwise active is reset to false and notifyEnabled is set to false.
		prefs.setHomekeyFlag(true);
		if(UCService.active == false)
    	{
    		UCService.notifyEnabled = true;
    	}
    	else
    	{
    		UCService.notifyEnabled = false;
    		UCService.active = false;
    	}
    	
        super.onUserLeaveHint();
	}
	
	@Override
	public boolean onPreferenceChange(Preference pref, Object val) 
    {
    	if(pref.getKey().equals("msg_send_by_enter"))
    	{
    		// Sets both the checkbox and the stored value here. Returning false then stops the
    		// framework from storing its own copy. The casts assume a Boolean value, which a
    		// CheckBoxPreference supplies.
    		this.sendByEnterPreference.setChecked((Boolean)val);
    		prefs.setMsgSendByEnter((Boolean)val);
    	}
    	
    	return false;
    }
	
	
	@Override
	public boolean onPreferenceClick(Preference arg0) 
	{
		// Only the font-size key opens the dialog. Returning false reports the click as not
		// handled.
		if(arg0.getKey().equals("msg_fontsize"))
		{
			this.fontSizeDialog.show();
		}
		
		return false;
	}
}
