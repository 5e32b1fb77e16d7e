/*
 * Checks that three general setup checkboxes are kept. It reads each starting state, taps each
 * once, closes setup, reopens it and expects every box inverted. The run-type box must also be
 * mirrored into the phone app's backgroundRunFmc setting. Last, Back in the etc tab must show the
 * toast that matches the back-key box.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.CheckBoxPreference;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J35: etc → setup: the general checkboxes are kept, read back, and act (Back key, phone app). */
@RunWith(RobolectricTestRunner.class)
public class J35GeneralSettingsTest {
	@Test
	public void eachChangeIsKeptAndReadBack() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		lo_setup setup = SettingsSteps.openSetup(host);
		// The starting states are read rather than assumed, so the test holds whatever the
		// defaults are.
		boolean fav = checked(setup, "favoritebasicgroup"), back = checked(setup, "BACKKEY");
		boolean run = checked(setup, "FMCSERVICERUNTYPE"); // shown: the phone app is bound

		SettingsSteps.tap(host, setup, "favoritebasicgroup");
		SettingsSteps.tap(host, setup, "BACKKEY");
		SettingsSteps.tap(host, setup, "FMCSERVICERUNTYPE");
		assertEquals(!run, SettingsSteps.phoneSetting(host, "backgroundRunFmc"));
		setup.finish();

		setup = SettingsSteps.openSetup(host);
		assertEquals(!fav, checked(setup, "favoritebasicgroup"));
		assertEquals(!back, checked(setup, "BACKKEY"));
		assertEquals(!run, checked(setup, "FMCSERVICERUNTYPE"));

		Activity etc = host.showTab("etc");
		etc.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// back holds the state before the tap, so the box now reads !back: msg115 is expected when
		// it ended off and msg144 when it ended on.
		assertEquals(etc.getString(back ? R.string.tong_msg115 : R.string.tong_msg144), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Asserts the row is shown first, so a missing preference fails with its key instead of a
	 * NullPointerException on the cast.
	 */
	static boolean checked(lo_setup setup, String key) {
		assertTrue(key + " not shown", SettingsSteps.hasRow(setup, key));
		return ((CheckBoxPreference) setup.findPreference(key)).isChecked();
	}
}
