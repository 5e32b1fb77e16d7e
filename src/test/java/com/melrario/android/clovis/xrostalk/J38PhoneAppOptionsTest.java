/*
 * Checks the FMC setup screen. Each of five call options is tapped and must show up inverted in
 * the phone app's settings under its own name. The drop-in-call time row appears once that option
 * is on, a start time picked for it shows in its summary, and everything survives closing and
 * reopening. Last, turning FMCENABLE off must drop the binding to the phone app and clear its
 * settings, and turning it back on must bind again.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.preference.CheckBoxPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J38: setup → FMC: each call option is kept and told to the phone app; FMC off/on releases/binds it. */
@RunWith(RobolectricTestRunner.class)
public class J38PhoneAppOptionsTest {
	/**
	 * Each pair holds the setup preference key and the phone app setting that must follow it. The
	 * DROPINCALL_TIME row stays hidden until the loop has tapped DROPINCALL.
	 */
	static final String[][] OPTIONS = { { "FMCDROPCALL", "fmcDropCall" }, { "voip_check_call_quality", "showCallQuality" },
			{ "TRANSFEROUTCALL", "transferOutCall" }, { "voip_check_autoanswer", "callAutoAnswer" },
			{ "DROPINCALL", "dropIncall" } };

	@Test
	public void eachOptionReachesThePhoneAppAndIsKept() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		lo_setup setup = SettingsSteps.openSetup(host);
		SettingsSteps.tap(host, setup, "fmcset");
		lo_setup_fmc fmc = SettingsSteps.follow(host, lo_setup_fmc.class);
		assertFalse(SettingsSteps.hasRow(fmc, "DROPINCALL_TIME")); // drop in call is off at first

		// The starting states are kept, so the check after reopening can expect each one inverted.
		boolean[] was = new boolean[OPTIONS.length];
		for (int i = 0; i < OPTIONS.length; i++) {
			was[i] = ((CheckBoxPreference) fmc.findPreference(OPTIONS[i][0])).isChecked();
			SettingsSteps.tap(host, fmc, OPTIONS[i][0]);
			assertEquals(OPTIONS[i][0], !was[i], SettingsSteps.phoneSetting(host, OPTIONS[i][1]));
		}
		assertTrue(SettingsSteps.hasRow(fmc, "DROPINCALL_TIME"));
		// Tapping the row sets useDropIncallException to true and opens a time picker for the
		// start. Only the start changes, so the end keeps 18:00.
		SettingsSteps.tap(host, fmc, "DROPINCALL_TIME");
		assertEquals(true, SettingsSteps.phoneSetting(host, "useDropIncallException"));
		TimePickerDialog start = (TimePickerDialog) ShadowDialog.getLatestDialog();
		start.updateTime(8, 30);
		start.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.run(50);
		// The summary is start and end joined by " ~ ", each written as two-digit hours and
		// minutes: 8 and 30 become 08:30.
		assertEquals("08:30 ~ 18:00", fmc.findPreference("DROPINCALL_TIME").getSummary());
		fmc.finish();

		SettingsSteps.tap(host, setup, "fmcset");
		fmc = SettingsSteps.follow(host, lo_setup_fmc.class);
		for (int i = 0; i < OPTIONS.length; i++)
			assertEquals(OPTIONS[i][0], !was[i], ((CheckBoxPreference) fmc.findPreference(OPTIONS[i][0])).isChecked());
		assertEquals("08:30 ~ 18:00", fmc.findPreference("DROPINCALL_TIME").getSummary());

		// main is captured before the toggle, so the wait below polls the same instance.
		MainActivity main = host.main.get();
		SettingsSteps.tap(host, fmc, "FMCENABLE"); // off: the phone app is reset and let go
		// Turning FMC off clears aidlService at once. The phone app's dropIncall setting must be
		// absent (null), not merely false.
		assertNull(main.aidlService);
		assertNull(SettingsSteps.phoneSetting(host, "dropIncall"));
		SettingsSteps.tap(host, fmc, "FMCENABLE");
		// Binding again does not finish within the tap, so the test polls with a limit of 3000
		// instead of asserting at once.
		assertTrue(host.runUntil(() -> main.aidlService != null, 3000));
		assertTrue(((CheckBoxPreference) fmc.findPreference("FMCENABLE")).isChecked());
	}
}
