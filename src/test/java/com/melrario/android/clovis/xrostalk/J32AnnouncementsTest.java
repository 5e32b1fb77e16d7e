/*
 * Checks the announcement screen opened from the etc tab. Bob first writes a notice, so the page
 * has something to list. The screen loads the server's notice page with note=Y and alice's login
 * token. Fetching that URL directly shows the notice with bob's name. Refresh loads the same URL
 * again.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J32: etc → announcement loads the server's notice page (with the login token), which lists the notices. */
@RunWith(RobolectricTestRunner.class)
public class J32AnnouncementsTest {
	@Test
	public void announcementLoadsTheNoticePage() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		// Empty recipients are passed, and the final "Y" matches the note=Y the page is loaded
		// with.
		MemoSteps.write(new ChatUser("bob", "bob123", "Bob Lee"), "", "Office closed on Friday", "Y");
		host.showTab("etc").findViewById(R.id.lo_setup_control_bt_announcement).performClick();
		lo_record_announcements ann = SettingsSteps.follow(host, lo_record_announcements.class);
		assertEquals("http://" + AppHost.server.provisioningAddress() + "/service/note/?note=Y&token=tok-alice-7f3a",
				shadowOf(ann.webView).getLastLoadedUrl());

		// The web view does not render in the test, so the page is fetched directly to check what
		// it would show.
		try (java.io.InputStream in = new java.net.URL(shadowOf(ann.webView).getLastLoadedUrl()).openStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("Bob Lee: Office closed on Friday")); // the page
		}
		// Refresh must load the same address, token included.
		ann.findViewById(R.id.lo_ann_refresh).performClick();
		assertEquals("http://" + AppHost.server.provisioningAddress() + "/service/note/?note=Y&token=tok-alice-7f3a",
				shadowOf(ann.webView).getLastLoadedUrl());
	}
}
