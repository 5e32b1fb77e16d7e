/*
 * Has alice open a room with bob through ChatUser.openChatWith, then send text once the room id is
 * known. It checks what bob receives, alice's row on screen and the row stored in
 * UCService.chatDb.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;

import app.xmpp.query.NoteChatQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J20: alice starts a chat with bob from her group list (long-press → chat), sends a text: the input is
 * cleared, the row is shown as hers and stored, and bob receives it. An empty message is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class J20SendChatMessageTest {
	@Test
	public void startChatAndSendText() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		ChatUser bob = new ChatUser("bob", "bob123", "Bob Lee");
		lo_chatting chat = ChatUser.openChatWith(host, "Bob Lee");
		// roomId stays empty until the room exists, and the send checks below need it.
		host.expect(() -> chat.roomId.length() > 0, 5000, "the new room (chatstart)");

		View send = chat.findViewById(R.id.lo_chatting_bt_send);
		send.performClick(); // nothing typed: nothing goes out
		chat.messageInput.setText("Hello Bob");
		send.performClick();
		assertEquals("", chat.messageInput.getText().toString());

		// The empty send before this one went out first, so if it had produced a packet, this
		// packet would not be "Hello Bob".
		NoteChatQuery got = (NoteChatQuery) bob.next("jabber:iq:notechat"); // the first one he gets
		assertEquals("Hello Bob", got.getContent());
		assertEquals(chat.roomId, got.getId());
		// The sender's username uses the "jid:name" form, so it ends with alice's display name.
		assertTrue(got.getUsername(), got.getUsername().endsWith(":Alice Kim"));

		host.expect(() -> AppHost.screen(chat).contains("Hello Bob"), 5000, "the sent row");
		View row = chat.messageList.getChildAt(chat.messageList.getChildCount() - 1);
		// ll_me_text is shown only on the user's own rows.
		assertEquals(View.VISIBLE, row.findViewWithTag("ll_me_text").getVisibility());
		// The stored row's message and fromjid are checked on the last row of the room.
		net.sqlcipher.Cursor c = UCService.chatDb.getMessages(chat.roomId);
		assertTrue(c.moveToLast());
		assertEquals("Hello Bob", c.getString(c.getColumnIndex("message")));
		assertEquals("alice@localhost.localdomain", c.getString(c.getColumnIndex("fromjid")));
		assertTrue(AppHost.screen(chat).contains("Bob Lee")); // the title names the member
	}
}
