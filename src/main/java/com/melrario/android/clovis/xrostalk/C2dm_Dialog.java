/*
 * Turns the screen on over the lock screen and shows a push alert through LockC2dmDialog. onCreate
 * copies the launch extras into fields, shows the dialog, stores itself in UCService.dialogScreen
 * and arms timers. While that reference is set, GCMIntentService updates this activity through
 * setDialogInfoBasic instead of starting a new one. Back or dismissDialog stops sound and
 * vibration, releases the wake lock and clears the reference. The timer fields are static, so all
 * instances share one pair, and cancelTimers runs before new timers are made.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import java.util.Timer;
import java.util.TimerTask;

public class C2dm_Dialog extends Activity {
	LockC2dmDialog dialog;
	Handler mHandler = new C2dmDialogHandler(this);
	String mType = "message";
	String mRoomId = "";
	String mKey = "";
	String mMsg = "";
	String mTitle = "";
	boolean mMemoNotice = false;
	String mMemoSenderJid = "";
	String mMemoSenderName = "";
	String mMemoRecvDate = "";
	String mMemoRecvMessage = "";
	String mMemoImageList = "";
	String mMemoVideoList = "";
	boolean mWithPush = false;
	PreferenceStore mStorage = new PreferenceStore();
	final BroadcastReceiver start_receiver = new StartAppReceiver(this);
	BroadcastReceiver screen_off = new ScreenOffReceiver(this);
	/**
	 * Static and shared by every instance: one timer carries the single DialogDismissTask, the
	 * other the repeating DialogOpenTask.
	 */
	static Timer timer_f = null;
	static Timer timer_oneSexonds = null;
	
	public void setDialogInfo(String type, String msg, String title, String roomId, String key, boolean withPush) {
		mType = type;
		mMsg = msg;
		mTitle = title;
		mRoomId = roomId;
		mKey = key;
		mWithPush = withPush;		

		// Fields are written first, then a what-0 message is posted, so C2dmDialogHandler acts on
		// the new values on the handler's thread rather than the caller's.
		mHandler.sendMessage(Message.obtain(mHandler, 0));
	}

	public void setDialogInfoBasic(String type, String msg, String title, boolean withPush) {
		mType = type;
		mMsg = msg;
		mTitle = title;
		mWithPush = withPush;		

		mHandler.sendMessage(Message.obtain(mHandler, 0));
	}
	
	public void setMemoInfo(String type, String msg, String title, boolean memo_notice, String memo_sender_jid, String memo_sender_name, String memo_recv_date, String memo_recv_message, boolean withPush) {
		mType = type;
		mMsg = msg;
		mTitle = title;
		mMemoNotice = memo_notice;
		mMemoSenderJid = memo_sender_jid;
		mMemoSenderName = memo_sender_name;
		mMemoRecvDate = memo_recv_date;
		mMemoRecvMessage = memo_recv_message;
		mWithPush = withPush;		
		
		mHandler.sendMessage(Message.obtain(mHandler, 0));
	}
	
	/**
	 * Stopping the player and vibrator, dismissing and finishing happen only when a dialog exists.
	 * The wake lock release and the clearing of UCService.dialogScreen run in every case, so the
	 * next push starts a fresh activity.
	 */
	void dismissDialog() {
		WakeLockHelper.releaseWakeLock();
		
		if (dialog != null) {
			dialog.player.stop();
			dialog.vibrator.cancel();
			dialog.dismiss();
			finish();
		}

		UCService.dialogScreen = null;
	}		
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
		    	WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
		        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		
    	// The launch intent must carry extras, and the type key must be present because
    	// mType.equals is called below; other missing keys leave their string fields null.
    	Bundle bd = getIntent().getExtras();
		mTitle = bd.getString("title");
		mMsg = bd.getString("msg");
		mType = bd.getString("type");
		mRoomId = bd.getString("roomid");
		mKey = bd.getString("key");
		mMemoNotice = bd.getBoolean("memo_notice");
		mMemoSenderJid = bd.getString("memo_sender_jid");
		mMemoSenderName = bd.getString("memo_sender_name");
		mMemoRecvDate = bd.getString("memo_recv_date");
		mMemoRecvMessage = bd.getString("memo_recv_message");
		mMemoImageList = bd.getString("memo_image_list");
		mMemoVideoList = bd.getString("memo_video_list");
		mWithPush = bd.getBoolean("with_push");
				
		mStorage.initialize(getApplicationContext());

		Log.v("C2DM_DIALOG", "Dialog_type :" + mType);
		dialog = new LockC2dmDialog(this, this, R.style.Transparency_dialog);
		
		dialog.showNotification(mTitle, mMsg);
		dialog.show();
		
		UCService.dialogScreen = this;

		// The system screen-off timeout, or 15000 ms when unset, sets when DialogRefreshTask runs
		// once. Its Timer is local, so cancelTimers does not stop it.
		int timeout = Settings.System.getInt(getContentResolver(),
 			      Settings.System.SCREEN_OFF_TIMEOUT, 15000);
 		
	    TimerTask task = new DialogRefreshTask(this);
		Timer timer = new Timer();
		timer.schedule(task, timeout);
		
	    IntentFilter intentfilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screen_off, intentfilter);		

		intentfilter = new IntentFilter("com.melrario.android.clovis.action.START_APPLICATION");
		registerReceiver(start_receiver, intentfilter);	

		// The service's timers and any left by an earlier dialog are stopped before new ones are
		// created, so only one schedule runs at a time.
		UCService.cancelTimers();
		cancelTimers();

		// Incoming-call dialogs get no dismiss or repeat timers.
		if (!mType.equals("fmc_incall"))
		{		
			if (timer_f == null)
				timer_f = new Timer();
						
			if( timer_oneSexonds == null)	
				timer_oneSexonds = new Timer();
			
			// Both settings are in seconds, and a repeat of -1 means 2000 ms. Period 10 and repeat
			// 3 give one DialogDismissTask at 10000 ms and a DialogOpenTask every 3000 ms; period 2 with
			// repeat -1 gives 2000 <= 2000, so nothing is scheduled.
			int timer_period_value = mStorage.getNoticePeriod() * 1000;
			int timer_repeat_value = mStorage.getNoticeRepeat();
			if (timer_repeat_value == -1) timer_repeat_value = 2000;
			else timer_repeat_value = timer_repeat_value * 1000;
			
			// The timers discarded here were just created, so both static fields end up null for
			// the next dialog.
			if( timer_period_value <= timer_repeat_value ) {
				cancelTimers();
			}
			else {
				timer_f.schedule( new DialogDismissTask(this), timer_period_value);
				timer_oneSexonds.schedule(new DialogOpenTask(this), timer_repeat_value, timer_repeat_value);
			}
		}
    }
	
	/**
	 * Acts only when both timers exist; if just one is set, nothing is cancelled. Any exception is
	 * swallowed, and the fields are nulled so new Timers can be created.
	 */
	static void cancelTimers()
	{
		try {
			if (timer_f != null && timer_oneSexonds != null) {
				timer_f.cancel();
				timer_f.purge();
				timer_f = null;
				
				timer_oneSexonds.cancel();
				timer_oneSexonds.purge();
				timer_oneSexonds = null;
			}
		} 
		catch (Exception e) {}		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;

        // Back cancels the timers before dismissing and consumes the key; other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	cancelTimers();
			dismissDialog();
			ret = true;
		}
		else
			ret = super.onKeyDown(keyCode, event);
		
		return ret;
	}
}
