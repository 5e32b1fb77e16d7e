/*
 * Checks the main tabs after sign-in: the four labels come from the server's tab settings, the
 * default tab is "sns", and each tag opens its screen. It then checks leaving with Back: the first
 * press only shows a toast, and the second starts the Home activity.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J09: the main tabs come from the server's tab settings; Back twice leaves the app (to Home by default). */
@RunWith(RobolectricTestRunner.class)
public class J09MainTabsTest {
	@Test
	public void tabsFromTheServerAndBackTwiceGoesHome() throws Exception {
		AppHost host = AppHost.signIn("bob", "bob123", "2222");
		MainActivity main = host.main.get();
		String screen = AppHost.screen(main);
		for (String label : new String[] { "Contacts", "Talk", "Phone", "Settings" })
			assertTrue(screen, screen.contains(label));
		// "sns" is the tab shown first after sign-in.
		assertEquals("sns", main.getTabHost().getCurrentTabTag());
		assertTrue(host.tab() instanceof lo_sns);
		Activity etc = host.showTab("etc");
		assertTrue(etc instanceof lo_setup_control);
		assertEquals(View.GONE, etc.findViewById(R.id.lo_setup_control_iv_setup_new).getVisibility()); // the app is up to date
		assertTrue(host.showTab("call") instanceof lo_phonebook);
		assertTrue(host.showTab("list") instanceof lo_favorites);

		Activity sns = host.showTab("sns");
		host.act(() -> sns.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// The first Back only shows the toast.
		assertEquals(sns.getString(R.string.tong_msg115), ShadowToast.getTextOfLatestToast());
		// Activities the app started earlier are cleared from the queue, so the next one read
		// comes from the second Back.
		while (shadowOf(host.app).getNextStartedActivity() != null)
			;
		host.act(() -> sns.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Intent home = shadowOf(host.app).getNextStartedActivity();
		assertTrue(String.valueOf(home), home != null && home.hasCategory(Intent.CATEGORY_HOME));
	}
}
