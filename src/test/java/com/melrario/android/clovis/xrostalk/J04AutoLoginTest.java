package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J04: a registered device logs in by itself at the next start (on the standby when the active server is down) and reconnects when the connection drops. */
@RunWith(RobolectricTestRunner.class)
public class J04AutoLoginTest {
	@Test
	public void registeredDeviceLogsInByItselfFailsOverAndReconnects() throws Exception {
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
		assertEquals(AppHost.server.standbyPort(), UCService.xmppPort);

		// the server drops the connection: the app connects and logs in again
		Object before = UCService.xmppConnection;
		AppHost.server.drop("alice");
		assertTrue(host.runUntil(() -> UCService.xmppConnection != null && UCService.xmppConnection != before
				&& UCService.xmppConnection.isConnected() && UCService.loginFinished, 15000));
		assertNotSame(before, UCService.xmppConnection);
		assertFalse(AppHost.showing(main.messageDialog));
	}
}
