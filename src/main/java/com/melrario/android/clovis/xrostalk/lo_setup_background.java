/*
 * Background settings screen built from the lo_setup_background preference XML. Five entries route
 * their clicks to one listener in this activity. onPreferenceClick compares the key and returns
 * false for every key, and onPreferenceChange returns false for every change. The lifecycle
 * methods call UCService.setIdle and use UCService.active and notifyEnabled the same way the other
 * setup screens in this package do, to decide whether a restart shows the lock screen.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

public class lo_setup_background extends PreferenceActivity implements OnPreferenceChangeListener, OnPreferenceClickListener
{
	final BroadcastReceiver receiver = new BackgroundMessageReceiver(this);
	PreferenceStore prefs = new PreferenceStore();
	
	/**
	 * Same toast as the other setup screens: stat 0 prefixes header to the tong_msg133 string, and
	 * any other stat shows message alone.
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
        addPreferencesFromResource(R.xml.lo_setup_background);
        setContentView(R.layout.lo_setup_voip_button);
        
        prefs.initialize(this);
        if(prefs.isUseFundrm())
        {
        	getWindow().addFlags(8192);
        }
        
        
        // Both the background and the cache color hint are white, so the list does not draw a
        // different color behind its rows while scrolling.
        getListView().setBackgroundColor(Color.WHITE);
        getListView().setCacheColorHint(Color.WHITE);
        setTheme(R.style.DarkText);
        
        
        // Each key must exist in the XML. findPreference returns null for an unknown key, and the
        // listener call below would then throw NullPointerException.
        Preference ab = findPreference("sel_basic");
        Preference bp = findPreference("sel_bg_pic");
        Preference p = findPreference("sel_pattern");
        Preference ps = findPreference("sel_photo_shoot");
        Preference aa = findPreference("sel_album");
        
        ab.setOnPreferenceClickListener(this);
        bp.setOnPreferenceClickListener(this);
        p.setOnPreferenceClickListener(this);
        ps.setOnPreferenceClickListener(this);
        aa.setOnPreferenceClickListener(this);
        
        
        // This layout's refresh button is hidden on this screen.
        Button refresh = (Button)findViewById(R.id.lo_setup_voip_refresh_fmc);
        refresh.setVisibility(View.GONE);
    }
    
    @Override
    protected void onResume()
    {
    	// This screen registers no receiver, and onPause unregisters none, so the pair stays
    	// balanced.
    	UCService.setIdle(true);
    	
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
    	UCService.setIdle(false);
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
		// the next onRestart; otherwise active is reset to false and notifyEnabled is set to
		// false.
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
    	// Returning false tells the framework not to store the new value.
    	return false;
    }
	
	
	@Override
	public boolean onPreferenceClick(Preference arg0) 
	{
		// Only these five keys are compared. Whatever the key, the method returns false, so the
		// click is reported as not handled.
		if(arg0.getKey().equals("sel_basic"))
		{
			
		}
		else if(arg0.getKey().equals("sel_bg_pic"))
		{
			
		}
		else if(arg0.getKey().equals("sel_pattern"))
		{
			
		}
		else if(arg0.getKey().equals("sel_photo_shoot"))
		{
			
		}
		else if(arg0.getKey().equals("sel_album"))
		{
			
		}
		
		return false;
	}
}
