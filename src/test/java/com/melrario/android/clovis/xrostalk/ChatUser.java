package com.melrario.android.clovis.xrostalk;

import app.xmpp.query.ChatStartQuery;
import app.xmpp.query.GetDigestQuery;
import app.xmpp.query.IQ;
import app.xmpp.query.IqType;
import app.xmpp.query.LoginQuery;
import app.xmpp.query.NoteChatQuery;
import app.xmpp.query.Packet;
import b.b.protocol.ConnectionConfig;
import b.b.protocol.ConnectionImpl;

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
		connection.addPacketListener(received::add, null);
		GetDigestQuery digest = new GetDigestQuery();
		digest.setLoginToken(id);
		String d = ((GetDigestQuery) ask(digest, IqType.GET, "jabber:iq:getdigest")).getDigest();
		LoginQuery login = new LoginQuery();
		login.setLoginToken(id);
		login.setPassword(password);
		login.setDigest(d);
		if (((LoginQuery) ask(login, IqType.SET, "jabber:iq:login")).getLoginResult().split(",").length < 3)
			throw new AssertionError(id + " not signed in");
	}

	String jid() {
		return id + "@" + connection.getServerDomain();
	}

	/** Sends the query and returns the reply with its id. */
	Packet ask(IQ q, IqType type, String ns) throws Exception {
		q.setIqType(type);
		connection.sendPacket(q);
		return next(ns);
	}

	/** The next packet of this namespace that arrives within 5 s. */
	Packet next(String ns) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		Packet p;
		while ((p = received.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null)
			if (ns.equals(p.getNamespace()))
				return p;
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
		NoteChatQuery q = new NoteChatQuery();
		q.setFields(room, members, jid() + "/Android:" + name, "", "text", text, Long.toString(System.currentTimeMillis()));
		return (NoteChatQuery) ask(q, IqType.SET, "jabber:iq:notechat");
	}
}
