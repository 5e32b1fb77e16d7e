/*
 * The other chat user for the tests: a second client that signs in to the test server with the
 * app's own connection and query classes. The constructor connects, routes every incoming packet
 * into the received queue, then runs the getdigest and login exchange, so a ChatUser is only ever
 * built already signed in. Each query goes out through ask, and next waits for the reply whose
 * namespace matches. The static helpers act on the app's side instead: they drive alice's screens
 * to a chat and find rows in it.
 */
package com.melrario.android.clovis.xrostalk;

import static org.robolectric.Shadows.shadowOf;

import app.xmpp.query.ChatStartQuery;
import app.xmpp.query.GetDigestQuery;
import app.xmpp.query.IQ;
import app.xmpp.query.IqType;
import app.xmpp.query.LoginQuery;
import app.xmpp.query.NoteChatQuery;
import app.xmpp.query.Packet;
import b.b.protocol.ConnectionConfig;
import b.b.protocol.ConnectionImpl;

import android.os.Looper;
import android.widget.ExpandableListView;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The other user of a chat, for the tests: a second client of the stand-in server driven through the
 * app's own connection and query classes (signs in with getdigest + login as the app does).
 */
final class ChatUser {
	final ConnectionImpl connection;
	final LinkedBlockingQueue<Packet> received = new LinkedBlockingQueue<Packet>();
	final String id, name;

	ChatUser(String id, String password, String name) throws Exception {
		this.id = id;
		this.name = name;
		connection = new ConnectionImpl(new ConnectionConfig("127.0.0.1", AppHost.server.xmppPort()));
		connection.connect();
		// The listener is added before the first query is sent, so the digest reply cannot arrive
		// before anything is queuing packets.
		connection.addPacketListener(received::add, null);
		GetDigestQuery digest = new GetDigestQuery();
		digest.setLoginToken(id);
		// The digest from this reply goes into the login query, so the two must run in this order.
		String d = ((GetDigestQuery) ask(digest, IqType.GET, "jabber:iq:getdigest")).getDigest();
		LoginQuery login = new LoginQuery();
		login.setLoginToken(id);
		login.setPassword(password);
		login.setDigest(d);
		// The sign-in counts as failed unless the result has at least three comma-separated
		// fields; for example "a,b" gives 2 and throws.
		if (((LoginQuery) ask(login, IqType.SET, "jabber:iq:login")).getLoginResult().split(",").length < 3)
			throw new AssertionError(id + " not signed in");
	}

	String jid() {
		// For example, id "bob" on server domain d gives "bob@d".
		return id + "@" + connection.getServerDomain();
	}

	/** Sends the query and returns the reply with its id. */
	Packet ask(IQ q, IqType type, String ns) throws Exception {
		q.setIqType(type);
		connection.sendPacket(q);
		return next(ns);
	}

