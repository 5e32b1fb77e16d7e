/*
 * Receives push messages and turns them into status-bar notifications, plus the lock-screen alert
 * activity or a toast, depending on the device state. onMessage acts only on the receive action
 * with push alerts enabled in PreferenceStore, then branches on the text. A fixed Korean phrase
 * marks an incoming call. Otherwise a locked screen gets a notification plus the dialog. An
 * unlocked screen with the main activity not in front gets a toast, a notification, saved memo
 * info and UCService repeat timers. Registration ids are stored and forwarded through
 * UCService.sendPushInfo.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;

public class GCMIntentService extends com.google.android.gcm.GCMBaseIntentService 
{     
	
	static int unreadCount = 0;
	static int memoCount = 0;
	static int noticeCount = 0;
	static String lastMessageId = null;
	static String lastMessage = "";
	
	PreferenceStore mStorage = new PreferenceStore();
	NotificationManager mNM = null;
	
	public GCMIntentService() 
    { 
        super("YOUR_GCM_SENDER_ID"); 
    } 
	
	/**
	 * Same rule as C2dm_Dialog.cancelTimers, applied to UCService's shared timers: both must be
	 * non-null for anything to be cancelled.
	 */
	static void cancelTimers()
	{
		try {
			if (UCService.timerMain != null && UCService.timerRepeat != null) {
				UCService.timerMain.cancel();
				UCService.timerMain.purge();
				UCService.timerMain = null;

				UCService.timerRepeat.cancel();
				UCService.timerRepeat.purge();
				UCService.timerRepeat = null;
			}
		} 
		catch (Exception e) {}		
	}
	
    @Override 
    protected void onMessage(Context context, Intent intent) 
    { 
       // Only the C2DM receive action is handled; any other action does nothing.
       if( intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE") )
       {
    	   Log.v("C2DM_RECV", ">>>>>" + intent.getExtras().getString("msg") + "<<<<<");
    	  
    	   
    	   mStorage.initialize(context);
    	   // With push alerts turned off in settings, nothing is shown.
    	   if(mStorage.isRecvPushNotification())
    	   {
    		   Toast toast = new Toast(context);
    		   
	    	   // The latest text is kept in the static lastMessage; a null or empty msg extra ends
	    	   // processing.
	    	   lastMessage = intent.getStringExtra("msg");
	    	   
	    	   if (lastMessage != null && lastMessage.length() > 0)
	    	   {
	    		   // This phrase is checked before any bracket tag; a match treats the push as an
	    		   // incoming call.
	    		   if (lastMessage.indexOf("전화가 왔습니다") != -1)
		    	   { 
		    		   Log.v("C2DM_RECV", ">>>>> 전화가 왔다. <<<<<");
		    		   
		    		   // The wake lock taken here is released by C2dm_Dialog.dismissDialog.
		    		   WakeLockHelper.acquireWakeLock(context);

		    		   if (mNM == null)
		    			   mNM = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		    		   
			    	   Notification notification = new Notification(R.drawable.c2dm_icon, MyApplication.getAppContext().getResources().getString(R.string.app_name), System.currentTimeMillis());
			    	   notification.flags |= Notification.FLAG_AUTO_CANCEL;
			    	   		
			    	   Intent in = new Intent(context, MainActivity.class);
			    	   
			    	   // A tap opens MainActivity with type tel and withpush false.
			    	   // FLAG_UPDATE_CURRENT with request code 0 makes the single PendingIntent
			    	   // carry the newest extras.
			    	   in.putExtra("withpush", false);
			    	   in.putExtra("type", "tel");
	
			    	   PendingIntent contentIntent = PendingIntent.getActivity(context, 0, in, PendingIntent.FLAG_UPDATE_CURRENT);
			    	    
			    	   notification.setLatestEventInfo(context,  MyApplication.getAppContext().getResources().getString(R.string.app_name), lastMessage, contentIntent);
			    	   
	            	   // Every branch cancels and then posts under id 0, so each push replaces the
	            	   // previous notification.
	            	   mNM.cancel(0);
			    	   mNM.notify(0, notification);
			    	   
			    	   // With no alert activity showing, a new one is started with type
			    	   // fmc_incall, which skips its timers; otherwise the running one is updated
			    	   // in place.
			    	   if( UCService.dialogScreen == null )
			    	   {
			    		   Intent intent_dialog = new Intent(context, C2dm_Dialog.class);
				    	   Bundle bundle = new Bundle();
				    	   	    	
				    	   bundle.putString("title", MyApplication.getAppContext().getResources().getString(R.string.app_name));
				    	   bundle.putString("msg", lastMessage);
				    	   bundle.putString("type", "fmc_incall");
				    	   bundle.putBoolean("with_push", true);
				    	   
				    	   intent_dialog.putExtras(bundle);
				    	   // NEW_TASK is needed because the activity is started from a service
				    	   // context, not an activity.
				    	   intent_dialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    	   context.startActivity(intent_dialog);
	
			    	   }
			    	   else 
			    	   {
			    		   UCService.dialogScreen.setDialogInfoBasic("fmc_incall", lastMessage, MyApplication.getAppContext().getResources().getString(R.string.app_name), true);
			    	   }
		    	   }
		    	   else
		    	   {
		    		   String dialog_type = "message";
		    		   Log.v("C2DM_RECV", ">>>>> 전화가 아님 <<<<<");
		    		   
		    		   UCService.memoPending = false;
	
		    		   WakeLockHelper.acquireWakeLock(context);
	    			
			    	   KeyguardManager km = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
			    	   
			    	   // Locked screen: a notification plus the alert dialog. Unlocked: a toast
			    	   // and a notification, but only when the main activity is not in front;
			    	   // otherwise no alert is shown.
			    	   if ( km.inKeyguardRestrictedInputMode()) 
			    	   {
			    		   /* Do dialog */    		   
			    		   Log.v("C2DM_RECV", "km.inKeyguardRestrictedInputMode()");
			    		   if (mNM == null)
			    			   mNM = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			    		   
			    		   Notification notification = new Notification(R.drawable.c2dm_icon, MyApplication.getAppContext().getResources().getString(R.string.app_name), System.currentTimeMillis());
			    		   
			    		   AudioManager am2  = (AudioManager)MyApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
				    	   // Vibrate mode gets the default vibration; any other ringer mode gets
				    	   // the default sound.
				    	   if (am2.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE)
				    		   notification.defaults |= Notification.DEFAULT_VIBRATE;
				    	   else
				    		   notification.defaults |= Notification.DEFAULT_SOUND;
				    	   
				    	   notification.flags |= Notification.FLAG_AUTO_CANCEL;
				    	   
				    	   
				    	   Intent in = new Intent(context, MainActivity.class);
				    	   in.putExtra("withpush", true);
	
				    	   // Tags are checked in order and the first match wins, so text holding
				    	   // both [chat] and [message] counts as message. [message] and its
				    	   // translations map to memo, notice tags to noti, and untagged text to
				    	   // message.
				    	   if (lastMessage.indexOf("[대화]") != -1) {
				    		   in.putExtra("type", "message");
				    		   dialog_type = "message";
				    	   }
				    	   else if (lastMessage.indexOf("[chat]") != -1) {
				    		   in.putExtra("type", "message");
				    		   dialog_type = "message";
				    	   }
				    	   else if (lastMessage.indexOf("[会話]") != -1) {
				    		   in.putExtra("type", "message");
				    		   dialog_type = "message";
				    	   }
				    	   else if (lastMessage.indexOf("[разговор]") != -1) {
				    		   in.putExtra("type", "message");
				    		   dialog_type = "message";
				    	   }
				    	   else if (lastMessage.indexOf("[쪽지]") != -1) {
				    		   in.putExtra("type", "memo");
				    		   dialog_type = "memo";
				    	   }
				    	   else if (lastMessage.indexOf("[message]") != -1) {
				    		   in.putExtra("type", "memo");
				    		   dialog_type = "memo";
				    	   }
				    	   else if (lastMessage.indexOf("[メッセージ]") != -1) {
				    		   in.putExtra("type", "memo");
				    		   dialog_type = "memo";
				    	   }
				    	   else if (lastMessage.indexOf("[сообщение]") != -1) {
				    		   in.putExtra("type", "memo");
				    		   dialog_type = "memo";
				    	   }
				    	   else if (lastMessage.indexOf("공지") != -1) {
				    		   in.putExtra("type", "noti");
				    		   dialog_type = "noti";
				    	   }
				    	   else if (lastMessage.indexOf("お 知") != -1) {
				    		   in.putExtra("type", "noti");
				    		   dialog_type = "noti";
				    	   }
				    	   else if (lastMessage.indexOf("[notice]") != -1) {
				        	   in.putExtra("type", "noti");
				        	   dialog_type = "noti";
				    	   }
				    	   else if (lastMessage.indexOf("[уведомление]") != -1) {
				        	   in.putExtra("type", "noti");
				        	   dialog_type = "noti";
				    	   }
				    	   else {
				    		   in.putExtra("type", "message");
				    		   dialog_type = "message";
				    	   }
	
				    	   PendingIntent contentIntent = PendingIntent.getActivity(context, 0, in, PendingIntent.FLAG_UPDATE_CURRENT);
				    	    
				    	   notification.setLatestEventInfo(context,  MyApplication.getAppContext().getResources().getString(R.string.app_name), lastMessage, contentIntent);
				    	   
		            	   mNM.cancel(0);
				    	   mNM.notify(0, notification);		
				    	   
				    	   // A newly started activity always gets type message, while a running
				    	   // one receives the classified dialog_type.
				    	   if( UCService.dialogScreen == null)
				    	   {
				    		   Intent intent_dialog = new Intent(context, C2dm_Dialog.class);
					    	   Bundle bundle = new Bundle();
					    	   	    	
					    	   bundle.putString("title", MyApplication.getAppContext().getResources().getString(R.string.app_name));
					    	   bundle.putString("msg", lastMessage);
					    	   bundle.putString("type", "message");
					    	   bundle.putBoolean("with_push", true);
					    	   
					    	   intent_dialog.putExtras(bundle);
					    	   intent_dialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					    	   context.startActivity(intent_dialog);
				    	   }
				    	   else {				    	 
				    		   UCService.dialogScreen.setDialogInfoBasic(dialog_type, lastMessage, MyApplication.getAppContext().getResources().getString(R.string.app_name), true);
				    	   }
			    	   }
			    	   else if (!mStorage.isMainActivity())
			    	   {
			    		   /* Do Notification */
			    		   Log.v("C2DM_RECV", "(!mStorage.getActivityStatus())");
			    		   
			    		   if (mNM == null)
			    			   mNM = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			    			
			    		   String tag = "message";
			    		   
			    		   // The custom layout's TextView is found by the tag message. The toast
			    		   // sits at the top, 100 px down.
			    		   View v = View.inflate(context,  R.layout.custom_c2dm_toast, null);
							TextView message = (TextView)v.findViewWithTag(tag);
							message.setText(lastMessage);
						
							toast.setView(v);
							int x = 0;
							int y = 100;
							toast.setGravity(Gravity.TOP, x, y);
							toast.setDuration(Toast.LENGTH_SHORT);
							toast.show();
    	    				
			    		   Notification notification = new Notification(R.drawable.c2dm_icon, MyApplication.getAppContext().getResources().getString(R.string.app_name), System.currentTimeMillis());
			    		   AudioManager am2  = (AudioManager)MyApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
				    	   if (am2.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE)
				    		   notification.defaults |= Notification.DEFAULT_VIBRATE;
				    	   else
				    		   notification.defaults |= Notification.DEFAULT_SOUND;
			
				    	   notification.flags |= Notification.FLAG_AUTO_CANCEL;
			
				    	   Intent in = new Intent(context, MainActivity.class);
				    	   in.putExtra("withpush", true);
	
				    	   mStorage.isRecvPushNotification();

				    	   // Same first-match mapping as the locked branch, with the Japanese
				    	   // notice tag checked last; here it only sets the intent type.
				    	   if (lastMessage.indexOf("[대화]") != -1)
					       {
				    		   in.putExtra("type", "message");
				    	   }

				    	   else if (lastMessage.indexOf("[chat]") != -1)
				    	   {
				    		   in.putExtra("type", "message");
				    	   }

				    	   else if (lastMessage.indexOf("[会話]") != -1)
				    	   {
				    		   in.putExtra("type", "message");
				    	   }

				    	   else if (lastMessage.indexOf("[разговор]") != -1)
				    	   {
				    		   in.putExtra("type", "message");
				    	   }

				    	   else if (lastMessage.indexOf("[쪽지]") != -1)
				    	   {
				    		   in.putExtra("type", "memo");
				    	   }

				    	   else if (lastMessage.indexOf("[message]") != -1)
				    	   {
				    		   in.putExtra("type", "memo");
				    	   }

				    	   else if (lastMessage.indexOf("[メッセージ]") != -1)
				    	   {
				    		   in.putExtra("type", "memo");
				    	   }

				    	   else if (lastMessage.indexOf("[сообщение]") != -1)
				    	   {
				    		   in.putExtra("type", "memo");
				    	   }

				    	   else if (lastMessage.indexOf("공지") != -1)
				    	   {
				    		   in.putExtra("type", "noti");
				    	   }

				    	   else if (lastMessage.indexOf("[notice]") != -1)
				    	   {
				        	   in.putExtra("type", "noti");
				    	   }

				    	   else if (lastMessage.indexOf("[уведомление]") != -1)
				    	   {
				        	   in.putExtra("type", "noti");
				    	   }

				    	   else if (lastMessage.indexOf("お 知") != -1)
				    	   {
				        	   in.putExtra("type", "noti");
				    	   }

				    	   else 
				    	   {
				    		   in.putExtra("type", "message");
				    	   }
				    	   
				    	   // Example: "[chat] hi" splits into "[chat" and " hi", and substring(1)
				    	   // drops the space to give "hi". Text with no closing bracket stays
				    	   // whole, and "[chat]" alone gives "[chat" because trailing empty parts
				    	   // are dropped. Notices keep the part before the first bracket.
				    	   String[] TempStringArray = lastMessage.split("]");
				    	   String notiMemoInfo;
				    	   
				    	   if (lastMessage.indexOf("공지") != -1) {
				    		   notiMemoInfo = TempStringArray[0].toString();
				    	   }
				    	   else {
				    		   if(TempStringArray.length > 1 )
				    			   notiMemoInfo = TempStringArray[1].substring(1);
				    		   else
				    			   notiMemoInfo = TempStringArray[0].toString();
				    	   }
				    	   
				    	   mStorage.setNotiMemoInfo(notiMemoInfo);
				    	   
				    	   // The saved time is epoch milliseconds as a decimal string.
				    	   String time = Long.toString(System.currentTimeMillis());
				    	   mStorage.setNotiMemoInfoTime(time.toString());
				    	   
				    	   PendingIntent contentIntent = PendingIntent.getActivity(context, 0, in, PendingIntent.FLAG_UPDATE_CURRENT);
				    	    
				    	   notification.setLatestEventInfo(context,  MyApplication.getAppContext().getResources().getString(R.string.app_name), lastMessage, contentIntent);
				    	   
		            	   mNM.cancel(0);
				    	   mNM.notify(0, notification);		
			    		   
							// Any earlier schedule is stopped first, so only one pair of UCService
							// timers runs.
							cancelTimers();
				    		   
				    	   if (UCService.timerMain == null)
								UCService.timerMain = new Timer();
							
						   if (UCService.timerRepeat == null)
								UCService.timerRepeat = new Timer();
					
							// Uses the same seconds-based settings as C2dm_Dialog. Period 10 and
							// repeat 3 run ServiceCheckTask once at 10000 ms and
							// ServiceRestartTask every 3000 ms; repeat -1 becomes 2000 ms.
							int timer_period_value = mStorage.getNoticePeriod() * 1000;
							int timer_repeat_value = mStorage.getNoticeRepeat();
							if (timer_repeat_value == -1) timer_repeat_value = 2000;
							else timer_repeat_value = timer_repeat_value * 1000;
					
							if( timer_period_value <= timer_repeat_value ) {
								cancelTimers();
							}
							else {
								UCService.timerMain.schedule( new ServiceCheckTask(this), timer_period_value);
									
								// Timer.schedule rejects a period of 0, so repeat 0 schedules only
								// the single check: period 5 gives one ServiceCheckTask at 5000
								// ms.
								if (UCService.timerRepeat != null && timer_repeat_value != 0)
									UCService.timerRepeat.schedule(new ServiceRestartTask(this), timer_repeat_value, timer_repeat_value);
							}							
			    	   }
		    	   }
	    	   }
    	   }
       } 
    } 
   
    @Override 
    protected void onError(Context context, String errorId) 
    { 
        Log.w("GCM", "onError!! " + errorId); 
    } 
   
    /**
     * The registration id is saved in preferences and sent to UCService together with the stored
     * account and phone number.
     */
    @Override 
    protected void onRegistered(Context context, String registrationId) 
    { 
    	if( !registrationId.equals("") || registrationId != null ) 
    	{ 
    		mStorage.setC2dmAuth(registrationId); 
    		UCService.sendPushInfo(mStorage.getAccount(), mStorage.getPhoneNumber(), registrationId);
    		Log.w("GCM", "onRegistered!! " + registrationId); 
        } 
    } 
   
    @Override 
    protected void onUnregistered(Context context, String registrationId) 
    { 
        Log.w("GCM", "onUnregistered!! " + registrationId); 
    } 
}
