/*
 * Checks room management from the chat's edit screen, in two sessions. In the first, alice renames
 * the room, and an empty name leaves the dialog open. She then invites two people from a
 * department found in the member search. The search result is handed back to the info screen and
 * from there to the chat, just as finished activities pass results in Android. Bob receives the
 * rename and the invite as packets. After the host ends and alice signs in again, the members list
 * is rebuilt from stored data, and leaving closes the chat, clears the stored room and sends bob
 * an "out" notice.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.xmpp.query.NoteChatQuery;
import app.xmpp.query.RoomAliasQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J25: from the chat's "edit" screen alice renames the room (an empty name is refused), invites carol and nora
 * from the member search's department (the room shows the notice, the members' list names carol, bob is told) and
 * after a new start, the room's Info names its members (bob's post from the favourites, nora's name from the
 * stored room) and alice leaves the room (deleted here, bob is told).
 */
@RunWith(RobolectricTestRunner.class)
public class J25ManageChatRoomTest {
	@Test
	public void renameInviteAndLeave() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		ChatUser bob = new ChatUser("bob", "bob123", "Bob Lee");
		String alice = "alice@localhost.localdomain:Alice Kim";
		String room = bob.startChat(alice);
		bob.say(room, alice, "hi");
		lo_chatting chat = ChatUser.openRoomFromList(host);

		lo_chatroom_info info = edit(host, chat);
		assertTrue(AppHost.screen(info).contains("Bob Lee"));
		info.roomNameView.performClick();
		assertTrue(info.renameDialog.isShowing());
		info.renameDialog.textInput.onEditorAction(EditorInfo.IME_ACTION_DONE); // empty: refused
		// The dialog still showing after the done action proves the empty name was refused.
		assertTrue(info.renameDialog.isShowing());
		info.renameDialog.textInput.setText("Project X");
		info.renameDialog.textInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("Project X", info.roomNameView.getText().toString());
		// Bob's next packet in the roomalias namespace must carry the new alias. The database
		// write can come later, so it is polled for below.
		assertEquals("Project X", ((RoomAliasQuery) bob.next("jabber:iq:roomalias")).getAlias());
		host.expect(() -> "Project X".equals(UCService.chatDb.getRoomName(room)), 5000, "the stored name");

		info.findViewById(R.id.lo_chatroom_info_bt_add_member).performClick();
		lo_search_member search = SettingsSteps.follow(host, lo_search_member.class);
		search.searchEditText.setText("Dev");
		search.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Searching "Dev" must narrow the results to exactly one entry, the department.
		host.expect(() -> search.searchResultListView.getCount() == 1, 10000, "the department Development");
		// The item click is passed to openTreeLevel together with the search screen's handler,
		// which opens the department's level of the tree.
		host.openTreeLevel(search.handler, () -> search.searchResultListView.performItemClick(null, 0, 0));
		assertEquals("Development", ((TextView) search.findViewById(R.id.search_member_tv_path)).getText().toString());
		for (int i = 0; i < 2; i++) // carol, and nora: no favourite, card not opened
			search.groupAdapter.getChildView(1, i, i == 1, null, search.memberListView).findViewById(R.id.person_checkbox).performClick();
		search.groupDetailButton.performClick();
		// The search screen's result is handed to the info screen as Android would, and the info
		// screen is expected to finish in response.
		shadowOf(info).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		assertTrue(info.isFinishing());
		returnTo(chat, info);
		NoteChatQuery invite = (NoteChatQuery) bob.next("jabber:iq:notechat");
		assertEquals("invite", invite.getType());
		// Both invitees appear in one string, each as id:name and joined by ';', in the order they
		// were ticked.
		assertTrue(invite.getGroup(), invite.getGroup().contains("carol@localhost.localdomain:Carol Park;nora@localhost.localdomain:Nora Novak"));
		// The room notice is the invitees' names joined by a comma, directly followed by the text
		// of tong_msg62.
		host.expect(() -> AppHost.screen(chat).contains("Carol Park,Nora Novak" + chat.getString(R.string.tong_msg62)), 5000,
				"the notice in the room");
		assertTrue(AppHost.screen(edit(host, chat)).contains("Carol Park"));
		// Ending the host and signing in again makes the second half work from what was stored,
		// not from in-memory state.
		host.end();

		AppHost again = AppHost.signIn("alice", "alice123", "1111");
		lo_chatting room2 = ChatUser.openRoomFromList(again);
		info = edit(again, room2);
		String members = AppHost.screen(info);
		// Each member line is the name, two spaces, then the post, for example "Engineer/Mobile
		// Team". The nora line shows only "/" with nothing around it.
		assertTrue(members, members.contains("Bob Lee  Engineer/Mobile Team\n") && members.contains("Nora Novak  /\n"));
		info.findViewById(R.id.lo_chatroom_info_bt_exit).performClick();
		returnTo(room2, info);
		assertTrue(room2.isFinishing());
		// After leaving, looking up the room's name gives an empty string, which shows the stored
		// room is gone.
		assertEquals("", UCService.chatDb.getRoomName(room));
		NoteChatQuery out = (NoteChatQuery) bob.next("jabber:iq:notechat");
		assertEquals("out", out.getType());
	}

	/**
	 * Clicks the chat's edit button and returns the room info activity that follows.
	 */
	private static lo_chatroom_info edit(AppHost host, lo_chatting chat) {
		chat.findViewById(R.id.lo_chatting_bt_edit).performClick();
		return SettingsSteps.follow(host, lo_chatroom_info.class);
	}

	/** The room info screen closes and hands its result to the chat, as Android does. */
	private static void returnTo(lo_chatting chat, lo_chatroom_info info) {
		// The component is set to the info activity so the returned intent names its sender, which
		// the chat's result handling receives.
		shadowOf(chat).receiveResult(info.getIntent().setComponent(new android.content.ComponentName(chat, lo_chatroom_info.class)),
				shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
	}
}
