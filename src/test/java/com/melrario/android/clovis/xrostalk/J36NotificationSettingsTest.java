/*
 * Checks the notification setup screens. It turns over the push, sound and vibration boxes, opens
 * the reminder screen through the noticescall row, and picks a period and a repeat count from list
 * dialogs. It then closes both screens and reopens them to see each choice kept. The reminder
 * buttons show the chosen entry as their text, and reopening the repeat dialog shows the kept
 * choice as its checked row.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.preference.CheckBoxPreference;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J36: setup → notifications: push/sound/vibration kept; reminder period and repeat chosen, shown and kept. */
@RunWith(RobolectricTestRunner.class)
public class J36NotificationSettingsTest {
	@Test
	public void switchesAndReminderTimesAreKeptAndShown() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		lo_setup setup = SettingsSteps.openSetup(host);
		SettingsSteps.tap(host, setup, "NOTISETTING");
		lo_setup_noti noti = SettingsSteps.follow(host, lo_setup_noti.class);
		for (String key : new String[] { "noti_recv_push", "noti_sound", "noti_vibration" })
			SettingsSteps.tap(host, noti, key);

		SettingsSteps.tap(host, noti, "noticescall");
		lo_setup_alarmcall alarm = SettingsSteps.follow(host, lo_setup_alarmcall.class);
		Button period = (Button) alarm.findViewById(R.id.Period_button);
		Button repeat = (Button) alarm.findViewById(R.id.Repeat_button);
		period.performClick();
		// Row 2 of the period dialog; the button text must then equal tong_msg_300.
		choose(host, 2); // 5 minutes
		repeat.performClick();
		// Row 7 of the repeat dialog; the button text must then equal tong_msg_repeat.
		choose(host, 7); // repeat continuously
		assertEquals(alarm.getString(R.string.tong_msg_300), period.getText().toString());
		assertEquals(alarm.getString(R.string.tong_msg_repeat), repeat.getText().toString());
		// Both screens are finished before they are reopened, so the second look comes from stored
		// values, not from live views.
		alarm.finish();
		noti.finish();

		SettingsSteps.tap(host, setup, "NOTISETTING");
		noti = SettingsSteps.follow(host, lo_setup_noti.class);
		for (String key : new String[] { "noti_recv_push", "noti_sound", "noti_vibration" })
			assertEquals(key, false, ((CheckBoxPreference) noti.findPreference(key)).isChecked()); // all on at first
		SettingsSteps.tap(host, noti, "noticescall");
		alarm = SettingsSteps.follow(host, lo_setup_alarmcall.class);
		assertEquals(alarm.getString(R.string.tong_msg_300), ((Button) alarm.findViewById(R.id.Period_button)).getText().toString());
		((Button) alarm.findViewById(R.id.Repeat_button)).performClick();
		// The repeat dialog is single-choice. Its checked position must be the kept row 7, so the
		// choice reaches the dialog, not only the button text.
		assertEquals(7, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
	}

	/**
	 * Clicks a row of the newest AlertDialog and lets the host run, so the click's effect reaches
	 * the button text before the caller checks it.
	 */
	static void choose(AppHost host, int item) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		d.getListView().performItemClick(null, item, 0);
		host.run(50);
	}
}
