/*
 * Signs alice in, has bob send her a photo memo and a chat message through the server, and then
 * opens screens that no code starts. Two are opened directly with Robolectric, and two as pages of
 * the main tab host through its LocalActivityManager. Each one must show the data or URL its code
 * loads: the received file, the memo, bob's chat room, and the web pages for joining, favourites
 * and the web portal.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.xmpp.query.IqType;
import app.xmpp.query.NoteFormQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The screens that nothing in the code starts, opened as the host can open any activity of the manifest
 * (the two list pages inside the main tab host, as the tab pages they are): each shows what its code loads.
 */
@RunWith(RobolectricTestRunner.class)
public class UnreachedScreensTest {
	@Test
	public void eachShowsWhatItsCodeLoads() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		ChatUser bob = new ChatUser("bob", "bob123", "Bob Lee");
		NoteFormQuery memo = new NoteFormQuery(); // bob's app uploads a photo and sends it with a memo
		memo.setSubject("memo");
		memo.setJid("alice:Alice Kim");
		memo.setNotice("N");
		memo.setContent("Photo of the whiteboard");
		// The uploaded file is 2048 zero bytes, because only its existence and name matter to the
		// file list.
		memo.setImage("image&amp;&amp;" + ChatUser.upload("board.jpg", new byte[2048]));
		bob.ask(memo, IqType.SET, "jabber:iq:noteform");
		bob.say(bob.startChat(bob.jid() + ":Bob Lee;alice@" + bob.connection.getServerDomain() + ":Alice Kim"), "", "See you at 5");
		// Gives alice's service time to receive both the memo and the chat before any screen loads
		// them.
		host.run(500);

		lo_filehistory files = Robolectric.buildActivity(lo_filehistory.class).setup().get();
		// The file list fills in the background, so this polls for up to 5 s instead of asserting
		// right away.
		assertTrue(host.runUntil(() -> files.imageList.size() == 1, 5000));
		assertEquals("Recv", ((app.xmpp.query.FileEntry) files.imageList.get(0)).getName());
		assertEquals("jpg", ((app.xmpp.query.FileEntry) files.imageList.get(0)).getPath());

		// Starting the page through the main activity's LocalActivityManager hosts it as a tab
		// page. The returned Window's context is the activity itself.
		Activity memos = (Activity) host.main.get().getLocalActivityManager().startActivity("memos",
				new Intent(host.app, lo_record_memo.class)).getContext();
		host.run(100);
		assertEquals("Photo of the whiteboard", ((MemoItem) ((lo_record_memo) memos).listView.getItemAtPosition(0)).message);
		Activity rooms = (Activity) host.main.get().getLocalActivityManager().startActivity("rooms",
				new Intent(host.app, lo_record_message.class)).getContext();
		host.run(100);
		// Only the room bob started exists, so the list holds exactly one row.
		assertEquals(1, ((lo_record_message) rooms).listView.getCount()); // bob's chat

		String base = "http://" + AppHost.server.provisioningAddress();
		lo_create_account join = Robolectric.buildActivity(lo_create_account.class).setup().get();
		// The join page is built from the server's provisioning address, with UCService.deviceName
		// as the lang parameter.
		assertEquals(base + "/member/join.html?lang=" + UCService.deviceName, shadowOf(join.webView).getLastLoadedUrl());
		lo_mygroup group = Robolectric.buildActivity(lo_mygroup.class).setup().get();
		// The token is the one alice received at login. The double slash is part of the loaded URL
		// as built.
		assertEquals(base + "//service/favorites/?token=tok-alice-7f3a", shadowOf(group.webView).getLastLoadedUrl());
		lo_websns web = Robolectric.buildActivity(lo_websns.class).setup().get();
		// Lets queued work run before the first web view's URL is read.
		host.run(100);
		assertEquals("http://m.daum.net", shadowOf(web.firstWebView).getLastLoadedUrl());
	}
}
