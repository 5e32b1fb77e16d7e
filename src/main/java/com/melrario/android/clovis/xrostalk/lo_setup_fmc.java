/*
 * A settings screen for the FMC, call-handling and voice-source options, built from the
 * lo_setup_fmc preference XML and backed by a PreferenceStore. onCreate loads stored values into
 * the checkboxes and registers this activity as their change and click listener. It also removes
 * single preferences or whole categories whose feature flags are off. Most checkbox changes go
 * through onPreferenceChange, which sets the box, writes the store and forwards the value to
 * UCService.mainActivity.aidlService when it is bound. onResume re-reads the store and registers
 * the receiver that onPause unregisters. onUserLeaveHint and onRestart share UCService.active and
 * notifyEnabled to decide whether to open the lock screen.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class lo_setup_fmc extends PreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    CheckBoxPreference fmcEnablePref;
    CheckBoxPreference callQualityPref;
    CheckBoxPreference fmcDropCallPref;
    CheckBoxPreference fmcSelectSettingPref;
    CheckBoxPreference autoAnswerPref;
    CheckBoxPreference dropInCallPref;
    CheckBoxPreference dropInCallTimePref;
    CheckBoxPreference autoSettingPref;
    CheckBoxPreference incomingAutoPref;
	CheckBoxPreference outgoingAutoPref;
	CheckBoxPreference transferOutCallPref;

	/**
	 * Handles the chat and memo message actions while the screen is in front. It is registered in
	 * onResume and unregistered in onPause, and the field is final so both calls use the same
	 * instance, which unregisterReceiver needs.
	 */
	final BroadcastReceiver messageReceiver = new FmcMessageReceiver(this);
    
    /**
     * The single record for every value on this screen. It must be initialized in onCreate before
     * any getter or setter is used.
     */
    PreferenceStore settings = new PreferenceStore();
    /**
     * Set by onKeyDown on back and read by onPause to repeat the slide-out transition. Nothing
     * here resets it.
     */
    boolean backPressed = false;
    boolean exitPending = false;
                   
    EditText editText = null;
    
    TimePickerDialog timePickerDialog;
    /**
     * Passed to the time picker that opens when DROPINCALL_TIME is checked, so it receives the
     * chosen start time.
     */
    TimePickerDialog.OnTimeSetListener startTimeSetListener = new FmcStartTimeSetListener(this);
    TimePickerDialog.OnTimeSetListener endTimeSetListener = new FmcEndTimeSetListener(this);

    
    /**
     * Maps the stored receive voice source to a label: 0 general, 1 speaker, 2 bluetooth, the same
     * order as the voice-source dialog items. Any other value leaves the summary unchanged.
     * onCreate calls it only inside the isUseFunptt branch, where this preference is kept.
     */
    void updateIncomingVoiceSourceSummary()
    {
        final Preference pref = (Preference) findPreference("incomming_voicesource");
        switch(settings.getReceiveVoiceSource())
        {
        case 0:
            pref.setSummary(getResources().getString(R.string.tong_msg_general));
            break;
        case 1:
            pref.setSummary(getResources().getString(R.string.Speaker));
            break;
        case 2:
            pref.setSummary(getResources().getString(R.string.tong_msg_bluetooth));
            break;
        }
    }
    
    /**
     * Shows a short custom toast near the top of the screen, 100 pixels down. With idx 0 the text
     * is name followed by a fixed resource string; any other idx shows msg as given. The inflated
     * layout must contain a view tagged "message".
     */
    void showToast(int idx, String name, String msg)
    {
        Context context = this;
        Toast toast = new Toast(context);
        View view = View.inflate(context, R.layout.custom_c2dm_toast, null);
        TextView textView = (TextView) view.findViewWithTag("message");
        if(idx == 0)
        {
            textView.setText(name + getResources().getString(R.string.tong_msg133));
        }
        else
        {
            textView.setText(msg);
        }
        
        toast.setView(view);
        toast.setGravity(Gravity.TOP, 0, 100);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Adds or removes the time preference within the setting_fmc category. The dropInCallTimePref
     * field keeps its reference after removal, so a later call with true can put the same object
     * back.
     */
    void setDropInCallTimeVisible(boolean flag)
    {
        PreferenceCategory category = (PreferenceCategory)findPreference("setting_fmc");
        if(flag)
        {
            category.addPreference(dropInCallTimePref);
        }
        else
        {
            category.removePreference(dropInCallTimePref);
        }
    }

	/**
	 * Same mapping as the incoming summary, 0 general, 1 speaker, 2 bluetooth, but read from the
	 * send voice source. Other values leave the summary unchanged.
	 */
	void updateOutgoingVoiceSourceSummary()
	{
		final Preference pref = (Preference) findPreference("outgoing_voicesource");
		switch (settings.getSendVoiceSource())
        {
        case 0:
            pref.setSummary(getResources().getString(R.string.tong_msg_general));
            break;
        case 1:
            pref.setSummary(getResources().getString(R.string.Speaker));
            break;
        case 2:
            pref.setSummary(getResources().getString(R.string.tong_msg_bluetooth));
            break;
        }
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findPreference below, which all look up keys from this XML.
        addPreferencesFromResource(R.xml.lo_setup_fmc);

        // getListView below depends on this layout, which also supplies the title text and save
        // button changed at the end.
        setContentView(R.layout.lo_setup_button);
        
        // Loads stored values; every settings read below depends on it.
        settings.initialize(this);

        // FLAG_SECURE keeps the window out of screenshots and non-secure displays when this flag
        // is set.
        if(settings.isUseFundrm())
		{
		    this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}

        getListView().setBackgroundColor(Color.WHITE);
        getListView().setCacheColorHint(Color.WHITE);
        
        setTheme(R.style.DarkText);
        
        fmcEnablePref = (CheckBoxPreference) findPreference("FMCENABLE");
        fmcEnablePref.setOnPreferenceChangeListener(this);
        fmcEnablePref.setChecked(settings.isUseFmc());

        // Its checked state is not set here; onResume sets it from the store.
        fmcDropCallPref = (CheckBoxPreference) findPreference("FMCDROPCALL");
        fmcDropCallPref.setOnPreferenceChangeListener(this);
        
        callQualityPref = (CheckBoxPreference) findPreference("voip_check_call_quality");
        // This lookup is null-checked, unlike most others, so the listener and state are set only
        // if the key exists.
        if (callQualityPref != null) {
            callQualityPref.setOnPreferenceChangeListener(this);
            callQualityPref.setChecked(settings.isShowCallQuality());
        }
        
        fmcSelectSettingPref = (CheckBoxPreference) findPreference("FMCSELECTSETTING");
        fmcSelectSettingPref.setOnPreferenceChangeListener(this);
        fmcSelectSettingPref.setChecked(settings.isFmcSelectSetting());

        dropInCallPref = (CheckBoxPreference) findPreference("DROPINCALL");
        dropInCallPref.setOnPreferenceChangeListener(this);
        
        dropInCallTimePref = (CheckBoxPreference) findPreference("DROPINCALL_TIME");
        dropInCallTimePref.setOnPreferenceChangeListener(this);
        // Shows the stored window zero-padded, e.g. start 9:05 and finish 18:00 gives "09:05 ~
        // 18:00".
        dropInCallTimePref.setSummary(String.format("%02d:%02d ~ %02d:%02d", settings.getDropCallStartHour(), settings.getDropCallStartMin(),
                                                                           settings.getDropCallFinishHour(), settings.getDropCallFinishMin()));
        // Hidden while drop-in-call is off; setDropInCallTimeVisible shows it again when
        // DROPINCALL is checked.
        if(!settings.isDropIncall())
        {
            PreferenceCategory category = (PreferenceCategory)findPreference("setting_fmc");
            category.removePreference(dropInCallTimePref);
        }

        // This reference is also used below to remove the FMC info entry when isFmcInfoView is
        // false.
        Preference pref = findPreference("FMCSETTING");
        pref.setOnPreferenceClickListener(this);

        Preference p = findPreference("codecandresolution");
        p.setOnPreferenceClickListener(this);
        
        // The codec entry is kept only when isCodecView is true; otherwise it is removed from
        // setting_fmc.
        if (settings.isCodecView()) {
        } else {
        	PreferenceCategory c = (PreferenceCategory)findPreference("setting_fmc");
        	c.removePreference(p);
        }

        if(settings.isFmcInfoView())
		{
		}
		else
		{
		    PreferenceCategory category = (PreferenceCategory)findPreference("setting_fmc");
		    category.removePreference(pref);
		}

		// Removed when isFunNative is false. The field still points to it, so onResume keeps
		// updating its checked state even when it is hidden.
		if (settings.isFunNative())
		{
		}
		else
		{
			PreferenceCategory cat = (PreferenceCategory) findPreference("setting_fmc");
			cat.removePreference(fmcSelectSettingPref);
		}

		transferOutCallPref = (CheckBoxPreference) findPreference("TRANSFEROUTCALL");
		transferOutCallPref.setOnPreferenceChangeListener(this);
		
		autoAnswerPref = (CheckBoxPreference) findPreference("voip_check_autoanswer");
		if (autoAnswerPref != null) {
			autoAnswerPref.setOnPreferenceChangeListener(this);
			autoAnswerPref.setChecked(settings.isCallAutoAnswer());
		}
		
        // The PTT checkboxes and voice-source entries are wired only in this branch. In the else
        // branch their three categories are removed and these fields stay null, which is why
        // onResume checks the same flag.
        if(settings.isUseFunptt())
        {
            autoSettingPref = (CheckBoxPreference) findPreference("auto_setting");
            autoSettingPref.setOnPreferenceChangeListener(this);
            autoSettingPref.setChecked(settings.isAutoSetting());
            
            incomingAutoPref = (CheckBoxPreference) findPreference("incomming_auto");
            incomingAutoPref.setOnPreferenceChangeListener(this);
            incomingAutoPref.setChecked(settings.isAutoIncomming());
            
            outgoingAutoPref = (CheckBoxPreference) findPreference("outgoing_auto");
            outgoingAutoPref.setOnPreferenceChangeListener(this);
            outgoingAutoPref.setChecked(settings.isAutoOutgoing());
            
            Preference pref1 = findPreference("incomming_voicesource");
            pref1.setOnPreferenceClickListener(this);
            
            updateIncomingVoiceSourceSummary();

            Preference pref2 = findPreference("outgoing_voicesource");
            pref2.setOnPreferenceClickListener(this);
            
            updateOutgoingVoiceSourceSummary();
        }
        else
        {
            PreferenceCategory category1 = (PreferenceCategory)findPreference("setting_ptt");
            PreferenceCategory category2 = (PreferenceCategory)findPreference("setting_incomming");
            PreferenceCategory category3 = (PreferenceCategory)findPreference("setting_outgoing");
            PreferenceScreen screen = (PreferenceScreen)findPreference("lo_setup_fmc_screen");
            
            screen.removePreference(category1);
            screen.removePreference(category2);
            screen.removePreference(category3);
        }
        // Sets the screen title and hides the save button, since each change is stored the moment
        // it is made.
        TextView text = (TextView) findViewById(R.id.listid);
        text.setText( getResources().getString( R.string.tong_msg29 ) );

        Button button = (Button) findViewById(R.id.lo_setup_button_save);
        button.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back still goes to super, which finishes the activity; the flag lets onPause apply the
        // same transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            backPressed = true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        if (backPressed) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        // Paired with setIdle(true) in onResume.
        UCService.setIdle(false);
        unregisterReceiver(messageReceiver);
        super.onPause();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference.getKey().equals("FMCENABLE")) {
            fmcEnablePref.setChecked(((Boolean)newValue).booleanValue());
            settings.setUseFmc((Boolean)newValue);
            // Turning FMC off releases the phone app (reset, unbind). Turning it on sets
            // alertPending and binds it again; the connection then calls stop() once.
            if(!settings.isUseFmc())
                UCService.mainActivity.disconnectAidlService();
            else
            {
                UCService.alertPending = true;
                UCService.mainActivity.bindAidlService();
            }
        } else if (preference.getKey().equals("voip_check_call_quality")) {
            callQualityPref.setChecked(((Boolean)newValue).booleanValue());
            settings.setShowCallQuality((Boolean)newValue);
            
            if (UCService.mainActivity.aidlService != null) {
                try {
                    UCService.mainActivity.aidlService.setShowCallQuality(((Boolean)newValue).booleanValue());
                } catch(Exception e) {
                }
            }
        } else if (preference.getKey().equals("FMCSELECTSETTING")) {
            fmcSelectSettingPref.setChecked(((Boolean)newValue).booleanValue());
            settings.setFmcSelectSetting((Boolean)newValue);
            
            if (UCService.mainActivity.aidlService != null) {
                try {
                    UCService.mainActivity.aidlService.setFmcSelectSetting(((Boolean)newValue).booleanValue());
                } catch(Exception e) {
                }
            }
        } else if(preference.getKey().equals("DROPINCALL")) {
            dropInCallPref.setChecked(((Boolean)newValue).booleanValue());
            settings.setDropIncall((Boolean)newValue);
            if (UCService.mainActivity.aidlService != null) {
                try {
                    UCService.mainActivity.aidlService.setDropIncall(((Boolean)newValue).booleanValue());
                } catch(Exception e) {
                }
            }
            // Shows or hides the time-window entry to match the new value, after the service has
            // been told.
            setDropInCallTimeVisible(((Boolean)newValue).booleanValue());
        } else if(preference.getKey().equals("DROPINCALL_TIME")) {
        	dropInCallTimePref.setChecked(((Boolean)newValue).booleanValue());
            // The store keeps the exception flag, and the service gets the flag together with the
            // stored start and finish times. Unchecking sends the same times with false.
            settings.setUseDropIncallException((Boolean)newValue);
            if (UCService.mainActivity.aidlService != null) {
                try {
                    UCService.mainActivity.aidlService.setDropIncallTime(settings.getDropCallStartHour(),
                                      settings.getDropCallStartMin(),
                                      settings.getDropCallFinishHour(),
                                      settings.getDropCallFinishMin(),
                                      settings.isUseDropIncallException());
                } catch(Exception e) {
                }
            }
            
            // Checking opens a 24-hour picker at the stored start time. The chosen value goes to
            // startTimeSetListener.
            if((Boolean) newValue) {
                TimePickerDialog dialog = new TimePickerDialog(this, startTimeSetListener,
                        settings.getDropCallStartHour(), settings.getDropCallStartMin(), true);
                dialog.setTitle(getResources().getString(R.string.tong_msg215));
                dialog.show();
            }
        } else if(preference.getKey().equals("TRANSFEROUTCALL")) {
        	transferOutCallPref.setChecked(((Boolean)newValue).booleanValue());
            settings.setTransferOutCall((Boolean)newValue);
            if (UCService.mainActivity.aidlService != null) {
                try {
                    UCService.mainActivity.aidlService.setTransferOutCall(((Boolean)newValue).booleanValue());
                } catch(Exception e) {
                }
            }
        } else if (preference.getKey().equals("voip_check_autoanswer")) {
        	autoAnswerPref.setChecked(((Boolean)newValue).booleanValue());
            settings.setCallAutoAnswer((Boolean)newValue);
            if (UCService.mainActivity.aidlService != null) {
                try {
                	UCService.mainActivity.aidlService.setCallAutoAnswer(((Boolean)newValue).booleanValue());
                } catch (Exception e) {
                }
            }
        } else if(preference.getKey().equals("FMCDROPCALL")) {
            fmcDropCallPref.setChecked(((Boolean)newValue).booleanValue());
            settings.setFmcDropCall((Boolean)newValue);
            if (UCService.mainActivity.aidlService != null) {
                try {
                    UCService.mainActivity.aidlService.setFmcDropCall(((Boolean)newValue).booleanValue());
                } catch(Exception e) {
                }
            }
        } else if(preference.getKey().equals("auto_setting")) {
            autoSettingPref.setChecked(((Boolean)newValue).booleanValue());
            settings.setAutoSetting((Boolean)newValue);
            if (UCService.mainActivity.aidlService != null) {
                try {
                    UCService.mainActivity.aidlService.setAutoSetting((Boolean)newValue);
                } catch(Exception e) {
                }
            }
        } else if(preference.getKey().equals("incomming_auto")) {
            incomingAutoPref.setChecked(((Boolean)newValue).booleanValue());
            settings.setAutoIncomming((Boolean)newValue);
            if (UCService.mainActivity.aidlService != null) {
                try {
                    UCService.mainActivity.aidlService.setAutoIncomming((Boolean)newValue);
                } catch(Exception e) {
                }
            }
        } else if(preference.getKey().equals("outgoing_auto")) {
            outgoingAutoPref.setChecked(((Boolean)newValue).booleanValue());
            settings.setAutoOutgoing((Boolean)newValue);
            if (UCService.mainActivity.aidlService != null) {
                try {
                    UCService.mainActivity.aidlService.setAutoOutgoing((Boolean)newValue);
                } catch(Exception e) {
                }
            }
        }
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if(preference.getKey().equals("FMCSETTING")) {
            Intent intent = new Intent(this, lo_setup_voip.class);
            UCService.active = true;
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	else if(preference.getKey().equals("codecandresolution")) {
            Intent intent = new Intent(this, lo_setup_voip_codec.class);
            UCService.active = true;
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
        else if(preference.getKey().equals("incomming_voicesource")) { 
            // Item order matches updateIncomingVoiceSourceSummary, index 0 to 2. The first
            // selected item is UCService.retryAt, and FmcFirstOptionListener handles the choice.
            String[] items = {getResources().getString(R.string.tong_msg_general),
                    getResources().getString(R.string.Speaker),
                    getResources().getString(R.string.tong_msg_bluetooth)};

            new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.tong_msg_voice_source))
                .setSingleChoiceItems(items, UCService.retryAt, new FmcFirstOptionListener(this))
                .show();
        } else if(preference.getKey().equals("outgoing_voicesource")) { 
            // Same items and preselection as the incoming dialog; FmcSecondOptionListener handles
            // the choice.
            String[] items = {getResources().getString(R.string.tong_msg_general),
                    getResources().getString(R.string.Speaker),
                    getResources().getString(R.string.tong_msg_bluetooth)};

            new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.tong_msg_voice_source))
                .setSingleChoiceItems(items, UCService.retryAt, new FmcSecondOptionListener(this))
                .show();
        }
             
        return false;
    }

    @Override
    protected void onRestart() {
        // notifyEnabled is true only after a leave that onUserLeaveHint saw with active false.
        // Only then can the lock screen appear, and only when lockType is 0 and the lock is
        // enabled.
        if (UCService.notifyEnabled) {
            UCService.active = true;
            if (UCService.lockType == 0 && settings.isUsedLock()) {
            	Intent intent = new Intent(this, lo_lock.class);
            	startActivity(intent);
            }
        } else {
            // Clearing active here means the next leave hint will set notifyEnabled true.
            UCService.active = false;
        }
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // Registered here because onPause unregisters it on every pause.
        UCService.setIdle(true);

        IntentFilter filter = new IntentFilter("com.melrario.android.clovis.action.IN_CHAT_MESSAGE");
        filter.addAction("com.melrario.android.clovis.action.IN_MEMO_MESSAGE");
        
        registerReceiver(messageReceiver, filter);

        // Re-read on every resume so changes made while away show here.
        fmcEnablePref.setChecked(settings.isUseFmc());
        
        fmcDropCallPref.setChecked(settings.isFmcDropCall());
        
        callQualityPref.setChecked(settings.isShowCallQuality());
        
        fmcSelectSettingPref.setChecked(settings.isFmcSelectSetting());
        
        dropInCallPref.setChecked(settings.isDropIncall());
        
        dropInCallTimePref.setChecked(settings.isUseDropIncallException());
        
        transferOutCallPref.setChecked(settings.isTransferOutCall());
        
        // The PTT fields are assigned only when this flag is true, as in onCreate.
        if(settings.isUseFunptt())
        {
            autoSettingPref.setChecked(settings.isAutoSetting());
            incomingAutoPref.setChecked(settings.isAutoIncomming());
            outgoingAutoPref.setChecked(settings.isAutoOutgoing());
        }

		super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onUserLeaveHint() {
        // Trace: after a sub-screen click, active is true, so this sets notifyEnabled false and
        // clears active. With active already false it sets notifyEnabled true, and the next
        // onRestart may open the lock screen.
        settings.setHomekeyFlag(true);
        if (!UCService.active)
            UCService.notifyEnabled = true;
        else {
            UCService.notifyEnabled = false;
            UCService.active = false;
        }

        super.onUserLeaveHint();
    }
}
