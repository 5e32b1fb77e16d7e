/*
 * Checks the start of a device that is already registered: sign in once, stop the active server,
 * and launch again. The app must log in on the standby without any dialog. It must also reconnect
 * with a new connection object after the server drops it. When the server ends the session, the
 * registration is cleared and OK exits. The server state is shared across these steps.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J04: a registered device logs in by itself at the next start (on the standby when the active server is down) reconnects when the connection drops, and ends when the server ends the session. */
@RunWith(RobolectricTestRunner.class)
public class J04AutoLoginTest {
	@Test
	public void registeredDeviceLogsInByItselfFailsOverAndReconnects() throws Exception {
		// signIn registers the device and end closes that app, so the launch below is the next
		// start.
		AppHost.signIn("alice", "alice123", "1111").end();
		AppHost.server.stopActive();

		// the next start: the active server is down, the standby answers; no login dialog, no PIN:
		// the digest and login handshake bring the tabs
		AppHost host = AppHost.launch(200);
		MainActivity main = host.main.get();
		assertTrue(host.runUntil(() -> main.tabsInitialized
				&& main.findViewById(R.id.mainactivity_loading).getVisibility() != View.VISIBLE, 15000));
		assertFalse(AppHost.showing(main.messageDialog));
		assertFalse(AppHost.showing(main.noticeDialog));
		assertFalse(AppHost.showing(main.unlockDialog));
		assertTrue(AppHost.screen(main).contains("Contacts"));
		// The connected port being the standby's shows that the failover happened.
		assertEquals(AppHost.server.standbyPort(), UCService.xmppPort);

		// the server drops the connection: the app connects and logs in again
		Object before = UCService.xmppConnection;
		AppHost.server.drop("alice");
		assertTrue(host.runUntil(() -> UCService.xmppConnection != null && UCService.xmppConnection != before
				&& UCService.xmppConnection.isConnected() && AppHost.server.online("alice"), 15000));
		assertNotSame(before, UCService.xmppConnection);
		assertFalse(AppHost.showing(main.messageDialog));

		// the server ends the session: an error, the device is no longer registered, OK ends the app
		AppHost.server.endSession("alice");
		assertTrue(host.runUntil(() -> AppHost.showing(main.errorAlertDialog), 10000));
		assertTrue(AppHost.screen(main).contains(main.getString(R.string.tong_msg135)));
		// Ending the session clears the provisioned flag before the error is dismissed.
		assertFalse(UCService.prefs.isCheckProvision());
		host.act(() -> main.errorAlertDialog.findViewById(R.id.dialog_info_bt_ok).performClick());
		assertTrue(AppHost.exited);
	}
}
