/*
 * Checks how the app PIN is created on first sign-in, from the device PIN up to the unlock dialog
 * closing. Each typed PIN is checked in turn: all-same and consecutive digits are refused at once
 * with a toast. A second entry that differs puts the dialog back to the first entry. Only two
 * equal entries store the PIN.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J05: the app PIN is created on first entry; weak PINs and two different entries are refused. */
@RunWith(RobolectricTestRunner.class)
public class J05AppPinTest {
	@Test
	public void firstEntryCreatesAStrongConfirmedAppPin() throws Exception {
		AppHost host = AppHost.launch(200);
		MainActivity main = host.main.get();
		assertTrue(host.runUntil(() -> AppHost.showing(main.messageDialog), 5000));
		host.login(AppHost.COMPANY, "carol", "carol123");
		assertTrue(host.runUntil(() -> AppHost.showing(main.noticeDialog), 10000));
		host.typeDevicePin("3333");
		assertTrue(host.runUntil(() -> AppHost.showing(main.unlockDialog), 10000));
		assertTrue(AppHost.screen(main).contains(main.getString(R.string.tong_msg14)));

		// "7777" is all one digit and "4321" runs down in order; each is refused by its own toast.
		host.typeAppPin("7777");
		assertEquals(main.getString(R.string.tong_msg_same_number), ShadowToast.getTextOfLatestToast());
		host.typeAppPin("4321");
		assertEquals(main.getString(R.string.tong_msg_continuous_number), ShadowToast.getTextOfLatestToast());
		// A refused PIN clears the first field.
		assertEquals("", main.unlockDialog.passwordField1.getText().toString());

		host.typeAppPin("2580");
		// tong_msg18 shows after the first entry, when the dialog asks for it again.
		assertTrue(AppHost.screen(main).contains(main.getString(R.string.tong_msg18)));
		host.typeAppPin("2581");
		assertTrue(AppHost.screen(main).contains(main.getString(R.string.tong_msg19)));
		assertTrue(AppHost.showing(main.unlockDialog));
		// After the mismatch nothing is stored, so getLalpd is still empty.
		assertEquals("", main.prefs.getLalpd());

		host.typeAppPin("2580");
		host.typeAppPin("2580");
		assertTrue(host.runUntil(() -> !AppHost.showing(main.unlockDialog), 5000));
		assertEquals("2580", main.prefs.getLalpd());
		// Once the PIN is stored, the loading view is hidden and the app stays open.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.mainactivity_loading).getVisibility());
		assertFalse(AppHost.exited);
	}
}
