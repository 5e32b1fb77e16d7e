/*
 * Checks writing a memo to bob for a set time. A memo with no recipient ticked and one with no
 * text are each refused with a toast. A valid memo is then scheduled through the date dialog.
 * After sending, the stored sent memo is checked for its text, its scheduled time in milliseconds
 * and its recipient, and bob must not have received it yet.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J26: write a memo to a chosen person for a set time; no recipient or no text is refused. */
@RunWith(RobolectricTestRunner.class)
public class J26WriteMemoTest {
	@Test
	public void scheduledMemoIsSentForItsTime() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		ChatUser bob = new ChatUser("bob", "bob123", "Bob Lee");

		lo_favorites fav = (lo_favorites) host.showTab("list");
		fav.myGroupView.findViewById(R.id.lo_mygroup_bt_memo).performClick(); // nobody ticked
		// With nobody ticked the favourites screen shows tong_msg68 instead of opening the memo
		// screen.
		assertEquals(fav.getString(R.string.tong_msg68), ShadowToast.getTextOfLatestToast());

		lo_memo memo = MemoSteps.memoTo(host, "bob");
		assertTrue(AppHost.screen(memo), AppHost.screen(memo).contains("To. Bob Lee"));
		memo.findViewById(R.id.lo_memo_bt_send).performClick(); // no text yet
		// Sending with an empty text shows tong_msg271 and does not finish the screen.
		assertEquals(memo.getString(R.string.tong_msg271), ShadowToast.getTextOfLatestToast());

		((TextView) memo.findViewById(R.id.lo_memo_et_message)).setText("Budget review on Monday");
		// The not-now option must be chosen before the date field is used, so the memo is
		// scheduled rather than sent at once.
		memo.findViewById(R.id.lo_memo_rb_not_now).performClick();
		memo.findViewById(R.id.lo_memo_res_date).performClick();
		assertTrue(memo.dateDialog.isShowing());
		// DatePicker months count from zero, so month 2 is displayed as 3 in the field below.
		memo.dateDialog.datePicker.updateDate(2031, 2, 5);
		memo.dateDialog.timePicker.setCurrentHour(9);
		memo.dateDialog.timePicker.setCurrentMinute(30);
		memo.dateDialog.findViewById(R.id.dialog_set_date_bt_send).performClick();
		// The field shows month, day and hour without leading zeros, for example 3 and 9, not 03
		// and 09.
		assertEquals("2031-3-5 9:30", ((TextView) memo.findViewById(R.id.lo_memo_res_date)).getText().toString());
		memo.findViewById(R.id.lo_memo_bt_send).performClick();

		assertTrue(host.runUntil(memo::isFinishing, 5000));
		assertEquals(memo.getString(R.string.tong_msg66), ShadowToast.getTextOfLatestToast());
		MemoItem sent = (MemoItem) MemoSteps.memoPage(host, 1).listView.getAdapter().getItem(0);
		assertEquals("Budget review on Monday", sent.message);
		// reserveDate holds the chosen time as epoch milliseconds in text, parsed here in the
		// default time zone.
		assertEquals(Long.toString(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2031-03-05 09:30").getTime()),
				sent.reserveDate);
		assertEquals("bob@localhost.localdomain", sent.checklist);
		host.run(500); // the server holds it until then: bob has nothing yet
		// Bob must have no packet in the noteform namespace, the namespace memos arrive in (see
		// the reply test).
		assertTrue(bob.received.stream().noneMatch(p -> "jabber:iq:noteform".equals(p.getNamespace())));
	}
}
