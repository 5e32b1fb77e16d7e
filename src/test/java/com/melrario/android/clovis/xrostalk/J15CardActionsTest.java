/*
 * Opens bob's card through J14PersonCardTest.openCard and presses each action in turn, checking
 * the call request, the started intents and the group dialog. Each click's intent is read at once
 * with getNextStartedActivity, which takes intents in order, so the checks must follow the clicks
 * one by one.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.melrario.android.aidl.PhoneAppStandInService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J15: from bob's card: call (phone app), e-mail, save as contact, chat, memo, add to "My group". */
@RunWith(RobolectricTestRunner.class)
public class J15CardActionsTest {
	@Test
	public void actOnAPerson() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		// Binding host.phoneApp yields a PhoneAppStandInService.Phone. Its calls list gains one
		// String[] per call request, and the test reads the latest entry.
		List<String[]> calls = ((PhoneAppStandInService.Phone) host.phoneApp.onBind(null)).calls;
		lo_person_detail card = J14PersonCardTest.openCard(host, "Bob");

		host.act(() -> card.mobileRow.performClick());
		// The four fields are the number, "voice", "mobile" and "0202".
		assertArrayEquals(new String[] { "01022220002", "voice", "mobile", "0202" }, calls.get(calls.size() - 1));

		host.act(() -> card.findViewById(R.id.profile_ll_email).performClick());
		Intent mail = shadowOf(host.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "bob@acme.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		host.act(() -> card.findViewById(R.id.profile_detail_address).performClick());
		Intent contact = shadowOf(host.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, contact.getAction());
		// The phone extra may carry hyphens, so they are stripped before comparing.
		assertEquals("01022220002", contact.getStringExtra("phone").replace("-", ""));

		host.act(() -> card.findViewById(R.id.profile_detail_chatting).performClick());
		Intent chat = shadowOf(host.app).getNextStartedActivity();
		assertEquals(lo_chatting.class.getName(), chat.getComponent().getClassName());
		// Both the chat and the memo intents carry bob's jid, under "key" and "checklist"
		// respectively.
		assertEquals("bob@localhost.localdomain", chat.getStringExtra("key"));

		host.act(() -> card.findViewById(R.id.profile_detail_note).performClick());
		Intent memo = shadowOf(host.app).getNextStartedActivity();
		assertEquals(lo_memo.class.getName(), memo.getComponent().getClassName());
		assertEquals("bob@localhost.localdomain", memo.getStringExtra("checklist"));

		host.act(() -> card.findViewById(R.id.profile_detail_add_mygroup).performClick());
		AlertDialog groups = ShadowAlertDialog.getLatestAlertDialog();
		// The group list inside the dialog is found by the tag "lv_popup". Item 0 is the group
		// that the final check counts as "My group [1]".
		ListView choices = (ListView) groups.findViewById(android.R.id.content).findViewWithTag("lv_popup");
		host.act(() -> choices.performItemClick(choices.getChildAt(0), 0, 0));
		host.act(() -> groups.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		lo_favorites f = (lo_favorites) host.showTab("list");
		// The count in the group title shows on the first radio page, so the test switches to it
		// before waiting.
		f.listRadioFirst.performClick();
		host.expect(() -> AppHost.screen(f).contains("My group [1]"), 10000, "bob in My group");
	}
}
