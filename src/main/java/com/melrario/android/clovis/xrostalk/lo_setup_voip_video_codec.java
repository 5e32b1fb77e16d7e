/*
 * Preference screen with two checkboxes, "h264" and "vp8", that edits the stored video codec list.
 * onCreate inflates the preferences and then calls loadCodecs, which fills the boxes from
 * PreferenceStore. A back key press runs saveCodecs, which writes the list back and pushes it to
 * the bound service before the screen closes. Codecs are stored as a comma-separated list of
 * numbers, with 1 for H264 and 2 for VP8.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import java.util.ArrayList;

/**
 * Codec 재선택
 * 
 */

public class lo_setup_voip_video_codec extends PreferenceActivity  {

	SharedPreferences prefs = null;
	SharedPreferences.Editor prefsEditor = null;
	PreferenceStore store = new PreferenceStore();

	
	
	void loadCodecs() {
		
		String sSelCodecs = store.getVideoCodecInfo();
		
		// An empty string splits into one empty token, but the loop only runs when the string is
		// non-empty, so that token is never parsed.
		String[] sTokens = sSelCodecs.split(",");
		
		((CheckBoxPreference) findPreference("h264")).setChecked(false);
		((CheckBoxPreference )findPreference("vp8")).setChecked(false);		
		
		// 저장된 값이 없으면 모든 코덱을 선택
		if (sSelCodecs.length() <= 0) {
			((CheckBoxPreference) findPreference("h264")).setChecked(true);
			((CheckBoxPreference )findPreference("vp8")).setChecked(true);
		} else {
			
			// 코덱 번호: 1 = H264, 2 = VP8
			for (String sToken : sTokens) {				
				// Numbers other than 1 and 2 match no case and leave both boxes as they are.
				switch(Integer.parseInt(sToken)) {
				case 1:
					((CheckBoxPreference) findPreference("h264")).setChecked(true);
					break;
				case 2:
					((CheckBoxPreference )findPreference("vp8")).setChecked(true);
					break;					
				}
			}
		}		
	}

	void saveCodecs() {
		ArrayList<String> selItems = new ArrayList<String>();
		
		if (((CheckBoxPreference) findPreference("h264")).isChecked()) {
			selItems.add("1");
		}
		
		if (((CheckBoxPreference )findPreference("vp8")).isChecked()) {
			selItems.add("2");
		}
		

		// ArrayList.toString gives "[1, 2]", and removing the brackets and all whitespace leaves
		// "1,2". With no box checked, "[]" becomes "", which loadCodecs reads back as all codecs
		// selected.
		String codecList = selItems.toString().substring(0);
		codecList = codecList.replace("[", "");
		codecList = codecList.replace("]", "");
		codecList = codecList.replaceAll("\\p{Space}", "");

		store.setVideoCodecInfo(codecList);

		try {
			// The new list reaches the running service only when its AIDL binding exists; a
			// RemoteException is printed and the stored value is kept.
			if(UCService.mainActivity.aidlService != null) {
			    UCService.mainActivity.aidlService.setVideoCodecs(codecList);				
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.lo_setup_voip_video_codec);
		setContentView(R.layout.lo_setup_title);
		getListView().setBackgroundColor(Color.WHITE);
		getListView().setCacheColorHint(Color.WHITE);
		setTheme(R.style.DarkText);

		prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
		prefsEditor = prefs.edit();
		
			
		// findPreference only works after addPreferencesFromResource has inflated the checkboxes,
		// so loading must follow it.
		loadCodecs();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// Saving happens only on the back key; onPause does not save, so leaving by another
			// route keeps the old stored list.
			saveCodecs();
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		UCService.setIdle(false);
		super.onPause();
	}

}
