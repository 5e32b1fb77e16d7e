/*
 * Settings screen for the alarm-call notice period and repeat interval. onCreate turns the seconds
 * stored in PreferenceStore into list indexes kept in the static fields
 * UCService.noticePeriodIndex and noticeRepeatIndex, then turns those indexes into button labels;
 * the buttons' click listeners handle any later change. While visible, the screen registers a
 * receiver for incoming chat and memo actions and calls UCService.setIdle(true), and onPause
 * undoes both. onUserLeaveHint and onRestart share UCService.active and notifyEnabled to decide
 * whether coming back opens the lock screen.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class lo_setup_alarmcall extends Activity
{
	/**
	 * Registered in onResume and unregistered in onPause, so those two calls must stay paired;
	 * unregistering a receiver that is not registered throws IllegalArgumentException.
	 */
	final BroadcastReceiver receiver = new AlarmCallMessageReceiver(this);
	PreferenceStore prefs = new PreferenceStore();
	
	/**
	 * Both buttons are assigned in onCreate, and updatePeriodLabel and updateRepeatLabel use them
	 * without a null check, so the label methods must not run before the buttons are found.
	 */
	Button periodButton = null;
	Button repeatButton = null;
	
	/**
	 * Shows a short custom toast 100 pixels below the top of the screen. With stat 0 the text is
	 * header followed by the tong_msg133 string; any other stat shows message alone and ignores
	 * header. The inflated layout must hold a TextView tagged "message".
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
	
	
	/**
	 * Maps the stored period in seconds to its list position; for example 300 gives index 2. A
	 * value other than 30, 60, 300, 1800 or 3600 matches no case, so the shared static index keeps
	 * whatever value it had before.
	 */
	void loadPeriodInterval()
	{
		switch(prefs.getNoticePeriod())
		{
		case 30:
			UCService.noticePeriodIndex = 0;
			break;
		case 60:
			UCService.noticePeriodIndex = 1;
			break;
		case 300:
			UCService.noticePeriodIndex = 2;
			break;
		case 1800:
			UCService.noticePeriodIndex = 3;
			break;
		case 3600:
			UCService.noticePeriodIndex = 4;
			break;
		}
	}
	
	/**
	 * Same mapping for the repeat setting: 0 gives index 0 and -1 gives the last index, 7; for
	 * example 15 gives 3. Any other value leaves noticeRepeatIndex unchanged.
	 */
	void loadRepeatInterval()
	{
		switch(prefs.getNoticeRepeat())
		{
		case 0:
			UCService.noticeRepeatIndex = 0;
			break;
		case 5:
			UCService.noticeRepeatIndex = 1;
			break;
		case 10:
			UCService.noticeRepeatIndex = 2;
			break;
		case 15:
			UCService.noticeRepeatIndex = 3;
			break;
		case 30:
			UCService.noticeRepeatIndex = 4;
			break;
		case 60:
			UCService.noticeRepeatIndex = 5;
			break;
		case 300:
			UCService.noticeRepeatIndex = 6;
			break;
		case -1:
			UCService.noticeRepeatIndex = 7;
			break;
		}
	}
	
	
	/**
	 * Reverse of loadPeriodInterval, so the two case orders must match: index 3 shows
	 * tong_msg_1800. An index outside 0 to 4 leaves the button text unchanged.
	 */
	void updatePeriodLabel()
	{
		switch(UCService.noticePeriodIndex)
		{
		case 0:
			periodButton.setText(getResources().getString(R.string.tong_msg_30));
			break;
		case 1:
			periodButton.setText(getResources().getString(R.string.tong_msg_60));
			break;
		case 2:
			periodButton.setText(getResources().getString(R.string.tong_msg_300));
			break;
		case 3:
			periodButton.setText(getResources().getString(R.string.tong_msg_1800));
			break;
		case 4:
			periodButton.setText(getResources().getString(R.string.tong_msg_3600));
			break;
		}
	}
	
	/**
	 * Index 0 shows the "once" label and 7 the "repeat" label, matching the stored values 0 and -1
	 * in loadRepeatInterval.
	 */
	void updateRepeatLabel()
	{
		switch(UCService.noticeRepeatIndex)
		{
		case 0:
			repeatButton.setText(getResources().getString(R.string.tong_msg_once));
			break;
		case 1:
			repeatButton.setText(getResources().getString(R.string.tong_msg_5));
			break;
		case 2:
			repeatButton.setText(getResources().getString(R.string.tong_msg_10));
			break;
		case 3:
			repeatButton.setText(getResources().getString(R.string.tong_msg_15));
			break;
		case 4:
			repeatButton.setText(getResources().getString(R.string.tong_msg_30));
			break;
		case 5:
			repeatButton.setText(getResources().getString(R.string.tong_msg_60));
			break;
		case 6:
			repeatButton.setText(getResources().getString(R.string.tong_msg_300));
			break;
		case 7:			
			repeatButton.setText(getResources().getString(R.string.tong_msg_repeat));
			break;
		}
	}
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lo_setup_alarmcall_button);
        prefs.initialize(this);
        if(prefs.isUseFundrm())
        {
        	getWindow().addFlags(8192);
        }
        
        
        TextView tvNoticePeriod = (TextView)findViewById(R.id.titlePeriod);
        tvNoticePeriod.setText(getResources().getString(R.string.tong_msg_notice_period));
        
        
        TextView tvNoticePeriodSummary = (TextView)findViewById(R.id.summaryPeriod);
        tvNoticePeriodSummary.setText(getResources().getString(R.string.tong_msg_notice_period_summary));
        
        
        TextView tvNoticeRepeat = (TextView)findViewById(R.id.titleRepeat);
        tvNoticeRepeat.setText(getResources().getString(R.string.tong_msg_notice_repeat));
        
        
        TextView tvNoticeRepeatSummary = (TextView)findViewById(R.id.summaryRepeat);
        tvNoticeRepeatSummary.setText(getResources().getString(R.string.tong_msg_notice_repeat_summary));
        
        
        // For each button the order is find, load the index, draw the label, attach the listener,
        // because the label method needs both the button and the loaded index.
        periodButton = (Button)findViewById(R.id.Period_button);
        loadPeriodInterval();
        updatePeriodLabel();
        periodButton.setOnClickListener(new NoticePeriodClickListener(this));
        
        repeatButton = (Button)findViewById(R.id.Repeat_button);
        loadRepeatInterval();
        updateRepeatLabel();
        repeatButton.setOnClickListener(new RepeatDialogOpener(this));
		
        TextView lo_setup_title = (TextView)findViewById(R.id.listid);
        lo_setup_title.setText(this.getResources().getString(R.string.tong_msg_alarmcall));
        
        // The shared layout has a save button, and this screen hides it.
        Button save = (Button)findViewById(R.id.lo_setup_button_save);
        save.setVisibility(View.GONE);
    }
    
    @Override
    protected void onResume()
    {
    	UCService.setIdle(true);
    	// Only these two actions reach the receiver while the screen is in front.
    	IntentFilter intentFilter = new IntentFilter("com.melrario.android.clovis.action.IN_CHAT_MESSAGE");
        intentFilter.addAction("com.melrario.android.clovis.action.IN_MEMO_MESSAGE");
        
        registerReceiver(this.receiver, intentFilter);
    	
    	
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
    	// notifyEnabled is set in onUserLeaveHint. When it is true, coming back shows the lock
    	// screen, but only if the lock type is 0 and the lock preference is on.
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
    	// The slide animation is requested on every pause, not only when back is pressed;
    	// onKeyDown requests the same pair for the back key.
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
		// The home-key flag is stored first. If active is false, notifyEnabled becomes true, so
		// the next onRestart may show the lock screen. If active is true, it is used up here: it
		// is reset to false and notifyEnabled is set to false.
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
}
