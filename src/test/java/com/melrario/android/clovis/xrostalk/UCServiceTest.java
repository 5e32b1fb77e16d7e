/*
 * Drives UCService directly through the Messenger from its onBind, the way MainActivity does. Each
 * test creates a fresh service, sends request codes with replyTo set to a local Messenger, and
 * collects the replies in a list that await drains by pumping the main looper. The server is
 * started once and shared through AppHost.server. A second XMPP user, bob (ChatUser), lets
 * messages be checked at both ends. The service's chat database and its notification confirm what
 * it stored and what it showed.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import app.xmpp.query.NoteChatQuery;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import server.StandInServer;

/**
 * The service's contract with its client (MainActivity): the codes it sends in through the Messenger of
 * onBind, the codes it gets back, the rows the service stores and what the other user receives. The test
 * plays the client, calling at each reply what MainActivity.handleServiceMessage calls.
 */
@RunWith(RobolectricTestRunner.class)
public class UCServiceTest {
	ServiceController<UCService> controller;
	Messenger service;
	final List<Message> replies = new ArrayList<Message>();
	/**
	 * The handler is on the main looper, so replies arrive only while a test idles that looper.
	 * Message.obtain(m) keeps a copy, because the looper recycles the original after dispatch.
	 */
	final Messenger client = new Messenger(new Handler(Looper.getMainLooper(), m -> replies.add(Message.obtain(m))));

	@Before
	public void bind() throws Exception {
		// Started once per JVM and kept for the later tests.
		if (AppHost.server == null)
			AppHost.server = StandInServer.start();
		controller = Robolectric.buildService(UCService.class).create();
		service = new Messenger(controller.get().onBind(new Intent()));
		// Every test sends 101 and waits for 106 before any other code, so the service has
		// answered its client before connect runs.
		send(101, 0, null);
		await(106);
	}

	@After
	public void unbind() {
		controller.destroy();
	}

	void send(int what, int arg1, Bundle bundle) throws Exception {
		// arg2 is always 0, and the bundle travels as obj.
		Message m = Message.obtain(null, what, arg1, 0, bundle);
		m.replyTo = client;
		service.send(m);
	}

	/** 103 as MainActivity sends it; the reply code (104 connected, 105 failed) must echo arg1. */
	Message connect(int port, int arg1, int expected) throws Exception {
		Bundle b = new Bundle();
		b.putString("ip", "127.0.0.1");
		b.putInt("port", port);
		send(103, arg1, b);
		Message m = await(expected);
		// The echoed arg1 is how the client tells a first connect (0) from a reconnect (1). The
		// port comes back in the reply's bundle.
		assertEquals(arg1, m.arg1);
		assertEquals(port, ((Bundle) m.obj).getInt("port"));
		return m;
	}

