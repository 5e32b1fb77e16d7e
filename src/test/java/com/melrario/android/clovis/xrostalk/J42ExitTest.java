/*
 * Checks that exit from the etc tab works in two steps. The button only finishes the main
 * activity, and AppHost.exited turns true only after that activity has been driven through pause,
 * stop and destroy.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J42: "exit" in the etc tab closes the main screen; its end logs out and ends the app. */
@RunWith(RobolectricTestRunner.class)
public class J42ExitTest {
	@Test
	public void exitClosesTheAppAndLogsOut() throws Exception {
		AppHost host = AppHost.signIn("carol", "carol123", "3333");
		Activity etc = host.showTab("etc");
		host.act(() -> etc.findViewById(R.id.lo_setup_control_bt_exit).performClick());
		assertTrue(host.main.get().isFinishing());
		// Finishing alone must not end the app.
		assertFalse(AppHost.exited);

		// Android destroys the finished main screen: presence "5" goes out, the service stops, the app ends
		host.act(() -> host.main.pause().stop().destroy());
		assertTrue(AppHost.exited);
	}
}
