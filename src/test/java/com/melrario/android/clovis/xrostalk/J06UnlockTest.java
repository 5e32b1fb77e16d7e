/*
 * Checks the app lock over four starts that share the server and stored settings. The first signs
 * in and turns the lock on. The second asks the app PIN after the automatic login: a wrong PIN
 * asks again and the right one opens the app. The third takes five wrong PINs, which wipe the
 * stored PIN and account and end the app. The fourth shows that the login dialog appears and that
 * signing in again still stops short of the tabs.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J06: with the lock on, each start asks for the app PIN; a wrong PIN counts and the fifth locks the app for good. */
@RunWith(RobolectricTestRunner.class)
public class J06UnlockTest {
	@Test
	public void startAsksTheAppPinAndFiveWrongOnesLockTheApp() throws Exception {
		AppHost first = AppHost.signIn("alice", "alice123", "1111");
		// The lock is turned on before end, so it applies from the next launch.
		first.tapPreference(first.openLockSettings(), "setlockused");
		first.end();

		// the next start: after the automatic login the app asks its PIN; a wrong one asks again
		AppHost host = AppHost.launch(200);
		MainActivity main = host.main.get();
		assertTrue(host.runUntil(() -> AppHost.showing(main.unlockDialog), 15000));
		assertTrue(AppHost.screen(main).contains(main.getString(R.string.unlock_passwordnum)));
		host.typeAppPin("1212");
		assertTrue(AppHost.screen(main).contains(main.getString(R.string.tong_msg19)));
		assertTrue(AppHost.showing(main.unlockDialog));
		host.typeAppPin(AppHost.APP_PIN);
		assertFalse(AppHost.showing(main.unlockDialog));
		assertEquals(View.INVISIBLE, main.findViewById(R.id.mainactivity_loading).getVisibility());
		host.end();

		// the start after: five wrong PINs wipe the PIN and the account and end the app
		AppHost last = AppHost.launch(200);
		MainActivity third = last.main.get();
		assertTrue(last.runUntil(() -> AppHost.showing(third.unlockDialog), 15000));
		// Four wrong PINs keep the dialog up and leave the stored PIN as it was; the fifth is the
		// one that wipes.
		for (int i = 0; i < 4; i++)
			last.typeAppPin("1212");
		assertTrue(AppHost.showing(third.unlockDialog));
		assertEquals(AppHost.APP_PIN, third.prefs.getLalpd());
		last.typeAppPin("1212");
		assertFalse(AppHost.showing(third.unlockDialog));
		// Both the PIN and the account are cleared to empty strings, so the next start has no
		// account to log in with.
		assertEquals("", third.prefs.getLalpd());
		assertEquals("", third.prefs.getAccount());
		assertTrue(last.runUntil(() -> AppHost.screen(third).contains(third.getString(R.string.tong_msg20)), 3000));
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		last.act(() -> alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		assertTrue(AppHost.exited);
		last.end();

		// the server keeps the lock-out: neither the automatic login nor a new sign-in reaches the tabs
		AppHost locked = AppHost.launch(200);
		MainActivity fourth = locked.main.get();
		// With the account wiped, the start shows the login dialog instead of the unlock dialog.
		assertTrue(locked.runUntil(() -> AppHost.showing(fourth.messageDialog), 15000));
		locked.login(AppHost.COMPANY, "alice", "alice123");
		assertTrue(locked.runUntil(() -> AppHost.showing(fourth.noticeDialog), 15000));
		locked.typeDevicePin("1111");
		// After the right device PIN the login dialog comes back again, and the tabs are never
		// built.
		assertTrue(locked.runUntil(() -> AppHost.showing(fourth.messageDialog), 15000));
		assertFalse(fourth.tabsInitialized);
	}
}
