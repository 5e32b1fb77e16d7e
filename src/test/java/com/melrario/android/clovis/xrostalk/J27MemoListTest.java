/*
 * Checks the received-memo list. Bob writes two memos to alice, and the memo page lists both with
 * an unread count of 2. Opening one shows it, lowers the count to 1 and sends bob a read notice. A
 * long press on the other opens a dialog whose delete button removes that row only.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.xmpp.query.NoteFormUserQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J27: received memos are listed with an unread badge; opening one marks it read, delete removes one. */
@RunWith(RobolectricTestRunner.class)
public class J27MemoListTest {
	@Test
	public void openMarksReadAndDeleteRemoves() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		ChatUser bob = new ChatUser("bob", "bob123", "Bob Lee");
		MemoSteps.write(bob, "alice:Alice Kim", "Lunch at noon?");
		MemoSteps.write(bob, "alice:Alice Kim", "Report is due Friday");

		lo_sns sns = MemoSteps.memoPage(host, 2);
		String screen = AppHost.screen(sns);
		assertTrue(screen, screen.contains("Lunch at noon?") && screen.contains("Report is due Friday"));
		// The badge counts unread memos, so both new ones give "2".
		assertEquals("2", sns.memoCountView.getText().toString());

		// Rows are found by their text because the test does not rely on the order in which the
		// two memos are listed.
		int lunch = MemoSteps.row(sns, "Lunch at noon?");
		sns.listView.performItemClick(null, lunch, lunch);
		lo_recv_memo open = SettingsSteps.follow(host, lo_recv_memo.class);
		assertTrue(AppHost.screen(open).contains("Lunch at noon?"));
		assertTrue(host.runUntil(() -> "1".equals(sns.memoCountView.getText().toString()), 3000));
		// the sender learns that alice has read it
		assertTrue(((NoteFormUserQuery) bob.next("jabber:iq:noteform1")).toXml().contains("Alice Kim"));

		int report = MemoSteps.row(sns, "Report is due Friday");
		// The long-click listener is called directly with a null view. Only the list and the
		// position matter to it here.
		sns.listView.getOnItemLongClickListener().onItemLongClick(sns.listView, null, report, report);
		assertTrue(sns.memoDialog.isShowing());
		sns.memoDialog.findViewById(R.id.record_memo_popup_delete).performClick();
		host.run(100);
		// One row must remain, the memo that was opened.
		assertEquals(1, sns.listView.getAdapter().getCount());
		assertFalse(AppHost.screen(sns).contains("Report is due Friday"));
	}
}