	/** The next packet of this namespace that arrives within 5 s (the app's main looper runs meanwhile). */
	Packet next(String ns) throws Exception {
		// Each pass waits at most 20 ms for a packet, so the deadline is checked about every 20
		// ms. A packet of another namespace is taken off the queue and not kept.
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			Packet p = received.poll(20, TimeUnit.MILLISECONDS);
			if (p != null && ns.equals(p.getNamespace()))
				return p;
			// The main looper is idled only when this runs on it, so the app's queued work goes on
			// while the test waits for a reply it may depend on.
			if (Looper.myLooper() == Looper.getMainLooper())
				shadowOf(Looper.getMainLooper()).idle();
		}
		throw new AssertionError("no " + ns + " for " + id);
	}

	/** Opens a room with these members ("jid:name;...") and returns its idx. */
	String startChat(String members) throws Exception {
		ChatStartQuery q = new ChatStartQuery();
		q.setUsername(members);
		return ((ChatStartQuery) ask(q, IqType.SET, "jabber:iq:chatstart")).getJid();
	}

	/** Sends a text into the room as the app's send button does. */
	NoteChatQuery say(String room, String members, String text) throws Exception {
		return send(room, members, "text", text);
	}

	/** Sends a message of this type (text, image, file, ...) into the room. */
	NoteChatQuery send(String room, String members, String type, String content) throws Exception {
		NoteChatQuery q = new NoteChatQuery();
		// The sender is the JID plus "/Android:" and the name, for example "bob@d/Android:Bob".
		// The current time in milliseconds is sent as a string.
		q.setFields(room, members, jid() + "/Android:" + name, "", type, content, Long.toString(System.currentTimeMillis()));
		return (NoteChatQuery) ask(q, IqType.SET, "jabber:iq:notechat");
	}

	/** Uploads a file as the app's uploader does (multipart part "uploadfile") and returns its link. */
	static String upload(String fileName, byte[] bytes) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
				"http://127.0.0.1:" + AppHost.server.httpPort() + "/fileupload/").openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		// The body is built by hand: the boundary "*****" opens the single part, and the same
		// boundary with a trailing "--" closes it.
		c.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****");
		try (java.io.OutputStream o = c.getOutputStream()) {
			o.write(("--*****\r\nContent-Disposition: form-data; name=\"uploadfile\";filename=\"" + fileName
					+ "\"\r\n\r\n").getBytes("UTF-8"));
			o.write(bytes);
			o.write("\r\n--*****--\r\n".getBytes("UTF-8"));
		}
		try (java.io.InputStream in = c.getInputStream()) {
			// ISO-8859-1 turns each byte into exactly one char, so substring(16) skips the first
			// 16 bytes of the reply. The trimmed rest is returned as the link.
			return new String(in.readAllBytes(), "ISO-8859-1").substring(16).trim();
		}
	}

	/** alice's steps: contacts tab, long-press the person in her group, "chat" → the chat screen. */
	static lo_chatting openChatWith(AppHost host, String person) {
		lo_favorites f = (lo_favorites) host.showTab("list");
		int[] at = new int[2];
		// find fills at with the group and child index. It is retried until it returns true or 10
		// s pass.
		host.expect(() -> find(f, person, at), 10000, person + " in the group list");
		// The group is expanded first, because only then does its child have a flat list position.
		// run(50) then lets the list settle before the position is read.
		f.favExpandList.expandGroup(at[0]);
		host.run(50);
		int flat = f.favExpandList.getFlatListPosition(ExpandableListView.getPackedPositionForChild(at[0], at[1]));
		// The listener is called directly, with a null view and id 0, instead of a real touch.
		f.favExpandList.getOnItemLongClickListener().onItemLongClick(f.favExpandList, null, flat, 0);
		f.personPopupDialog.findViewById(R.id.mygroup_person_popup_chatting).performClick();
		return SettingsSteps.follow(host, lo_chatting.class);
	}

	/** alice's steps: the "Talk" tab, wait for the room's row, tap it → the chat screen. */
	static lo_chatting openRoomFromList(AppHost host) {
		lo_sns sns = (lo_sns) host.showTab("sns");
		// The room's row is waited for as the list's only child, so exactly one chat must be
		// listed.
		host.expect(() -> sns.chatListView != null && sns.chatListView.getChildCount() == 1, 5000, "the room's row");
		sns.chatListView.performItemClick(sns.chatListView.getChildAt(0), 0, 0);
		return SettingsSteps.follow(host, lo_chatting.class);
	}

	/** The shown row of the chat whose section with this tag is visible (e.g. "ll_other_file"), or null. */
	static android.view.View row(lo_chatting chat, String section) {
		for (int i = 0; i < chat.messageList.getChildCount(); i++)
			if (chat.messageList.getChildAt(i).findViewWithTag(section).getVisibility() == android.view.View.VISIBLE)
				return chat.messageList.getChildAt(i);
		return null;
	}

	private static boolean find(lo_favorites f, String person, int[] at) {
		// The indices are kept in at so the caller can read where the person was found. A null
		// adapter returns false, so expect tries again.
		for (at[0] = 0; f.favAdapter != null && at[0] < f.favAdapter.getGroupCount(); at[0]++)
			for (at[1] = 0; at[1] < f.favAdapter.getChildrenCount(at[0]); at[1]++)
				if (person.equals(((ListItem) f.favAdapter.getChild(at[0], at[1])).displayName))
					return true;
		return false;
	}
}
