package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import app.xmpp.query.NoteFormQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J28: read a received memo (sender, text) and reply; the reply reaches the sender. */
@RunWith(RobolectricTestRunner.class)
public class J28ReadAndReplyMemoTest {
	@Test
	public void replyReachesTheSender() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		ChatUser bob = new ChatUser("bob", "bob123", "Bob Lee");
		MemoSteps.write(bob, "alice:Alice Kim", "Can you send the slides?");

		lo_sns sns = MemoSteps.memoPage(host, 1);
		sns.listView.performItemClick(null, 0, 0);
		lo_recv_memo read = SettingsSteps.follow(host, lo_recv_memo.class);
		String screen = AppHost.screen(read);
		assertTrue(screen, screen.contains("From. Bob Lee") && screen.contains("Can you send the slides?"));
		View reply = read.findViewById(R.id.lo_recv_memo_bt_return);
		assertEquals(View.VISIBLE, reply.getVisibility());

		reply.performClick();
		lo_memo memo = SettingsSteps.follow(host, lo_memo.class);
		assertTrue(AppHost.screen(memo).contains("To. Bob Lee"));
		((TextView) memo.findViewById(R.id.lo_memo_et_message)).setText("Sent them just now");
		memo.findViewById(R.id.lo_memo_bt_send).performClick();
		assertTrue(host.runUntil(memo::isFinishing, 5000));
		NoteFormQuery got = (NoteFormQuery) bob.next("jabber:iq:noteform");
		assertEquals("Sent them just now", got.getContent());
		assertTrue(got.getJid().startsWith("alice"));
	}
}
