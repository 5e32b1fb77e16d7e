/*
 * Checks the version display and the update offer, with fmcCompany making the server report newer
 * versions. The etc tab shows its new-version mark, the setup row shows the app's own version, and
 * the version screen lists current and latest for both the app and the phone app. The phone app's
 * update button ends the version screen with a result. Handing that result back to setup must
 * start a view of the store page and finish setup.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J41: setup → version: this app's and the phone app's versions, and the phone app's update offer. */
@RunWith(RobolectricTestRunner.class)
public class J41VersionsTest {
	@Test
	public void versionsAreShownAndTheUpdateIsOffered() throws Exception {
		SettingsSteps.fmcCompany(); // the server offers app 1.1 and phone app 2.0.0
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		assertEquals(View.VISIBLE, host.showTab("etc").findViewById(R.id.lo_setup_control_iv_setup_new).getVisibility());
		lo_setup setup = SettingsSteps.openSetup(host);
		assertEquals("1.0", setup.findPreference("version").getSummary());

		SettingsSteps.tap(host, setup, "version");
		// The version row starts lo_versioninfo. The intent is kept so that the result can be
		// handed back against it below.
		Intent asked = shadowOf(host.app).getNextStartedActivity();
		lo_versioninfo info = Robolectric.buildActivity(lo_versioninfo.class, asked).setup().get();
		String shown = AppHost.screen(info);
		assertTrue(shown, shown.contains("Current version: 1.0\nLatest version: 1.1"));
		assertTrue(shown, shown.contains("Current version: 1.0\nLatest version: 2.0.0")); // the phone app
		assertEquals(View.VISIBLE, info.findViewById(R.id.lo_versioninfo_bt_update).getVisibility());

		// Robolectric does not deliver results between activities by itself, so the result code
		// and intent are copied from info into setup by hand.
		info.findViewById(R.id.lo_FMC_versioninfo_bt_update).performClick();
		shadowOf(setup).receiveResult(asked, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		Intent store = shadowOf(host.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// Only the end of the link's path is checked.
		assertTrue(store.getDataString(), store.getDataString().endsWith("/fmc/"));
		assertTrue(setup.isFinishing());
	}
}
