package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import app.xmpp.query.NoteChatQuery;
import app.xmpp.query.RoomAliasQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J25: from the chat's "edit" screen alice renames the room (an empty name is refused), invites carol
 * (the room shows the notice, the members' list names her, bob is told) and leaves the room (deleted here, bob is told).
 */
@RunWith(RobolectricTestRunner.class)
public class J25ManageChatRoomTest {
	@Test
	public void renameInviteAndLeave() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		ChatUser bob = new ChatUser("bob", "bob123", "Bob Lee");
		String alice = "alice@localhost:Alice Kim";
		String room = bob.startChat(alice);
		bob.say(room, alice, "hi");
		lo_chatting chat = ChatUser.openRoomFromList(host);

		lo_chatroom_info info = edit(host, chat);
		assertTrue(AppHost.screen(info).contains("Bob Lee"));
		info.roomNameView.performClick();
		assertTrue(info.renameDialog.isShowing());
		info.renameDialog.textInput.onEditorAction(EditorInfo.IME_ACTION_DONE); // empty: refused
		assertTrue(info.renameDialog.isShowing());
		info.renameDialog.textInput.setText("Project X");
		info.renameDialog.textInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("Project X", info.roomNameView.getText().toString());
		assertEquals("Project X", ((RoomAliasQuery) bob.next("jabber:iq:roomalias")).getAlias());
		host.expect(() -> "Project X".equals(UCService.chatDb.getRoomName(room)), 5000, "the stored name");

		info.findViewById(R.id.lo_chatroom_info_bt_add_member).performClick();
		Intent search = shadowOf(info).getNextStartedActivity();
		assertEquals(lo_search_member.class.getName(), search.getComponent().getClassName());
		shadowOf(info).receiveResult(search, Activity.RESULT_OK,
				new Intent().putExtra("members", "carol@localhost:Carol Park")); // carol ticked in the search
		assertTrue(info.isFinishing());
		returnTo(chat, info);
		NoteChatQuery invite = (NoteChatQuery) bob.next("jabber:iq:notechat");
		assertEquals("invite", invite.getType());
		assertTrue(invite.getGroup(), invite.getGroup().contains("carol@localhost"));
		host.expect(() -> AppHost.screen(chat).contains("Carol Park" + chat.getString(R.string.tong_msg62)), 5000,
				"the notice in the room");
		assertTrue(AppHost.screen(edit(host, chat)).contains("Carol Park"));

		info = edit(host, chat);
		info.findViewById(R.id.lo_chatroom_info_bt_exit).performClick();
		returnTo(chat, info);
		assertTrue(chat.isFinishing());
		assertEquals("", UCService.chatDb.getRoomName(room));
		NoteChatQuery out = (NoteChatQuery) bob.next("jabber:iq:notechat");
		assertEquals("out", out.getType());
	}

	private static lo_chatroom_info edit(AppHost host, lo_chatting chat) {
		chat.findViewById(R.id.lo_chatting_bt_edit).performClick();
		return SettingsSteps.follow(host, lo_chatroom_info.class);
	}

	/** The room info screen closes and hands its result to the chat, as Android does. */
	private static void returnTo(lo_chatting chat, lo_chatroom_info info) {
		shadowOf(chat).receiveResult(info.getIntent().setComponent(new android.content.ComponentName(chat, lo_chatroom_info.class)),
				shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
	}
}
