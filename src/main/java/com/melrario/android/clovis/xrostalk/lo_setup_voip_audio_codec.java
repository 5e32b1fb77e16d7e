/*
 * Lets the user choose which audio codecs the VoIP engine may use. onCreate calls loadCodecPrefs,
 * which unchecks every box and then checks those listed in the stored codec string, with pcma and
 * pcmu as the fallback for an empty string. The boxes are edited with no listener attached. Only
 * the back key runs saveCodecs, which rebuilds the list, stores it, sends it to the bound service
 * and then closes the screen.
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
 * Audio codec picker. The selection is stored in PreferenceStore as comma-separated codec ids 0–11.
 * The switch in loadCodecPrefs and the checks in saveCodecs must keep the same id-to-key mapping.
 */
public class lo_setup_voip_audio_codec extends PreferenceActivity   {
	PreferenceStore settings = new PreferenceStore();
	SharedPreferences prefs = null;
	SharedPreferences.Editor prefsEditor = null;

    /**
     * Example: a stored value of "7,6,11" checks pcma, pcmu and opus. Integer.parseInt throws
     * NumberFormatException on a blank or non-numeric entry, such as the empty piece split from
     * "7,,6". Numbers outside 0–11 match no case and are skipped.
     */
    void loadCodecPrefs(){
    	String strCodecs = settings.getCodecInfo();
		// Cleared first so that boxes whose ids are absent from the list end up unchecked.
		setAllCodecs(false);
		// An empty string, which saveCodecs writes when no box is checked, is read as pcma plus
		// pcmu.
		if ( strCodecs.length() <= 0 ) {
			((CheckBoxPreference)findPreference("pcma")).setChecked(true);
			((CheckBoxPreference)findPreference("pcmu")).setChecked(true);
		} else {
			String[] codecs = strCodecs.split(",");
			for(String codec : codecs) {
				switch(Integer.parseInt(codec)) {					
					case 0:
						((CheckBoxPreference)findPreference("speex8")).setChecked(true);
						break;
					case 1:
						((CheckBoxPreference)findPreference("speex16")).setChecked(true);
						break;
					case 2:
						((CheckBoxPreference)findPreference("silk16")).setChecked(true);
						break;
					case 3:
						((CheckBoxPreference)findPreference("amr")).setChecked(true);
						break;
					case 4:
						((CheckBoxPreference)findPreference("gsm")).setChecked(true);
						break;
					case 5:
						((CheckBoxPreference)findPreference("ilbc")).setChecked(true);
						break;
					case 6:
						((CheckBoxPreference)findPreference("pcmu")).setChecked(true);
						break;
					case 7:
						((CheckBoxPreference)findPreference("pcma")).setChecked(true);
						break;
					case 8:
						((CheckBoxPreference)findPreference("g722")).setChecked(true);
						break;
					case 9:
						((CheckBoxPreference)findPreference("g729")).setChecked(true);
						break;
					case 10:
						((CheckBoxPreference)findPreference("amr_wb")).setChecked(true);
						break;					
					case 11:
						((CheckBoxPreference)findPreference("opus")).setChecked(true);
						break;
				}
			}
		}
    }
    
    /**
     * Sets every codec checkbox to val. Each key must exist in the preference XML, because
     * findPreference returns null for an unknown key and setChecked would then throw.
     */
    void setAllCodecs(boolean val){
    	
    	((CheckBoxPreference)findPreference("pcma")).setChecked(val);
    	((CheckBoxPreference)findPreference("pcmu")).setChecked(val);
    	((CheckBoxPreference)findPreference("speex8")).setChecked(val);
    	((CheckBoxPreference)findPreference("speex16")).setChecked(val);
    	((CheckBoxPreference)findPreference("silk16")).setChecked(val);
    	((CheckBoxPreference)findPreference("amr")).setChecked(val);
    	((CheckBoxPreference)findPreference("gsm")).setChecked(val);
    	((CheckBoxPreference)findPreference("ilbc")).setChecked(val);
    	((CheckBoxPreference)findPreference("pcmu")).setChecked(val);
    	((CheckBoxPreference)findPreference("pcma")).setChecked(val);
    	((CheckBoxPreference)findPreference("g722")).setChecked(val);
    	((CheckBoxPreference)findPreference("g729")).setChecked(val);
    	((CheckBoxPreference)findPreference("amr_wb")).setChecked(val);					
    	((CheckBoxPreference)findPreference("opus")).setChecked(val);
    }

    
    /**
     * Ids are added in this fixed order rather than by id, so these lines set the order of the
     * stored list. Example: with pcma, opus and speex8 checked the list is [7, 11, 0]; its
     * toString "[7, 11, 0]" loses the brackets and spaces and becomes "7,11,0".
     */
    void saveCodecs(){
		ArrayList<String> selected = new ArrayList<String>();
		
		if ( ((CheckBoxPreference)findPreference("pcma")).isChecked() ) selected.add("7");
		if ( ((CheckBoxPreference)findPreference("pcmu")).isChecked() ) selected.add("6");
		if ( ((CheckBoxPreference)findPreference("gsm")).isChecked())   selected.add("4");
		if ( ((CheckBoxPreference)findPreference("g722")).isChecked()) selected.add("8");
		if ( ((CheckBoxPreference)findPreference("g729")).isChecked()) selected.add("9");
		if ( ((CheckBoxPreference)findPreference("opus")).isChecked()) selected.add("11");
		if ( ((CheckBoxPreference)findPreference("amr")).isChecked())   selected.add("3");
		if ( ((CheckBoxPreference)findPreference("amr_wb")).isChecked()) selected.add("10");
		if ( ((CheckBoxPreference)findPreference("ilbc")).isChecked()) selected.add("5");
		
		if ( ((CheckBoxPreference)findPreference("speex8")).isChecked()) selected.add("0");
		if ( ((CheckBoxPreference)findPreference("speex16")).isChecked()) selected.add("1");
		if ( ((CheckBoxPreference)findPreference("silk16")).isChecked()) selected.add("2");
				
		String selectedCodecs =  selected.toString().substring(0).replace("[", "").replace("]", "").replaceAll("\\p{Space}", "");
		
		// Written to PreferenceStore before the remote call, so the list stays stored even if that
		// call throws.
		settings.setCodecInfo(selectedCodecs);
		
		try {
			// The list is stored in PreferenceStore even when the service is unbound. The service
			// receives it now only if it is bound.
			if(UCService.mainActivity.aidlService != null)
				UCService.mainActivity.aidlService.setAudioCodecs(selectedCodecs);
		} catch (RemoteException e) {
			e.printStackTrace();
		}		
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.lo_setup_voip_audio_codec);
        setContentView(R.layout.lo_setup_title);
         
        settings.initialize(this);
        prefs = 
                PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
            prefsEditor = prefs.edit();
		
		getListView().setBackgroundColor(Color.WHITE);
		getListView().setCacheColorHint(Color.WHITE);
		
		setTheme(R.style.DarkText);
		
		loadCodecPrefs();
		
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// Back is the only path in this class that calls saveCodecs. Returning true stops the
			// framework from handling back again, and finish closes the screen.
			saveCodecs();
			returnValue = true;
			finish();
			break;
		}
		default:
			returnValue = super.onKeyDown(keyCode, event);
			break;
		}
		return returnValue;
	}
    
    @Override
    protected void onPause() {
		// Sets the slide-out-right transition on every pause and clears the UCService idle flag.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		
		UCService.setIdle(false);
		
		super.onPause();
    }

}
