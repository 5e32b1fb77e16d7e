/*
 * Settings screen with three buttons that clear stored logs, each wired to its own click listener
 * that receives this activity. deleteCallLog and showToast are package-level helpers for those
 * listeners. While the screen is resumed, messageReceiver listens for incoming chat and memo
 * broadcasts; onResume registers it and onPause removes it, so the two calls must stay paired. The
 * lifecycle methods also keep the shared UCService flags (active, notifyEnabled, idle) in step,
 * and onRestart opens the lock screen when a lock is configured.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class lo_datamanager extends Activity {
	
	Button chatLogButton;
	Button memoLogButton;
	Button callLogButton;
	PreferenceStore prefs = new PreferenceStore();
	
	/**
	 * Created once for the activity's lifetime, so the object onResume registers is the same one
	 * onPause unregisters.
	 */
	final BroadcastReceiver messageReceiver = new DataManagerMessageReceiver(this);
	
	/**
	 * Deletes every row of the provider's simple_calllog table, because a null selection matches
	 * all rows. It then queries the same table newest first and wraps the cursor in a
	 * CallLogAdapter. Any exception is printed and swallowed, so callers get no signal that the
	 * delete failed.
	 */
	void deleteCallLog(){
		try {
		
			ContentResolver cr = this.getContentResolver();
		    Uri delete_uri = Uri.parse("content://com.melrario.android.xrosfmc.MyContentProvider/simple_calllog");
		    cr.delete(delete_uri, null, null);
		    
		    Uri uri = Uri.parse("content://com.melrario.android.xrosfmc.MyContentProvider/simple_calllog");
		    String CONTACT_ID="_id";
		    String CONTACT_JID="jid";
		    String CONTACT_NAME="name";
		    String CONTACT_NUMBER="number";
		    String CALL_TYPE="calltype";
		    String CALL_DATE="date";
		    String CALL_DURATION="duration";
		    String MOBILE_NUMBER="mobilenumberview"; 
		    
		    // Despite the name, this array is the query projection: the eight columns read for
		    // each call-log row.
		    String[] whereArgs = new String[]
		            {CONTACT_ID, CONTACT_JID, CONTACT_NAME, CONTACT_NUMBER,CALL_TYPE,CALL_DATE,CALL_DURATION,MOBILE_NUMBER};
		    
		    // Sorting on the date column descending puts the newest call first.
		    String sortOrder="date DESC";
		    
			Cursor cursor = cr.query(uri,whereArgs,null,null,sortOrder);
			
			CallLogAdapter loadedCallLogAdapter = new CallLogAdapter(lo_datamanager.this,cursor);
			loadedCallLogAdapter.notifyDataSetChanged();
		    
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}
	
	//display toast
	void showToast(int flag,String name,String text) {
		
		// Builds a toast from the custom_c2dm_toast layout. Flag 0 shows name followed by a fixed
		// resource string and ignores text; any other flag shows text alone. The toast appears at
		// the top, offset 100 pixels down, for the short duration.
		Toast toast=new Toast(this);
		View customToastroot=View.inflate(this, R.layout.custom_c2dm_toast, null);
		
		//message textview
		TextView textView=(TextView)customToastroot.findViewWithTag("message");
		
		if(flag==0){
			textView.setText(name+getResources().getString(R.string.tong_msg133));
		}else{
			textView.setText(text);
		}
		
		toast.setView(customToastroot);
		toast.setGravity(Gravity.NO_GRAVITY|Gravity.TOP,0,100);
	    toast.setDuration(Toast.LENGTH_SHORT);
	    toast.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lo_datamanager);
		
		// Must run before onRestart, which reads isUsedLock from these preferences.
		prefs.initialize(lo_datamanager.this);
			
		//setup clear button
		chatLogButton=(Button) findViewById(R.id.lo_del_chatlog);
		chatLogButton.setOnClickListener(new DeleteChatListClickListener(this));
		
		memoLogButton=(Button) findViewById(R.id.lo_del_memolog);
		memoLogButton.setOnClickListener(new DeleteMemoListClickListener(this));
		
		callLogButton=(Button) findViewById(R.id.lo_del_calllog);
		callLogButton.setOnClickListener(new DeleteCallListClickListener(this));
		
	}
	
	@Override
	protected void onPause() {
		this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		
		// The app is marked not idle and the receiver is dropped before super.onPause. The
		// receiver registered in onResume has to be removed here or it stays registered after the
		// screen leaves.
		UCService.setIdle(false);
		
		//unregister receiver
		unregisterReceiver(messageReceiver);
		
		super.onPause();
	}
	@Override
	protected void onRestart() {
		
		// notifyEnabled is true when onUserLeaveHint ran while active was false. Coming back then
		// sets active again and, for lockType 0 with the lock option on, starts lo_lock over this
		// screen. Otherwise active is cleared.
		if(UCService.notifyEnabled){
	    	
	    	UCService.active=true;
	    	
	    	//go to lock screen
	    	if(UCService.lockType==0 && prefs.isUsedLock()){
	    		
	    		Intent lockIntent = new Intent(lo_datamanager.this,lo_lock.class);
				startActivity(lockIntent);
				
	    	}
	    	
	    }else{
	    	UCService.active=false;
	    }
		
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		// Registration happens on every resume, matching the unregister in each onPause. Only the
		// IN_CHAT_MESSAGE and IN_MEMO_MESSAGE actions reach the receiver.
		UCService.setIdle(true);
		
		//setup broadcast receiver
		IntentFilter intentFilter = new IntentFilter(
				"com.melrario.android.clovis.action.IN_CHAT_MESSAGE");
		intentFilter.addAction("com.melrario.android.clovis.action.IN_MEMO_MESSAGE");
		
		registerReceiver(messageReceiver, intentFilter);
		
		super.onResume();
	}
	
	@Override
	protected void onUserLeaveHint() {
		// Records the home-key flag and flips the shared state. Leaving with active false sets
		// notifyEnabled for the next onRestart; leaving with active true clears both flags.
		prefs.setHomekeyFlag(true);
		
		if(!UCService.active){
	    	
	    	UCService.notifyEnabled=true;
	    	
	    }else{
	    	UCService.notifyEnabled=false;
	    	UCService.active=false;
	    }

		super.onUserLeaveHint();
	}
}
