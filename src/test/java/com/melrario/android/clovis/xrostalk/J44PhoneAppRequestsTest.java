/*
 * Plays the phone app's side of the binder. It builds fmctoclovisAidlService, takes the
 * FmcToClovisStub from onBind and calls three of its methods, each inside host.act so the app's
 * response runs. setFlag with the signed-in user's own id opens that user's person card, where
 * starting a chat is refused. setDelay stores a value that getFcpd reads back, and setOption with
 * Wi-Fi off turns Wi-Fi on.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.melrario.android.aidl.FmcToClovisStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J44: the phone app, through the binder it gets from fmctoclovisAidlService, opens the user's own card (no chat with oneself), changes the FMC password, switches Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class J44PhoneAppRequestsTest {
	@Test
	public void phoneAppRequests() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		Intent bind = new Intent(host.app, fmctoclovisAidlService.class);
		FmcToClovisStub messenger = (FmcToClovisStub) Robolectric.buildService(fmctoclovisAidlService.class, bind)
				.create().get().onBind(bind);

		host.act(() -> call(() -> messenger.setFlag("alice", true))); // her own card: the jid names the server's domain
		lo_person_detail card = (lo_person_detail) host.follow();
		// The card fills in its details later, so the test waits with a limit of 10000 for the
		// full name text.
		host.expect(() -> "Alice Kim Manager".equals(card.nameView.getText().toString()), 10000, "alice's card");
		assertEquals("alice@acme.example", card.emailView.getText().toString());
		host.act(() -> card.findViewById(R.id.profile_detail_chatting).performClick());
		assertEquals("Not available on your own profile.", ShadowToast.getTextOfLatestToast());

		host.act(() -> call(() -> messenger.setDelay("fmc-a1-new")));
		assertEquals("fmc-a1-new", UCService.prefs.getFcpd());

		WifiManager wifi = (WifiManager) host.app.getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi starts off, so it can only be on afterwards if setOption turned it on.
		wifi.setWifiEnabled(false);
		host.act(() -> call(() -> messenger.setOption("alice", true, false)));
		assertTrue(wifi.isWifiEnabled());
	}

	/**
	 * Like Runnable but allowed to throw, so binder calls with checked exceptions fit in a lambda.
	 */
	interface Remote {
		void run() throws Exception;
	}

	/**
	 * Rethrows any exception as an AssertionError with the exception as its cause, so it can leave
	 * a lambda that may not throw checked exceptions.
	 */
	static void call(Remote r) {
		try {
			r.run();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
