/*
 * Shows the call log in a ViewPager with an all-calls tab and a missed-calls tab. Each tab is
 * backed by a CallLogAdapter over a cursor from the simple_calllog content provider table, sorted
 * newest first. Tab state lives in currentTab and the two filter flags, which toggleFilter flips
 * to switch the adapters' deleteVisible field and show or hide delete controls. Deleting an entry
 * rebuilds both adapters from fresh queries, and the missed tab selects calltype=2. The activity
 * publishes itself as UCService.callLogScreen and registers its broadcast receiver in onResume,
 * then clears and unregisters both in onPause, so those calls must stay paired.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 
 * Call log screen with all and missed call tabs
 *
 */
public class lo_calllog extends Activity {
	
	ViewPager pager;
	RadioGroup filterGroup;
	
	CallLogAdapter allAdapter = null;
	CallLogAdapter recentAdapter = null;
	CallLogAdapter searchAdapter = null;
	CallLogAdapter missedAdapter = null;
	/**
	 * These cursors are requeried together only when allCursor is non-null, so whenever allCursor
	 * is set the other three cursors and all four adapters must be set too.
	 */
	Cursor allCursor = null, recentCursor = null, searchCursor = null, missedCursor = null;
	
	ListView allCallsList;
	ListView missedCallsList;
	
	/**
	 * Each flag tracks whether that tab's adapter currently shows delete controls; toggleFilter
	 * flips them, and deleting an entry sets the current tab's flag back to true.
	 */
	boolean allFilterOn = false;
	boolean missedFilterOn = false;
	
	 PreferenceStore settings = new PreferenceStore();
	
	 RadioButton allRadio = null;
	 RadioButton missedRadio = null;
	 Button deleteAllButton = null;
	 
	 TextView allLabel = null;
	 TextView missedLabel = null;
	 
	 /**
	  * 0 means the all tab and 1 the missed tab; toggleFilter sets it and deleteCallLogEntry reads
	  * it to decide which rebuilt adapter goes back into delete mode.
	  */
	 int currentTab = 0;
	 
	 /**
	  * Delete all call log entries and reload the list
	  */
	 void reloadCallLog()
	 {
		try{
			ContentResolver mycr = getContentResolver();
		
			// A null selection with null arguments deletes every row of the table.
			mycr.delete(Uri.parse("content://com.melrario.android.xrosfmc.MyContentProvider/simple_calllog"),null, null);
			allAdapter=null;
			allFilterOn = false;
			
			// Re-reads the emptied table with the same eight columns and date DESC order that
			// deleteCallLogEntry uses, so the new adapter shows an empty list.
			Cursor cursor = mycr.query(Uri.parse("content://com.melrario.android.xrosfmc.MyContentProvider/simple_calllog"), new String[]{ "_id","jid", "name", "number", "calltype", "date", "duration", "mobilenumberview" },null, null, "date DESC");
			{
				allAdapter = new CallLogAdapter(this,cursor);
				allCallsList.setAdapter(allAdapter);
				allAdapter.notifyDataSetChanged();
			}
			
			missedCallsList.setAdapter(allAdapter);
			missedAdapter.notifyDataSetChanged();
		}
		catch(Exception e)
		{
			// Any provider or view error is only printed, and the screen stays as it was.
			System.out.println(e.getMessage());
		}
	 }
	 
	 /**
	  * Toggle delete mode of the all (0) or missed tab
	  * @param index
	  */
	 public void toggleFilter(int index)
	 {
		// Any index other than 0 is treated as the missed tab. Each call flips that tab's delete
		// mode, so calling twice with 0 turns it on and then off again.
		if (index == 0)
		{
			currentTab = 0;
			if (allFilterOn)
			{
				allAdapter.deleteVisible = false;
				allFilterOn = false;
			}
			else
			{
				allAdapter.deleteVisible = true;
				allFilterOn = true;
			}
	
			// Setting the adapter again and notifying makes the list redraw its rows with the new
			// deleteVisible value.
			allCallsList.setAdapter(allAdapter);
			allAdapter.notifyDataSetChanged();
		}
		else
		{
			currentTab = 1;
			if (missedFilterOn)
			{
				missedAdapter.deleteVisible = false;
				missedFilterOn = false;
			}
			else
			{
				missedAdapter.deleteVisible = true;
				missedFilterOn = true;
			}

			missedCallsList.setAdapter(missedAdapter);
			missedAdapter.notifyDataSetChanged();
		}
	 }

	 
	 /**
	  * Show toast message
	  * @param mode
	  * @param ind
	  * @param target
	  */
	 void showToast(int mode, String ind, String target)
	 {
		 // Mode 0 appends a fixed string resource to ind; any other mode shows target as given and
		 // ignores ind.
		 Toast toast = new Toast(this);
		 View toastRoot = View.inflate(this,R.layout.custom_c2dm_toast, null);
		 TextView msg = (TextView)toastRoot.findViewWithTag("message");
		 
		 if(mode==0)
		 {
			 msg.setText(ind + getResources().getString(R.string.tong_msg133));
		 }
		 else
			 msg.setText(target);
		 
		 toast.setView(toastRoot);
		 // The toast appears at the top of the screen, 100 pixels down, for the short duration.
		 toast.setGravity(Gravity.TOP, 0, 100);
		 toast.setDuration(Toast.LENGTH_SHORT);
		 toast.show();
	 }
	 
