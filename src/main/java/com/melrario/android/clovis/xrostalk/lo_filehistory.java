/*
 * Shows the user's shared files on two ViewPager pages, images and videos, with a radio group
 * alongside. onCreate registers fileListReceiver for the success and failure broadcasts, shows a
 * blocking progress dialog and asks UCService for the list. splitByType then sorts
 * UCService.fileList into the two lists, refreshes both adapters and closes the dialog.
 * showImageTab and showVideoTab move the pager to page 0 or 1 and swap the radio text colours.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.xmpp.query.FileEntry;
import java.util.ArrayList;

public class lo_filehistory extends Activity {
	
	ArrayList imageList;
	FileHistoryAdapter imageAdapter;
	ListView imageListView;
	ArrayList videoList;
	FileHistoryAdapter videoAdapter;
	ListView videoListView;
	
	RadioGroup typeGroup;
	
	private ViewPager pager;

	long lastUpdate=0;
	
	PreferenceStore prefs = new PreferenceStore();
	
	RadioButton imageRadio = null;
	RadioButton videoRadio = null;
	
	View imagePage = null;
	View videoPage = null;
	
	CustomProgressDialog progressDialog = null;
	
	/**
	 * Registered in onCreate for the file-list success and failure actions.
	 */
	BroadcastReceiver fileListReceiver = new FileHistoryReceiver(lo_filehistory.this);
	
	/**
	 * Rebuilds both lists from UCService.fileList. An entry goes to images when getPath() equals
	 * "jpg" and to videos when it equals "mp4"; any other entry is skipped. The comparison is on
	 * the whole value, so "jpg" matches but "a.jpg" does not. The progress dialog shown in
	 * onCreate is cancelled here.
	 */
	void splitByType(){
		imageList.clear();
		videoList.clear();
		
		for(FileEntry entry : (ArrayList<FileEntry>) UCService.fileList){
			if(entry.getPath().equals("jpg")){
				imageList.add(entry);
			}else if(entry.getPath().equals("mp4")){
				videoList.add(entry);
			}
		}
		
		imageAdapter.notifyDataSetChanged();
		videoAdapter.notifyDataSetChanged();
		
		progressDialog.cancel();
	}

	void initRadioButtons(){
		typeGroup=(RadioGroup) findViewById(R.id.lo_filehistory_radiogroup);
		
		imageRadio = (RadioButton) findViewById(R.id.lo_filehistory_rb_image);
		videoRadio = (RadioButton) findViewById(R.id.lo_filehistory_rb_video);
		
		// Images is the default tab: checked, with white text, while the video button gets black
		// text.
		imageRadio.setChecked(true);
		imageRadio.setTextColor(Color.parseColor("#ffffff"));
		videoRadio.setTextColor(Color.parseColor("#000000"));
		
		typeGroup.setOnCheckedChangeListener(new FileHistoryRadioListener(lo_filehistory.this));
		
	}
	
	void initPager(){
		pager = (ViewPager) findViewById(R.id.lo_filehistory_viewpager);
		
		pager.setAdapter(new FileHistoryPagerAdapter(lo_filehistory.this, this.getApplicationContext()));
		
		pager.setOnPageChangeListener(new FileHistoryPageListener(lo_filehistory.this));
		
	}
	
	void showImageTab(){
		imageRadio.setTextColor(Color.parseColor("#ffffff"));
		videoRadio.setTextColor(Color.parseColor("#000000"));
		
		// Page 0 holds images and page 1 holds videos.
		pager.setCurrentItem(0);
	}
	
	void showVideoTab(){
		videoRadio.setTextColor(Color.parseColor("#ffffff"));
		imageRadio.setTextColor(Color.parseColor("#000000"));
		
		pager.setCurrentItem(1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lo_filehistory);
		
		prefs.initialize(lo_filehistory.this);
		
		progressDialog = new CustomProgressDialog(lo_filehistory.this,R.style.Transparency_dialog);
		// Not cancelable, so it stays up until splitByType cancels it.
		progressDialog.setCancelable(false);
		
		imageList = new ArrayList();
		videoList = new ArrayList();
		
		// Both adapters hold the list objects that splitByType clears and refills, so those lists
		// must not be replaced.
		imageAdapter =  new FileHistoryAdapter(lo_filehistory.this, R.layout.row_filehistorylist, imageList);
		videoAdapter =  new FileHistoryAdapter(lo_filehistory.this, R.layout.row_filehistorylist, videoList);
				
		initRadioButtons();
		initPager();
		
		IntentFilter intentFilter = new IntentFilter(
				"com.melrario.android.clovis.action.GET_FILELIST_MESSAGE_SUCCESS");
		intentFilter.addAction("com.melrario.android.clovis.action.GET_FILELIST_MESSAGE_FAILED");
		
		// The receiver is registered before the request is sent.
		registerReceiver(fileListReceiver, intentFilter);
		
		//request list from server
		progressDialog.show();
		UCService.requestFileList();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the slide animation, then the key is still passed to super.onKeyDown.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			this.finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}
}
