/*
 * Checks device certification during sign-in. A PIN shorter than four digits is never sent. A
 * wrong four-digit PIN shows an error and clears the field. The right PIN goes on to the app PIN
 * dialog.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J03: the server certifies the device with the user's 4-digit PIN; a wrong PIN asks again. */
@RunWith(RobolectricTestRunner.class)
public class J03DeviceCertificationTest {
	@Test
	public void serverChecksTheDevicePinAndAWrongOneAsksAgain() throws Exception {
		AppHost host = AppHost.launch(200);
		MainActivity main = host.main.get();
		assertTrue(host.runUntil(() -> AppHost.showing(main.messageDialog), 5000));
		host.login(AppHost.COMPANY, "bob", "bob123");
		assertTrue(host.runUntil(() -> AppHost.showing(main.noticeDialog), 10000));
		// The error text is read before any PIN is typed, so the later checks can show it was
		// absent and then shown.
		String wrong = main.getString(R.string.tong_msg45);
		assertTrue(AppHost.screen(main).contains(main.getString(R.string.tong_msg23)));

		// fewer than four digits: nothing is sent
		host.typeDevicePin("22");
		host.run(500);
		assertTrue(AppHost.showing(main.noticeDialog));
		assertFalse(AppHost.screen(main).contains(wrong));

		// a wrong PIN: the server refuses it, the dialog says so with an empty field
		host.typeDevicePin("9999");
		assertTrue(host.runUntil(() -> AppHost.showing(main.noticeDialog) && AppHost.screen(main).contains(wrong), 10000));
		assertEquals("", main.noticeDialog.passwordInput.getText().toString());
		// After a refused PIN the device is still not marked as provisioned.
		assertFalse(UCService.prefs.isCheckProvision());

		// the right PIN: the login goes on to the app PIN
		host.typeDevicePin("2222");
		assertTrue(host.runUntil(() -> AppHost.showing(main.unlockDialog), 10000));
		assertFalse(AppHost.showing(main.noticeDialog));
	}
}