	 /**
	  * finish activity and send number through Intent
	  * @param number
	  */
	 void finishWithNumber(String number)
	 {
		 // The activity that started this screen for a result reads the chosen number from the
		 // "number" extra.
		 Intent intent = new Intent();
		 intent.putExtra("number", number);
		 setResult(RESULT_OK,intent);
		 finish();
		 overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	 }
	

	 /**
	  * Open person detail
	  * @param id
	  * @param number
	  */
	 public void openPersonDetail(String id,String number)
	 {
		// The number goes in the mobilenumberview extra; presence and fmcpresence are fixed
		// values, not taken from the entry.
		Intent intent = new Intent(this, lo_person_detail.class);
		intent.putExtra("jid", id);
		intent.putExtra("install",true);
		intent.putExtra("mobilenumberview", number);
		intent.putExtra("presence","0");
		intent.putExtra("fmcpresence","on");
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
	 }
	 
		/**
		 * Delete calllog entry
		 * @param entryId
		 */
	 public void deleteCallLogEntry(String entryId)
	 {
		 	try{
				ContentResolver mycr = getContentResolver();
				// The id is bound as a selection argument, so only the row whose _id matches is
				// removed.
				String where = BaseColumns._ID + "=?";
				String[]  selectionArgs = new String[] { String.valueOf(entryId) };
				mycr.delete(Uri.parse("content://com.melrario.android.xrosfmc.MyContentProvider/simple_calllog"), where, selectionArgs);
				allAdapter=null;
				allFilterOn = false;
				
				// Both lists are rebuilt from new queries rather than from the old cursors; the
				// missed query differs only by its calltype=2 filter.
				Cursor cursor = mycr.query(Uri.parse("content://com.melrario.android.xrosfmc.MyContentProvider/simple_calllog"), new String[]{ "_id","jid", "name", "number", "calltype", "date", "duration", "mobilenumberview" },null, null, "date DESC");
				{
					allAdapter = new CallLogAdapter(this,cursor);
					allCallsList.setAdapter(allAdapter);
					allAdapter.notifyDataSetChanged();
				}
				
				Cursor callCursor = mycr.query(Uri.parse("content://com.melrario.android.xrosfmc.MyContentProvider/simple_calllog"), new String[]{ "_id","jid", "name", "number", "calltype", "date", "duration", "mobilenumberview" }, "calltype=2",null, "date DESC");
				
				missedAdapter = new CallLogAdapter(this,callCursor);

				missedCallsList.setAdapter(missedAdapter);
				missedAdapter.notifyDataSetChanged();
				
				// The rebuilt adapter of the tab being edited is put back into delete mode, so the
				// user can keep deleting after each removal.
				if (currentTab == 0 )
				{
					allAdapter.deleteVisible = true;
					allFilterOn = true;
		
				}
				else
				{
					missedAdapter.deleteVisible = true;
					missedFilterOn = true;
				}
				
			}
			catch(Exception e)
			{
				System.out.println(e.getMessage());
			}
	 }
	 
	 /**
	  * Delete calllog entry and refresh view
	  * @param entryId
	  */
	 public void deleteAndRefresh(String entryId)
	 {	 
			// The delete runs first, and the requery block only runs when allCursor has been set.
			deleteCallLogEntry(entryId);
			if (allCursor != null)
			{
				allCursor.requery();
				recentCursor.requery();
				searchCursor.requery();
				missedCursor.requery();
				allAdapter.notifyDataSetChanged();
				recentAdapter.notifyDataSetChanged();
				searchAdapter.notifyDataSetChanged();
				missedAdapter.notifyDataSetChanged();
			}
	 }
	 
