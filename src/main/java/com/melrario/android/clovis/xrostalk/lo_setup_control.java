/*
 * Main control screen. Buttons open the profile, setup, announcements, file explorer and, when
 * enabled, presence screens, and each of these sets UCService.active to true before starting the
 * next activity; one more button exits. A receiver shows or hides the announcement badge on
 * SHOW_NOTI_ICON and HIDE_NOTI_ICON broadcasts, and onResume sets the badge from
 * UCService.sendCount. The back key needs a second press within two seconds, and isBackkeyEnd
 * decides whether that press finishes the activity or goes to the home screen.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class lo_setup_control extends Activity implements OnClickListener
{
	PreferenceStore prefs = new PreferenceStore();
	
	/**
	 * Time in milliseconds of the back press that started the two-second window; 0 means no press
	 * has been recorded yet.
	 */
	long lastBackPressTime = 0L;
	
	TextView annNewBadge = null; 
	TextView setupNewBadge = null; 
	
	/**
	 * If the AIDL service is present, asks it to disconnect and ignores any exception. It then
	 * sleeps 1000 ms on the calling thread before calling finish(); when called from onClick, that
	 * thread is the main thread.
	 */
	void exitApp()
	{
		if(UCService.mainActivity.aidlService != null)
		{
			try
			{
				UCService.mainActivity.aidlService.disconnect(true);
			}
			catch(Exception e)
			{
				
			}
		}
		
		try
		{
			Thread.sleep(1000L);
		}
		catch(Exception e)
		{
			
		}
		
		finish();
	}
	
	void setAnnBadgeVisible(boolean visible)
	{
		if(visible)
		{
			annNewBadge.setVisibility(View.VISIBLE);
		}
		else
		{
			annNewBadge.setVisibility(View.GONE);
		}
	}
	/**
	 * Actions other than the two listed are ignored. onPause unregisters this receiver.
	 */
	final BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context cntxt, Intent i)
		{
			if(i.getAction().equals("com.melrario.android.clovis.action.SHOW_NOTI_ICON"))
			{
				setAnnBadgeVisible(true);
			}
			else if(i.getAction().equals("com.melrario.android.clovis.action.HIDE_NOTI_ICON"))
			{
				setAnnBadgeVisible(false);
			}
		}
	};
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lo_setup_control);
		
		
		prefs.initialize(this);
		if(prefs.isUseFundrm())
        {
        	getWindow().addFlags(8192);
        }
        
		
		Button profile = (Button)findViewById(R.id.lo_setup_control_bt_profile);
		profile.setOnClickListener(this);
		
		Button setup = (Button)findViewById(R.id.lo_setup_control_bt_setup);
		setup.setOnClickListener(this);
		
		Button ann = (Button)findViewById(R.id.lo_setup_control_bt_announcement);
		ann.setOnClickListener(this);
		
		Button fil = (Button)findViewById(R.id.lo_setup_control_bt_fileexplorer);
		fil.setOnClickListener(this);
		
		Button ath = (Button)findViewById(R.id.lo_setup_control_bt_mypresence);
		// Without UCService.autoAlert the presence button gets no listener and is INVISIBLE,
		// which, unlike GONE, keeps its space in the layout.
		if(UCService.autoAlert)
		{
			ath.setVisibility(View.VISIBLE);
			ath.setOnClickListener(this);
		}
		else
		{
			ath.setVisibility(View.INVISIBLE);
		}
		
		Button exit = (Button)findViewById(R.id.lo_setup_control_bt_exit);
		exit.setOnClickListener(this);
		
		annNewBadge = (TextView) findViewById(R.id.lo_setup_control_iv_ann_new);
		setupNewBadge = (TextView) findViewById(R.id.lo_setup_control_iv_setup_new);
		// The setup badge is hidden only when the two version strings are exactly equal.
		// UCService.appVersion must be non-null for equals to be called.
		if(UCService.appVersion.equals(prefs.getAppVersionServer()))
		{
			setupNewBadge.setVisibility(View.GONE);
		}
		else
		{
			setupNewBadge.setVisibility(View.VISIBLE);
		}
			
		
		IntentFilter filter = new IntentFilter("com.melrario.android.clovis.action.SHOW_NOTI_ICON");
        filter.addAction("com.melrario.android.clovis.action.HIDE_NOTI_ICON");
        
        this.registerReceiver(receiver, filter);
        
        
        // pushEnabled is used once. The announcements screen opens only when lastJid is "noti",
        // and the flag is cleared in both cases so a later onCreate does not act on it again.
        if(UCService.pushEnabled == true)
        {
			if(UCService.lastJid.equals("noti"))
			{
				UCService.active = true;
	    		startActivity(new Intent(this, lo_record_announcements.class));
			}
			UCService.pushEnabled = false;
        }
        
	}
	
	@Override
	public void onClick(View v)
	{
		Intent intent;
		
		switch(v.getId())
		{
			case R.id.lo_setup_control_bt_profile:
				UCService.active = true;
				intent = new Intent(this, lo_person_detail.class);
				// replace removes every "/Android" occurrence from the stored jid before it is
				// passed on.
				intent.putExtra("jid", prefs.getJid().replace("/Android", ""));
				intent.putExtra("mobilenumberview", "Y");
				intent.putExtra("presence", "0");
    			intent.putExtra("fmcpresence", "on");
				startActivity(intent);
				break;
			case R.id.lo_setup_control_bt_setup:
				UCService.active = true;
				startActivity(new Intent(this, lo_setup.class));
				break;
			case R.id.lo_setup_control_bt_announcement:
				UCService.active = true;
				startActivity(new Intent(this, lo_record_announcements.class));
				break;
			case R.id.lo_setup_control_bt_exit:
				exitApp();
				break;
			case R.id.lo_setup_control_bt_mypresence:
				intent = new Intent(this, lo_my_presence.class);
				UCService.active = true;
				startActivity(intent);
				break;
			case R.id.lo_setup_control_bt_fileexplorer:
				intent = new Intent(this, lo_file_explorer_view.class);
				UCService.active = true;
				// The file explorer starts at the root path of external storage.
				intent.putExtra("dir", Environment.getExternalStorageDirectory().getPath());
				startActivity(intent);
				break;
		}
	}


	@Override
	protected void onPause()
	{
		UCService.setIdle(false);
		this.unregisterReceiver(this.receiver);
		super.onPause();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		long currentTime;
		boolean retVal = false;

		// Example: a first press at 10000 ms stores the time and shows a hint toast. A press at
		// 11500 ms (1500 < 2000) finishes the activity or goes home. A press at 13000 ms (3000 ms
		// later) starts a new window instead. The second press does not update lastBackPressTime,
		// so any press within two seconds of the stored time acts.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			currentTime = System.currentTimeMillis();
			if(lastBackPressTime == 0)
			{
				lastBackPressTime = currentTime;
				if(prefs.isBackkeyEnd())
				{
					Toast.makeText(this, getResources().getString(R.string.tong_msg144), Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(this, getResources().getString(R.string.tong_msg115), Toast.LENGTH_SHORT).show();
				}
			}
			else if(currentTime - lastBackPressTime < 2000) // second press within two seconds
			{
				if(prefs.isBackkeyEnd())
				{
					finish();
				}
				else
				{
					// ACTION_MAIN with CATEGORY_HOME brings the launcher to the front and leaves
					// this activity in place.
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					UCService.active = true;
					startActivity(intent);
				}
			}
			else
			{
				lastBackPressTime = currentTime;
				if(prefs.isBackkeyEnd())
				{
					Toast.makeText(this, getResources().getString(R.string.tong_msg144), Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(this, getResources().getString(R.string.tong_msg115), Toast.LENGTH_SHORT).show();
				}
			}

			// Returning true consumes the back key, so the default back handling never runs.
			retVal = true;
		}
		else
		{
			retVal = super.onKeyDown(keyCode, event);
		}

		return retVal;
	}
	
	@Override
	protected void onResume()
	{
		UCService.setIdle(true);
		// The badge is shown whenever sendCount is above zero, so it is correct even for
		// broadcasts sent while the receiver was unregistered.
		if(UCService.sendCount > 0)
		{
			annNewBadge.setVisibility(View.VISIBLE);
		}
		else
		{
			annNewBadge.setVisibility(View.GONE);
		}
		
		IntentFilter filter = new IntentFilter("com.melrario.android.clovis.action.SHOW_NOTI_ICON");
        filter.addAction("com.melrario.android.clovis.action.HIDE_NOTI_ICON");
        
        this.registerReceiver(receiver, filter);
		
		super.onResume();
	}
}
