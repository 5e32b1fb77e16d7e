/*
 * Checks when the lock screen appears after leaving the app with the lock on. The first leave and
 * return in the test starts nothing, and the second starts the lock screen. A wrong PIN keeps the
 * lock screen open, and the right one finishes it.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J07: with the lock on, coming back to the app after leaving it (Home) shows the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class J07LockOnReturnTest {
	@Test
	public void comingBackAfterHomeShowsTheLockScreen() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		host.tapPreference(host.openLockSettings(), "setlockused");

		// back from the settings screens (in-app navigation): no lock
		host.act(() -> host.main.userLeaving().pause().stop());
		host.act(() -> host.main.restart().start().resume());
		// follow returns the activity the app started, and null here means nothing was started, so
		// there is no lock.
		assertNull(host.follow());

		// Home, then back to the app: the lock screen asks the PIN; a wrong one asks again
		host.act(() -> host.main.userLeaving().pause().stop());
		host.act(() -> host.main.restart().start().resume());
		lo_lock lock = (lo_lock) host.follow();
		assertTrue(lock.passwordDialog.isShowing());
		// typeDigits enters the digits into the lock screen's password dialog.
		host.typeDigits(lock.passwordDialog, "1212");
		assertTrue(AppHost.screen(lock).contains(lock.getString(R.string.tong_msg19)));
		assertTrue(!lock.isFinishing());
		host.typeDigits(lock.passwordDialog, AppHost.APP_PIN);
		// The right PIN finishes the lock screen, which returns to the app below it.
		assertTrue(lock.isFinishing());
	}
}
