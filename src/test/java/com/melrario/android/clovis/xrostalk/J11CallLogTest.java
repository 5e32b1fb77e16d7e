/*
 * Drives the call-log screen end to end under the settings that SettingsSteps.fmcCompany applies.
 * It first dials one number over Wi-Fi from the pad, then inserts a missed call straight into
 * PhoneAppCallLogProvider, and opens lo_calllog from the pad. After checking the all and missed
 * lists, it deletes one row in edit mode and taps the row that is left. The test hands the
 * activity's result intent back to the pad's onActivityResult itself.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.widget.ListView;

import com.melrario.android.aidl.PhoneAppCallLogProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J11: the call history (all / missed) from the phone app's call log; delete a row; a tapped row fills the dial pad. */
@RunWith(RobolectricTestRunner.class)
public class J11CallLogTest {
	@Test
	public void seeAndEditCallHistory() throws Exception {
		SettingsSteps.fmcCompany();
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		lo_phonebook pad = (lo_phonebook) host.showTab("call");
		J10DialTest.type(host, pad, "0255501");
		host.act(() -> pad.wifiButton.performClick());
		ContentValues missed = new ContentValues();
		missed.put("jid", "bob@localhost.localdomain");
		missed.put("name", "Bob Lee");
		missed.put("number", "01022220002");
		missed.put("calltype", 2);
		// The date one second ahead puts Bob's row above the dialled call, which is why child 1,
		// not child 0, is deleted below and "025-5501" disappears.
		missed.put("date", System.currentTimeMillis() + 1000);
		host.app.getContentResolver().insert(PhoneAppCallLogProvider.CONTENT_URI, missed);

		host.act(() -> pad.findViewById(R.id.lo_phonebook_calllog).performClick());
		lo_calllog log = (lo_calllog) host.follow();
		// Two rows in all: the dialled call and the inserted one. Only the inserted row has
		// calltype 2, so the missed list counts 1.
		host.expect(() -> rows(log.allCallsList) == 2 && rows(log.missedCallsList) == 1, 5000, "2 calls, 1 missed");
		String all = AppHost.screen(log);
		assertEquals(all, true, all.contains("Bob Lee") && all.contains("025-5501"));

		host.act(() -> log.findViewById(R.id.lo_calllog_edit).performClick());
		// Each row's delete control is found by the tag "delete" once the edit button has been
		// pressed.
		host.act(() -> log.allCallsList.getChildAt(1).findViewWithTag("delete").performClick());
		host.expect(() -> rows(log.allCallsList) == 1, 5000, "one call left");
		assertEquals(false, AppHost.screen(log).contains("025-5501"));

		host.act(() -> log.allCallsList.performItemClick(log.allCallsList.getChildAt(0), 0, 0));
		assertEquals(Activity.RESULT_OK, shadowOf(log).getResultCode());
		host.act(() -> pad.onActivityResult(1, Activity.RESULT_OK, shadowOf(log).getResultIntent()));
		// The pad shows the number with hyphens, so they are stripped before comparing with the
		// raw "01022220002".
		assertEquals("01022220002", pad.dialText.getText().toString().replace("-", ""));
	}

	/**
	 * Measures and lays the list out at 320x480 so that it creates child views; getChildAt
	 * elsewhere depends on this. Returns -1 while no adapter is set, so an expect on the count
	 * simply keeps failing instead of throwing.
	 */
	static int rows(ListView list) {
		list.measure(0, 0);
		list.layout(0, 0, 320, 480);
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}
}
