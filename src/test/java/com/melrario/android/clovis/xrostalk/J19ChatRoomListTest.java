/*
 * Has bob open a room with alice and send two messages, then checks her Talk tab. It looks at the
 * row's name, last message and unread count and at the main screen's badge. Leaving the room by
 * long-press must clear the row and the badge, show emptyMessageView and send bob a notechat query
 * of type "out".
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import app.xmpp.query.NoteChatQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J19: bob writes to alice; her "Talk" tab lists the room with bob's name, the last message and the
 * unread count (and the tab badge). She leaves it (long-press → exit): the row goes, the list shows
 * its "no more" image, the badge goes and bob is told she left.
 */
@RunWith(RobolectricTestRunner.class)
public class J19ChatRoomListTest {
	@Test
	public void roomsWithUnreadCountsAndLeaving() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		ChatUser bob = new ChatUser("bob", "bob123", "Bob Lee");
		lo_sns sns = (lo_sns) host.showTab("sns");
		// Addresses are written as "jid:display name" for startChat and say.
		String alice = "alice@localhost.localdomain:Alice Kim";
		String room = bob.startChat(alice);
		bob.say(room, alice, "Hi Alice");
		bob.say(room, alice, "Are you there?");

		host.expect(() -> sns.chatListView.getCount() == 1 && AppHost.screen(sns).contains("Are you there?"), 5000,
				"the room in the list");
		View row = sns.chatListView.getChildAt(0);
		assertEquals("Bob Lee", ((TextView) row.findViewWithTag("name")).getText().toString());
		TextView unread = (TextView) row.findViewWithTag("newcount");
		// Two messages give an unread count of 2, and the badge in the main activity shows the
		// same.
		host.expect(() -> "2".equals(unread.getText().toString()), 5000, "2 unread");
		assertEquals(View.VISIBLE, unread.getVisibility());
		assertEquals("2", host.main.get().snsBadge.getText().toString());

		// The listener is called directly with the row, which opens messageDialog.
		sns.chatListView.getOnItemLongClickListener().onItemLongClick(sns.chatListView, row, 0, 0);
		assertTrue(sns.messageDialog.isShowing());
		sns.messageDialog.findViewById(R.id.record_message_popup_exit).performClick();
		// The checks that follow are direct, not polled, so the host runs for 100 first.
		host.run(100);
		assertEquals(0, sns.chatListView.getCount());
		assertEquals(View.VISIBLE, sns.emptyMessageView.getVisibility());
		host.expect(() -> host.main.get().snsBadge.getVisibility() != View.VISIBLE, 5000, "no badge");

		// bob.next takes bob's next packet in the given namespace; its id must be the room alice
		// left.
		NoteChatQuery out = (NoteChatQuery) bob.next("jabber:iq:notechat");
		assertEquals("out", out.getType());
		assertEquals(room, out.getId());
	}
}