	 /** Called when the activity is first created. */
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.lo_calllog);
	        // While this setting is on, FLAG_SECURE blocks screenshots and display on non-secure
	        // screens.
	        if(settings.isUseFundrm())
	        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);	
	        // Published so UCService can reach this screen; onPause clears it and onResume sets it
	        // again.
	        UCService.callLogScreen = this;
	        
	        
	    	settings.initialize(this);
	        
	    	// Initial filter group, radio buttons, delete all button
	    	filterGroup = (RadioGroup) findViewById(R.id.lo_calllog_radiogroup);
	        
	        allRadio = (RadioButton) findViewById(R.id.lo_calllog_rb_list1);
	        allRadio.setTag("callog_all");
	        missedRadio = (RadioButton) findViewById(R.id.lo_calllog_rb_list2);
	        missedRadio.setTag("callog_missed");
		        
	        // The all tab starts selected and is drawn with white text, while the missed radio
	        // gets black text.
	        allRadio.setChecked(true);
	        allRadio.setTextColor(Color.parseColor("#ffffff"));
	        missedRadio.setTextColor(Color.parseColor("#000000"));
	        
	        Button delButton = (Button)findViewById(R.id.lo_calllog_deleteall);
	        delButton.setOnClickListener(new DeleteAllClickListener(this));
	        
	        pager = (ViewPager)findViewById(R.id.lo_calllog_viewpager);
	        CallLogPagerAdapter adapter = new CallLogPagerAdapter(this,getApplicationContext());
	        pager.setAdapter(adapter);
	        
	        // Page swipes, edit taps and radio checks each go through their own listener class,
	        // and each listener is given this activity.
	        pager.setOnPageChangeListener(new TabPageChangeListener(this));
	        
	        Button edit = (Button)findViewById(R.id.lo_calllog_edit);
	        edit.setOnClickListener(new CurrentTabClickListener(this));
	        
	        filterGroup.setOnCheckedChangeListener(new TabRadioCheckListener(this));
	      
	    }
	    
	    /**
	     * Back finishes with the reverse slide animation, and the key is still passed on to the
	     * superclass.
	     */
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	        	finish();
	        	overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	        }
	        return super.onKeyDown(keyCode, event);
	    }
	    
	    @Override
	    protected void onPause() {
	        // Undoes what onResume set up; unregisterReceiver expects the receiver registered by
	        // the matching onResume.
	        UCService.callLogScreen = null;
	    	UCService.setIdle(false);
	    	unregisterReceiver(callLogReceiver);
	        super.onPause();
	    	
	    }
	    
	    @Override
	    protected void onRestart() {
	        // notifyEnabled is set by onUserLeaveHint when the app was not active. On return, the
	        // lock screen opens if the lock is enabled and the lock type is 0.
	        if(UCService.notifyEnabled)
	        {
				UCService.active = true;
				if(UCService.lockType == 0 && settings.isUsedLock()) 
				{
					Intent i = new Intent(this,lo_lock.class);
					startActivity(i);
				}
	        }
	    	else{
	    		// Returning while notifyEnabled is false only marks the service inactive, and no
	    		// lock screen opens.
	    		UCService.active = false;
	    	}
	        super.onRestart();
	    }
	    
	    
	    @Override
    	protected void onResume() {
	        UCService.callLogScreen = this;
	        
	    	// This is the same refresh as in deleteAndRefresh, so the list picks up changes made
	    	// while the screen was hidden.
	    	if (allCursor != null)
			{
				allCursor.requery();
				recentCursor.requery();
				searchCursor.requery();
				missedCursor.requery();
				allAdapter.notifyDataSetChanged();
				recentAdapter.notifyDataSetChanged();
				searchAdapter.notifyDataSetChanged();
				missedAdapter.notifyDataSetChanged();
			}
	        
	        // setIdle(true) here pairs with setIdle(false) in onPause.
	        UCService.setIdle(true);
    		// Chat and memo broadcasts reach callLogReceiver only while this screen is in the
    		// foreground.
    		IntentFilter filter = new IntentFilter("com.melrario.android.clovis.action.IN_CHAT_MESSAGE");
    		filter.addAction("com.melrario.android.clovis.action.IN_MEMO_MESSAGE");
    		registerReceiver(callLogReceiver,filter);
	        super.onResume();
	    }
	    
	    /**
	     * The receiver is built once in the field initializer, so the same instance is registered
	     * in onResume and unregistered in onPause.
	     */
	    final BroadcastReceiver callLogReceiver = new CallLogMessageReceiver(this);

		@Override
		protected void onUserLeaveHint() {
			// notifyEnabled is set from active: if active was false, notifyEnabled becomes true;
			// otherwise both become false. onRestart later reads notifyEnabled to decide on the
			// lock screen.
			settings.setHomekeyFlag(true);
			if(!UCService.active)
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
