/*
 * Works through the lock settings screen in one session. It turns the lock on, then changes the
 * PIN. Changing the PIN needs the current PIN first and then two equal new entries. Last it picks
 * the lock time from a list. Each step reads back both the preference screen and UCService.prefs.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.preference.CheckBoxPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J08: app-lock settings: the PIN is changed only after the current one, the lock is turned on, the lock time chosen. */
@RunWith(RobolectricTestRunner.class)
public class J08LockSettingsTest {
	@Test
	public void lockSettingsChangePinTurnLockOnAndChooseWhenItLocks() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		lo_setup_lock_type lock = host.openLockSettings();

		// lock on
		assertFalse(UCService.prefs.isUsedLock());
		host.tapPreference(lock, "setlockused");
		assertTrue(((CheckBoxPreference) lock.findPreference("setlockused")).isChecked());
		assertTrue(UCService.prefs.isUsedLock());

		// change the PIN: a wrong current PIN, then a confirmation that differs, are refused
		host.tapPreference(lock, "setpassword");
		assertTrue(lock.passwordDialog.isShowing());
		assertTrue(AppHost.screen(lock).contains("current")); // this step asks the current PIN
		host.typeDigits(lock.passwordDialog, "1357");
		// tong_msg16 is the toast for a wrong current PIN; the dialog stays open for another try.
		assertEquals(lock.getString(R.string.tong_msg16), ShadowToast.getTextOfLatestToast());
		host.typeDigits(lock.passwordDialog, AppHost.APP_PIN);
		// "1357" then "1358" are a new PIN and a confirmation that differs.
		host.typeDigits(lock.passwordDialog, "1357");
		host.typeDigits(lock.passwordDialog, "1358");
		assertEquals(lock.getString(R.string.tong_msg17), ShadowToast.getTextOfLatestToast());
		// The refused confirmation leaves the stored PIN unchanged.
		assertEquals(AppHost.APP_PIN, UCService.prefs.getLalpd());
		// The dialog now takes a fresh pair of new PIN entries without asking for the current PIN
		// again.
		host.typeDigits(lock.passwordDialog, "1357");
		host.typeDigits(lock.passwordDialog, "1357");
		assertFalse(lock.passwordDialog.isShowing());
		assertEquals("1357", UCService.prefs.getLalpd());

		// when it locks: the third choice
		host.tapPreference(lock, "locktype");
		AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
		// Position 2 is the third choice, and getLockType stores that same index.
		host.act(() -> choice.getListView().performItemClick(null, 2, 2));
		assertEquals(2, UCService.prefs.getLockType());
		// The summary follows the chosen lock time.
		assertEquals(lock.getString(R.string.tong_msg228), lock.findPreference("locktype").getSummary().toString());
	}
}