	/** Runs the main looper until the service answers with this code; the codes before it are dropped. */
	Message await(int what) throws Exception {
		List<Integer> seen = new ArrayList<Integer>();
		// Polls for at most 10 s in 20 ms steps, idling the main looper each time so queued
		// replies get delivered. Codes that come before the wanted one are removed and kept only
		// for the failure message. For example, with replies 130 then 136, await(136) discards
		// 130, and a later await(130) then times out.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			while (!replies.isEmpty()) {
				Message m = replies.remove(0);
				if (m.what == what)
					return m;
				seen.add(m.what);
			}
		}
		throw new AssertionError("no " + what + " from the service, got " + seen);
	}

	/**
	 * sendDigest → 138 → sendLogin as MainActivity sends it: the token and the password stored in prefs.
	 * password: what the first 138 of a sign-in stores (restoreSessionFromService), null on a reconnect.
	 */
	Message login(String password, int expected) throws Exception {
		UCService.sendDigest();
		// The 138 reply carries the digest string that sendLogin needs.
		String digest = (String) await(138).obj;
		// With a null password the stored one is reused, as on a reconnect.
		if (password != null)
			UCService.prefs.setPsd(password);
		UCService.sendLogin(UCService.prefs.getLoginToken(), UCService.prefs.getPsd(), digest);
		return await(expected);
	}

	/** The texts stored for the room, as "fromjid:message" + " (read)" when stored as read. */
	static List<String> rows(String room) {
		List<String> out = new ArrayList<String>();
		// Keeps only rows whose msgtype is "text". A readdate above 0 adds " (read)", for example
		// "alice@domain:hi bob (read)". The cursor is closed before returning.
		Cursor c = UCService.chatDb.getMessages(room);
		while (c.moveToNext())
			if (c.getString(c.getColumnIndex("msgtype")).equals("text"))
				out.add(c.getString(c.getColumnIndex("fromjid")) + ":" + c.getString(c.getColumnIndex("message"))
						+ (c.getLong(c.getColumnIndex("readdate")) > 0 ? " (read)" : ""));
		c.close();
		return out;
	}

	String notification() {
		NotificationManager nm = (NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE);
		// If nothing was posted under id 8993, the shadow returns null and this throws a
		// NullPointerException instead of giving a clear assertion.
		return shadowOf(nm).getNotification(8993).extras.getCharSequence("android.text").toString();
	}

	/** New device (server auth type 1): PIN check, device PIN, setup, digest, login; then a chat with bob. */
	@Test
	public void signInAndChatRoundTrip() throws Exception {
		connect(AppHost.server.xmppPort(), 0, 104);
		// Set directly, because the login dialog that normally sets it is not run here.
		UCService.myId = "alice.ACME"; // as the login dialog (CertificationClickListener) leaves them
		UCService.sendPinCheck("alice123");
		// Each step must see its success code before the next call. The refusals test shows the
		// failure codes for the same calls.
		await(123);
		UCService.sendPinCheckTwo("1111");
		await(126);
		UCService.sendSetup("alice.ACME", "alice123", UCService.platformName, "model", "", "M", "id", "", "", "1234");
		assertEquals("alice.ACME", await(134).obj);
		// The login reply's obj is a comma-joined string of user, display name and token.
		assertEquals("alice,Alice Kim,tok-alice-7f3a", login("alice123", 136).obj);

		ChatUser bob = new ChatUser("bob", "bob123", "Bob");
		String alice = "alice@" + bob.connection.getServerDomain();
		// Members are written as "jid:name" pairs joined with ';', and both users must be listed.
		String members = bob.jid() + ":Bob;" + alice + ":Alice Kim";
		String room = bob.startChat(members);
		bob.say(room, members, "hello alice");
		assertEquals("1,0", await(130).obj); // the unread count of the server's chat list
		assertEquals("[" + bob.jid() + ":hello alice]", rows(room).toString());
		assertEquals("Bob : hello alice", notification());

		// The sender field is the own jid, a slash, the platform name, then ':' and the display
		// name.
		UCService.sendChatMessage(room, members, UCService.prefs.getJid() + "/" + UCService.platformName + ":"
				+ UCService.prefs.getMyName(), "text", "hi bob", Long.toString(System.currentTimeMillis()));
		NoteChatQuery got = (NoteChatQuery) bob.next("jabber:iq:notechat");
		assertEquals("hi bob", got.getContent());
		assertTrue(got.getUsername(), got.getUsername().startsWith(alice + "/"));
		String both = "[" + bob.jid() + ":hello alice, " + alice + ":hi bob (read)]"; // own: stored read
		for (long end = System.currentTimeMillis() + 5000; !rows(room).toString().equals(both)
				&& System.currentTimeMillis() < end;)
			Thread.sleep(20); // the service stores its own message when the server's result comes
		// Asserted once more after the polling loop, so that a timeout fails with both lists
		// shown.
		assertEquals(both, rows(room).toString());
		// Disconnects bob so his session does not carry into the next test.
		bob.connection.disconnect();
	}

	/** Refused server, wrong password, wrong PIN, wrong login password; then the server drops the connection. */
	@Test
	public void refusalsAndReconnect() throws Exception {
		// Binding to port 0 and closing at once gives a free port that nothing listens on, so the
		// connect is refused and 105 comes back with arg1 0.
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		closed.close();
		connect(closed.getLocalPort(), 0, 105);
		connect(AppHost.server.xmppPort(), 0, 104);
		UCService.myId = "alice.ACME";
		// Each wrong value gets its own failure code and the right value then still succeeds: 124
		// then 123 for the PIN, 127 then 126 for the device PIN, 135 then 134 for setup, and 137
		// then 136 for login.
		UCService.sendPinCheck("wrong");
		await(124);
		UCService.sendPinCheck("alice123");
		await(123);
		UCService.sendPinCheckTwo("9999");
		await(127);
		UCService.sendPinCheckTwo("1111");
		await(126);
		UCService.sendSetup("alice.ACME", "wrong", UCService.platformName, "model", "", "M", "id", "", "", "1234");
		await(135);
		UCService.sendSetup("alice.ACME", "alice123", UCService.platformName, "model", "", "M", "id", "", "", "1234");
		await(134);
		login("wrong", 137);
		login("alice123", 136);

		// Drops alice's session on the server side. The 140 reply comes after the listener's
		// pause, which is within await's 10 s.
		AppHost.server.drop("alice");
		await(140); // ReconnectListener, after its 5 s pause
		connect(AppHost.server.xmppPort(), 1, 104); // MainActivity's 140: 103 with arg1 1
		// A null password reuses the one stored by the earlier successful login.
		assertEquals("alice,Alice Kim,tok-alice-7f3a", login(null, 136).obj);
		assertTrue(UCService.xmppConnection.isConnected());
	}
}
