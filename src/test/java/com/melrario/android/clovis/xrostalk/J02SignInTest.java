/*
 * Checks a first sign-in through the login dialog. Empty fields are ignored with nothing shown. An
 * unknown company code brings back the login dialog with an error. The right code leads to the
 * device PIN, then the app PIN entered twice, then the tabs. The steps share one running app, so
 * each check relies on the state the one before left.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J02: first login with company code, id and password, through ServerLink and the device registration, to the tabs. */
@RunWith(RobolectricTestRunner.class)
public class J02SignInTest {
	@Test
	public void firstLoginRefusesEmptyFieldsAndUnknownCompanyThenReachesTheTabs() throws Exception {
		AppHost host = AppHost.launch(200);
		MainActivity main = host.main.get();
		assertTrue(host.runUntil(() -> main.messageDialog != null && main.messageDialog.isShowing(), 5000));
		// The progress text is kept so the empty-field attempts can be shown to change nothing.
		String progress = main.progressText.getText().toString();

		// empty password, then an empty company code: nothing happens, silently
		host.login("ACME", "alice", "");
		host.login("", "alice", "alice123");
		host.run(500);
		assertTrue(main.messageDialog.isShowing());
		assertEquals(progress, main.progressText.getText().toString());
		assertFalse(main.noticeDialog.isShowing());

		// an unknown company code: ServerLink refuses it and the login dialog asks again
		host.login("NOPE", "alice", "alice123");
		assertTrue(host.runUntil(() -> main.messageDialog.isShowing()
				&& AppHost.screen(main).contains(main.getString(R.string.tong_msg134)), 5000));
		assertFalse(main.noticeDialog.isShowing());

		// the right company code: the server asks for the device PIN, then the app PIN, then the tabs
		host.login(AppHost.COMPANY, "Alice", "alice123");
		assertTrue(host.runUntil(() -> main.noticeDialog.isShowing(), 10000));
		host.typeDevicePin("1111");
		assertTrue(host.runUntil(() -> main.unlockDialog.isShowing(), 10000));
		// The app PIN is typed twice, once to create it and once to confirm it.
		host.typeAppPin(AppHost.APP_PIN);
		host.typeAppPin(AppHost.APP_PIN);
		assertTrue(host.runUntil(() -> main.tabsInitialized && !main.unlockDialog.isShowing(), 10000));
		assertTrue(AppHost.screen(main), AppHost.screen(main).contains("Contacts"));
		assertEquals("alice.ACME", UCService.prefs.getAccount());
		// The provisioned flag is checked once the device PIN has been accepted.
		assertTrue(UCService.prefs.isCheckProvision());
	}
}
