/*
 * Checks the chat and memo setup screen. The font size summary starts at tong_msg171, and picking
 * row 3 in the size dialog changes it to tong_msg173. The send-on-Enter box is tapped, and after
 * reopening both choices are still shown. It ends by reading the stored size from UCService.prefs.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J37: setup → chat and memo: font size chosen in the dialog and "send on Enter" are shown and kept. */
@RunWith(RobolectricTestRunner.class)
public class J37ChatMemoSettingsTest {
	@Test
	public void fontSizeAndSendOnEnterAreKept() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		lo_setup setup = SettingsSteps.openSetup(host);
		SettingsSteps.tap(host, setup, "chatandmemosetting");
		lo_setup_chatmemo cm = SettingsSteps.follow(host, lo_setup_chatmemo.class);
		assertEquals(cm.getString(R.string.tong_msg171), cm.findPreference("msg_fontsize").getSummary());

		SettingsSteps.tap(host, cm, "msg_fontsize");
		assertTrue(cm.fontSizeDialog.isShowing());
		ListView sizes = (ListView) cm.fontSizeDialog.findViewById(R.id.fontlist);
		// Position and id are both 3, so the dialog's listener gets the same row whichever it
		// reads.
		sizes.performItemClick(null, 3, 3); // extra large
		host.run(50);
		assertEquals(cm.getString(R.string.tong_msg173), cm.findPreference("msg_fontsize").getSummary());
		// The box's starting state is not read; the check after reopening expects it on.
		SettingsSteps.tap(host, cm, "msg_send_by_enter");
		cm.finish();

		SettingsSteps.tap(host, setup, "chatandmemosetting");
		cm = SettingsSteps.follow(host, lo_setup_chatmemo.class);
		assertEquals(cm.getString(R.string.tong_msg173), cm.findPreference("msg_fontsize").getSummary());
		assertTrue(((CheckBoxPreference) cm.findPreference("msg_send_by_enter")).isChecked());
		// Choosing row 3 leaves 23 in the preferences, so the stored value is not the row index
		// itself.
		assertEquals(23, UCService.prefs.getMsgFontSize()); // the size chat rows and memos are drawn with
	}
}
