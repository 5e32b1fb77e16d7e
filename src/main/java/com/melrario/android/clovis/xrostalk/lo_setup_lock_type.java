/*
 * A settings screen for the password lock: an enable checkbox, an entry that opens
 * PasswordSetDialog, and a lock-type chooser. The checkbox change is written to the
 * PreferenceStore and forwarded to the bound aidlService, with any exception ignored, and onResume
 * restores the box from the store. The lock-type dialog starts on UCService.lockType and hands the
 * choice to LockTypeClickListener, while updateLockTypeSummary shows the current type.
 * onUserLeaveHint and onRestart share UCService.active and notifyEnabled to decide whether to open
 * the lock screen.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class lo_setup_lock_type extends PreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    CheckBoxPreference lockUsedPref;

    /**
     * Registered in onResume for the chat and memo actions and unregistered in onPause. The same
     * final instance is used for both calls.
     */
    final BroadcastReceiver lockReceiver = new LockTypeMessageReceiver(this);
    
    PreferenceStore settings = new PreferenceStore();
    /**
     * Built once in onCreate and reused for every password click.
     */
    PasswordSetDialog passwordDialog = null;
    
    /**
     * Summary follows UCService.lockType as an index 0 to 6, in the same order as the lock type
     * dialog items. Any other value leaves the summary unchanged.
     */
    void updateLockTypeSummary() {
        final Preference pref = (Preference) findPreference("locktype");
        switch(UCService.lockType)
        {
        case 0:
            pref.setSummary(getResources().getString(R.string.tong_msg266));
            break;
        case 1:
            pref.setSummary(getResources().getString(R.string.tong_msg227));
            break;
        case 2:
            pref.setSummary(getResources().getString(R.string.tong_msg228));
            break;
        case 3:
            pref.setSummary(getResources().getString(R.string.tong_msg229));
            break;
        case 4:
            pref.setSummary(getResources().getString(R.string.tong_msg230));
            break;
        case 5:
            pref.setSummary(getResources().getString(R.string.tong_msg231));
            break;
        case 6:
            pref.setSummary(getResources().getString(R.string.next_day));
            break;
        }
    }

    /**
     * With idx 0 the text is name plus a fixed resource string; otherwise msg is shown as given.
     * The toast sits at the top, 100 pixels down.
     */
    void showToast(int idx, String name, String msg) {
        Context context = this;
        Toast toast = new Toast(context);
        View view = View.inflate(context, R.layout.custom_c2dm_toast, null);
        TextView textView = (TextView) view.findViewWithTag("message");
        if (idx == 0) {
            textView.setText(name + getResources().getString(R.string.tong_msg133));
        } else {
            textView.setText(msg);
        }

        toast.setView(view);
        toast.setGravity(Gravity.TOP, 0, 100);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.lo_setup_lock_type);

        setContentView(R.layout.lo_setup_button);
        
        // Must run before the isUseFundrm read and any other settings access.
        settings.initialize(this);
        
        if(settings.isUseFundrm())
		{
		    this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}

        getListView().setBackgroundColor(Color.WHITE);
        getListView().setCacheColorHint(Color.WHITE);
        
        setTheme(R.style.DarkText);
        
        passwordDialog = new PasswordSetDialog(this, this, R.style.Transparency_dialog);
        // The soft keyboard is forced visible whenever this dialog is shown.
        passwordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        
        Preference pref = findPreference("setpassword");
        pref.setOnPreferenceClickListener(this);

        updateLockTypeSummary();

        // Its checked state is set in onResume, not here.
        lockUsedPref = (CheckBoxPreference) findPreference("setlockused");
        lockUsedPref.setOnPreferenceChangeListener(this);
        
        Preference pref1 = findPreference("locktype");
        pref1.setOnPreferenceClickListener(this);
        
        TextView text = (TextView) findViewById(R.id.listid);
        text.setText( getResources().getString( R.string.tong_msg_password_lock ) );

        Button button = (Button) findViewById(R.id.lo_setup_button_save);
        button.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Unlike the FMC screen, the slide transition is applied on every pause, not only after
        // back.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        UCService.setIdle(false);
        unregisterReceiver(lockReceiver);
        super.onPause();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference.getKey().equals("setlockused")) {
            lockUsedPref.setChecked(((Boolean)newValue).booleanValue());
            settings.setUsedLock((Boolean)newValue);
            if (UCService.mainActivity.aidlService != null) {
                try {
                    UCService.mainActivity.aidlService.setUsedLock((Boolean)newValue);
                } catch(Exception e) {
                }
            }
        }
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference.getKey().equals("setpassword")) {
            // Sets the prompt text before showing the dialog.
            passwordDialog.showMessage(getResources().getString(R.string.tong_msg13));
            passwordDialog.show();
        } else if(preference.getKey().equals("locktype")) {
            // Item order must match updateLockTypeSummary, index 0 to 6, because the dialog
            // preselects UCService.lockType.
            String[] items = {getResources().getString(R.string.tong_msg266),
                    getResources().getString(R.string.tong_msg227),
                    getResources().getString(R.string.tong_msg228),
                    getResources().getString(R.string.tong_msg229),
                    getResources().getString(R.string.tong_msg230),
                    getResources().getString(R.string.tong_msg231),
                    getResources().getString(R.string.next_day)};

            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.tong_msg219))
                    .setSingleChoiceItems(items, UCService.lockType, new LockTypeClickListener(this))
                    .show();
        }
        
        return false;
    }

    @Override
    protected void onRestart() {
        // The lock screen opens only after a leave seen by onUserLeaveHint with active false, when
        // lockType is 0 and the lock is enabled.
        if (UCService.notifyEnabled) {
            UCService.active = true;
            if (UCService.lockType == 0 && settings.isUsedLock()) {
            	Intent intent = new Intent(this, lo_lock.class);
            	startActivity(intent);
            }
        } else {
            // Clearing active means the next leave hint sets notifyEnabled true.
            UCService.active = false;
        }
        super.onRestart();
    }

    
    @Override
    protected void onResume() {
        UCService.setIdle(true);
        
        IntentFilter filter = new IntentFilter("com.melrario.android.clovis.action.IN_CHAT_MESSAGE");
        filter.addAction("com.melrario.android.clovis.action.IN_MEMO_MESSAGE");
        
        // Registered here because onPause unregisters it on every pause.
        registerReceiver(lockReceiver, filter);

        lockUsedPref.setChecked(settings.isUsedLock());

        super.onResume();
    }

	@Override
	protected void onStop() {
		super.onStop();
	}

    @Override
    protected void onUserLeaveHint() {
        settings.setHomekeyFlag(true);
        // If active is true, the leave is treated as in-app: notifyEnabled becomes false and
        // active is cleared. Otherwise notifyEnabled becomes true, so onRestart may open the lock
        // screen.
        if (!UCService.active)
            UCService.notifyEnabled = true;
        else {
            UCService.notifyEnabled = false;
            UCService.active = false;
        }
        super.onUserLeaveHint();
    }
}
