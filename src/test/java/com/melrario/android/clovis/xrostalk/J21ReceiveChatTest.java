/*
 * Covers receiving in both states of alice's app. With the main activity paused, bob's message
 * raises a notification. Opening the room, or receiving while it is open, sends bob a
 * notechatnotrecv query whose date ends with ":0". Alice's own message shows a not-read count of 1
 * until bob's notechat1 query reports it read. A message in a second room is used to show that the
 * badge counts only unread rooms.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.xmpp.query.IqType;
import app.xmpp.query.NoteChatCountQuery;
import app.xmpp.query.UnreceivedChatQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J21: a message from bob while alice's app is in the background gives a notification; opening the room
 * tells bob it was read; a message while she is in the room appears in it and is read; her own message shows "1"
 * not read until bob reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class J21ReceiveChatTest {
	@Test
	public void receiveOutsideAndInsideTheRoomAndReadStatus() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		ChatUser bob = new ChatUser("bob", "bob123", "Bob Lee");
		lo_sns sns = (lo_sns) host.showTab("sns");
		String alice = "alice@localhost.localdomain:Alice Kim";
		String room = bob.startChat(alice);

		// Pausing the main activity is what makes bob's message raise a notification rather than
		// only update the list.
		host.main.pause();
		bob.say(room, alice, "First");
		NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
		host.expect(() -> shadowOf(nm).getNotification(8993) != null, 5000, "a notification");
		// The notification text has the form "sender : message".
		assertEquals("Bob Lee : First",
				shadowOf(nm).getNotification(8993).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		host.main.resume();

		host.expect(() -> sns.chatListView.getCount() == 1, 5000, "the room");
		sns.chatListView.performItemClick(sns.chatListView.getChildAt(0), 0, 0);
		// SettingsSteps.follow opens the started activity as lo_chatting.
		lo_chatting chat = SettingsSteps.follow(host, lo_chatting.class);
		assertTrue(AppHost.screen(chat).contains("First"));
		UnreceivedChatQuery read = (UnreceivedChatQuery) bob.next("jabber:iq:notechatnotrecv");
		assertTrue(read.getDate(), read.getDate().endsWith(":0")); // alice has read "First"

		bob.say(room, alice, "Second");
		host.expect(() -> AppHost.screen(chat).contains("Second"), 5000, "bob's message in the open room");
		read = (UnreceivedChatQuery) bob.next("jabber:iq:notechatnotrecv");
		assertTrue(read.getDate(), read.getDate().endsWith(":0")); // read in the open room
		bob.say(bob.startChat(alice), alice, "Elsewhere"); // another room: the app fetches the chat list
		// A badge of 1 shows that "Second", read in the open room, is not counted; only
		// "Elsewhere" is.
		host.expect(() -> "1".equals(host.main.get().snsBadge.getText().toString()), 5000, "only that one unread");

		chat.messageInput.setText("Reply");
		chat.findViewById(R.id.lo_chatting_bt_send).performClick();
		host.expect(() -> AppHost.screen(chat).contains("Reply"), 5000, "her own message");
		// The count is 1 because bob, the only other member, has not read the reply.
		TextView notRead = (TextView) last(chat).findViewWithTag("ll_me_notrecvcount");
		host.expect(() -> notRead.getVisibility() == View.VISIBLE, 5000, "the not-read count");
		assertEquals("1", notRead.getText().toString());

		NoteChatCountQuery bobReads = new NoteChatCountQuery(); // what bob's app sends when he opens the room
		bobReads.setIdx(room);
		bobReads.setCount("1");
		// The query is sent as SET in namespace jabber:iq:notechat1, with the room as idx and
		// count "1".
		bob.ask(bobReads, IqType.SET, "jabber:iq:notechat1");
		// last(chat) is called inside the condition so each poll looks at the current last row,
		// not the view held from before.
		host.expect(() -> last(chat).findViewWithTag("ll_me_notrecvcount").getVisibility() == View.GONE, 5000,
				"the count gone once bob read it");
	}

	/**
	 * The last child of the list, which holds the newest message while the list is scrolled to the
	 * end.
	 */
	private static View last(lo_chatting chat) {
		return chat.messageList.getChildAt(chat.messageList.getChildCount() - 1);
	}
}
