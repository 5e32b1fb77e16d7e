/*
 * Shows the installed and server versions of the talk app and of the FMC app, each with an update
 * button. The talk button appears only when the versions differ; the FMC button also appears when
 * the upgrade flag is "Y". A click listener is attached only when its button is shown. While
 * resumed, the screen listens for chat and memo broadcasts and shows them as toasts.
 * onUserLeaveHint and onRestart use UCService.active and notifyEnabled to tell leaving the app
 * apart from moving between its screens, and to show the lock screen on return.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class lo_versioninfo extends Activity {

	TextView nowVersionView;
	TextView newVersionView;
	TextView fmcNowVersionView;
	TextView fmcNewVersionView;
	Button updateButton;
	Button fmcUpdateButton;

	PreferenceStore store = new PreferenceStore();

	// ///////////////////////////////////////////////////////////////////////////////////////
	// CHATTING FUNCTIONS
	// ///////////////////////////////////////////////////////////////////////////////////////
	void showToast(int type, String from, String message) {
		// Type 0 shows the sender followed by a fixed string; any other type shows the message
		// itself. The toast sits at the top, 100 pixels down.
		Toast toast = new Toast(this);

		View view = View.inflate(this, R.layout.custom_c2dm_toast, null);
		TextView messageView = (TextView) view.findViewWithTag("message");
		if (type == 0) {
			messageView.setText(from + getResources().getString(R.string.tong_msg133));
		} else {
			messageView.setText(message);
		}

		toast.setView(view);
		toast.setGravity(Gravity.TOP, 0, 100);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Registered in onResume and unregistered in onPause, so it receives only while the screen is
	 * in front.
	 */
	final BroadcastReceiver chatReceiver = new VersionInfoReceiver(this);

	// ///////////////////////////////////////////////////////////////////////////////////////
	// ACTIVITY FUNCTIONS
	// ///////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lo_versioninfo);
		store.initialize(this);

		nowVersionView = (TextView)findViewById(R.id.lo_versioninfo_tv_nowversion);
		newVersionView = (TextView)findViewById(R.id.lo_versioninfo_tv_newversion);
		fmcNowVersionView = (TextView)findViewById(R.id.lo_FMC_versioninfo_tv_nowversion);
		fmcNewVersionView = (TextView)findViewById(R.id.lo_FMC_versioninfo_tv_newversion);

		String oldVersion = UCService.appVersion;
		String newVersion = store.getAppVersionServer();
		String fmcVersion = store.getFmcVersion();
		String fmcNewVersion = store.getFmcAppVersionServer();
		String fmcUpgrade = store.getFmcAppUpgrade();

		nowVersionView.setText(getResources().getString(R.string.tong_msg32) + oldVersion);
		// An empty server version counts as equal to the installed one. For example, installed
		// "1.2" and server "" both read "1.2", and the update button is hidden.
		if (store.getAppVersionServer().length() <= 0) {
			newVersionView.setText(getResources().getString(R.string.tong_msg33) + oldVersion);
			newVersion = oldVersion;
		}
		else
			newVersionView.setText(getResources().getString(R.string.tong_msg33) + newVersion);

		updateButton = (Button) findViewById(R.id.lo_versioninfo_bt_update);

		// Plain string comparison, so any difference shows the button, even a server version older
		// than the installed one.
		if (oldVersion.equals(newVersion))
			updateButton.setVisibility(View.GONE);
		else {
			updateButton.setVisibility(View.VISIBLE);
			updateButton.setOnClickListener(new VersionInfoTalkClickListener(this));
		}

		fmcNowVersionView.setText(getResources().getString(R.string.tong_msg32) + fmcVersion);
		if (store.getFmcAppVersionServer().length() <= 0) {
			fmcNewVersionView.setText(getResources().getString(R.string.tong_msg33) + fmcVersion);
			fmcNewVersion = fmcVersion;
		}
		else
			fmcNewVersionView.setText(getResources().getString(R.string.tong_msg33) + fmcNewVersion);

		fmcUpdateButton = (Button) findViewById(R.id.lo_FMC_versioninfo_bt_update);

		// The FMC button is hidden only when the versions match and the upgrade flag is not "Y".
		if (fmcVersion.equals(fmcNewVersion) && !fmcUpgrade.equals("Y"))
			fmcUpdateButton.setVisibility(View.GONE);
		else {
			fmcUpdateButton.setVisibility(View.VISIBLE);
			fmcUpdateButton.setOnClickListener(new VersionInfoFmcClickListener(this));
		}

	}

	/**
	 * Returns RESULT_OK with "close" set to true and the argument in the "appinfo" extra, then
	 * closes the screen.
	 */
	void finishWithResult(String ipAddress) {
		Intent intent = new Intent();
		intent.putExtra("close", true);
		intent.putExtra("appinfo", ipAddress);
		setResult(RESULT_OK, intent);

		finish();
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// TRANSITION
	// ///////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onPause() {
		this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		UCService.setIdle(false);
		unregisterReceiver(chatReceiver);
		super.onPause();
	}

	@Override
	protected void onRestart() {
		// 화면을 가리고 있던 상태에서 복귀
		if (UCService.notifyEnabled) {
			UCService.active = true;

			// 잠금을 사용하는 경우 잠금 화면으로 이동
			if (UCService.lockType == 0 && store.isUsedLock()) {
				Intent intent = new Intent(this, lo_lock.class);
				startActivity(intent);
			}
		}
		else
			UCService.active = false;

		super.onRestart();
	}

	@Override
	protected void onResume() {
		UCService.setIdle(true);
		IntentFilter filter = new IntentFilter("com.melrario.android.clovis.action.IN_CHAT_MESSAGE");
		filter.addAction("com.melrario.android.clovis.action.IN_MEMO_MESSAGE");
		registerReceiver(chatReceiver, filter);
		super.onResume();
	}

	@Override
	protected void onUserLeaveHint() {
		// If active is false, the user is leaving the app, so notifyEnabled is set for onRestart.
		// If active is true, an in-app screen was just started; that flag is used up by clearing
		// both values.
		store.setHomekeyFlag(true);

		// 화면을 가리는 시점을 알아내기 위해 현재 노출 중이면 노출되지 않음으로 처리한다
		if (!UCService.active)
			UCService.notifyEnabled = true;
		else {
			UCService.notifyEnabled = false;
			UCService.active = false;
		}

		super.onUserLeaveHint();
	}
}
