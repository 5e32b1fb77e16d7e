/*
 * Checks dialing from the dial pad. The digits are typed on the pad's buttons and the call button
 * asks the phone app to call. A test service stands in for the phone app and records each request
 * in calls. Calling your own number is refused with nothing sent. Pressing call with an empty
 * field brings back the last number dialed.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.melrario.android.aidl.PhoneAppStandInService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J10: dial a number on the dial pad; the phone app is asked to call it. Own number refused, empty field recalls. */
@RunWith(RobolectricTestRunner.class)
public class J10DialTest {
	@Test
	public void dialThroughThePhoneApp() throws Exception {
		// fmcCompany runs before signIn, and the call button is asserted visible right after
		// signing in.
		SettingsSteps.fmcCompany();
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		// The binder from onBind holds the calls list, which is read again after each click and so
		// shows new requests.
		List<String[]> calls = ((PhoneAppStandInService.Phone) host.phoneApp.onBind(null)).calls;
		lo_phonebook pad = (lo_phonebook) host.showTab("call");
		assertEquals(View.VISIBLE, pad.wifiButton.getVisibility());

		type(host, pad, "01022220002");
		host.act(() -> pad.wifiButton.performClick());
		// The last request holds the number, "voice", "dial" and an empty fourth field. The field
		// is cleared after dialing.
		assertArrayEquals(new String[] { "01022220002", "voice", "dial", "" }, calls.get(calls.size() - 1));
		assertEquals("", pad.dialText.getText().toString());

		int before = calls.size();
		// The toast shows that 7001 is treated as alice's own number, and the unchanged size shows
		// no call was sent.
		type(host, pad, "7001");
		host.act(() -> pad.wifiButton.performClick());
		assertEquals("You cannot call your own number.", ShadowToast.getTextOfLatestToast());
		assertEquals(before, calls.size());

		host.act(() -> pad.wifiButton.performClick());
		// The number comes back with dashes, so they are removed before comparing.
		assertEquals("01022220002", pad.dialText.getText().toString().replace("-", ""));
	}

	static void type(AppHost host, lo_phonebook pad, String digits) {
		// c - '0' maps each digit character to its button, so only the digits 0 to 9 can be typed.
		for (char c : digits.toCharArray())
			host.act(() -> pad.digitButtons[c - '0'].performClick());
	}
}
