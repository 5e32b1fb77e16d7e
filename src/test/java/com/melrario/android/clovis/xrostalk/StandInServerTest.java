package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.xmpp.query.BadgeQuery;
import app.xmpp.query.CidQuery;
import app.xmpp.query.GetDigestQuery;
import app.xmpp.query.IQ;
import app.xmpp.query.IqType;
import app.xmpp.query.LoginQuery;
import app.xmpp.query.NoteChatQuery;
import app.xmpp.query.NoteFormQuery;
import app.xmpp.query.NoteFormUserQuery;
import app.xmpp.query.Packet;
import app.xmpp.query.PinAuthQuery;
import app.xmpp.query.SetupAuthQuery;
import b.b.a.filter.PacketIDFilter;
import b.b.protocol.Connection;
import b.b.protocol.ConnectionConfig;
import b.b.protocol.ConnectionImpl;
import b.b.protocol.PacketListener;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * The stand-in server's rules that sign-in, chat and memos rest on, driven with the app's own
 * query classes over ConnectionImpl (android.util.Xml: Robolectric); signed-in users are the chat
 * tests' ChatUser.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {

    @Before
    public void start() throws Exception {
        AppHost.server = StandInServer.start();
    }

    @After
    public void stop() {
        AppHost.server.stop();
        AppHost.server = null;
    }

    /** Sends the query and returns the reply with its id. */
    private static IQ ask(Connection c, IQ q, IqType type) throws Exception {
        BlockingQueue<Packet> reply = new LinkedBlockingQueue<Packet>();
        PacketListener listener = reply::add;
        c.addPacketListener(listener, new PacketIDFilter(q.getPacketID()));
        q.setIqType(type);
        c.sendPacket(q);
        IQ answer = (IQ) reply.poll(5, TimeUnit.SECONDS);
        c.removePacketListener(listener);
        assertNotNull("no reply to " + q.toXml(), answer);
        return answer;
    }

    /** The login of UCService.sendDigest/sendLogin: a digest, then token + password + digest. */
    private static LoginQuery login(Connection c, String token, String password) throws Exception {
        LoginQuery q = new LoginQuery();
        q.setLoginToken(token);
        q.setPassword(password);
        q.setDigest(((GetDigestQuery) ask(c, new GetDigestQuery(), IqType.GET)).getDigest());
        return (LoginQuery) ask(c, q, IqType.SET);
    }

    private static PinAuthQuery pin(String id, String user, String password, String pin) {
        PinAuthQuery q = new PinAuthQuery();
        q.setUsername(user);
        q.setPassword(password);
        q.setPin(pin);
        q.setPacketId(id);
        return q;
    }

    private static SetupAuthQuery setup(String user, String password) {
        SetupAuthQuery q = new SetupAuthQuery();
        q.setUsername(user);
        q.setPassword(password);
        return q;
    }

    /** The next packet of this namespace the user receives within the wait, or null. */
    private static Packet within(ChatUser user, String ns, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        for (Packet p; (p = user.received.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null; ) {
            if (ns.equals(p.getNamespace())) {
                return p;
            }
        }
        return null;
    }

    @Test
    public void wrongPasswordOrPinIsRefused() throws Exception {
        ConnectionImpl c = new ConnectionImpl(new ConnectionConfig("127.0.0.1", AppHost.server.xmppPort()));
        c.connect();
        CidQuery profile = new CidQuery();
        profile.setUsername("bob");
        assertEquals(401, ask(c, profile, IqType.GET).getError().getCode());

        // PIN certification (auth type 1): password first, then the device PIN.
        IQ wrong = ask(c, pin("pincheck1", "alice", "bob123", ""), IqType.SET);
        assertEquals(IqType.ERROR, wrong.getIqType());
        assertEquals("pincheck1", wrong.getPacketID());
        assertEquals(IqType.RESULT, ask(c, pin("pincheck1", "alice", "alice123", ""), IqType.SET).getIqType());
        assertEquals(IqType.ERROR, ask(c, pin("pincheck2", "alice", "", "2222"), IqType.SET).getIqType());
        assertEquals(IqType.RESULT, ask(c, pin("pincheck2", "alice", "", "1111"), IqType.SET).getIqType());

        // Device registration (auth type 2): the login id as CertificationClickListener builds it.
        assertEquals(IqType.ERROR, ask(c, setup("alice.ACME", "alice124"), IqType.SET).getIqType());
        String token = ((SetupAuthQuery) ask(c, setup("alice.ACME", "alice123"), IqType.SET)).getLoginToken();
        assertEquals("tok-alice-7f3a", token);

        LoginQuery refused = login(c, token, "bob123");
        assertEquals(IqType.ERROR, refused.getIqType());
        assertEquals("0", refused.getLoginResult());
        LoginQuery accepted = login(c, token, "alice123");
        assertEquals(IqType.RESULT, accepted.getIqType());
        assertTrue(accepted.getLoginResult(), accepted.getLoginResult().startsWith("alice"));
        profile = new CidQuery();
        profile.setUsername("bob");
        assertEquals(IqType.RESULT, ask(c, profile, IqType.GET).getIqType());
        c.disconnect();
    }

    @Test
    public void chatReachesOnlyTheRoomsMembers() throws Exception {
        ChatUser alice = new ChatUser("alice", "alice123", "Alice Kim");
        ChatUser bob = new ChatUser("bob", "bob123", "Bob Lee");
        ChatUser carol = new ChatUser("carol", "carol123", "Carol Park");

        String room = alice.startChat(bob.jid() + ":Bob Lee");
        assertEquals(IqType.RESULT, alice.say(room, bob.jid(), "hello bob \uc548\ub155 & <b>").getIqType());
        NoteChatQuery got = (NoteChatQuery) bob.next("jabber:iq:notechat");
        assertEquals(room, got.getId());
        assertEquals("hello bob \uc548\ub155 & <b>", got.getContent());
        assertNull("carol got a chat of a room she is not in", within(carol, "jabber:iq:notechat", 500));

        assertEquals(IqType.ERROR, carol.say(room, "", "let me in").getIqType());
        assertNull("a non-member's chat was delivered", within(bob, "jabber:iq:notechat", 500));
    }

    @Test
    public void memoIsUnreadUntilItsReceiverReadsIt() throws Exception {
        ChatUser alice = new ChatUser("alice", "alice123", "Alice Kim");
        ChatUser bob = new ChatUser("bob", "bob123", "Bob Lee");
        ChatUser carol = new ChatUser("carol", "carol123", "Carol Park");

        NoteFormQuery memo = new NoteFormQuery();
        memo.setSubject("Lunch");
        memo.setJid(bob.jid());
        memo.setNotice("N");
        memo.setContent("At noon?");
        String key = ((NoteFormQuery) alice.ask(memo, IqType.SET, "jabber:iq:noteform")).getDate();
        NoteFormQuery got = (NoteFormQuery) bob.next("jabber:iq:noteform");
        assertEquals("At noon?", got.getContent());
        assertEquals(key, got.getDate());
        assertEquals("1", ((BadgeQuery) bob.next("jabber:iq:badgedisplay")).getNoticeCount());

        // The read notice names the memo by its server date, as UCService.sendNoteUpdate sends it.
        NoteFormUserQuery notMine = new NoteFormUserQuery();
        notMine.setUsername(key);
        assertEquals(IqType.ERROR, ((IQ) carol.ask(notMine, IqType.SET, "jabber:iq:noteform1")).getIqType());
        NoteFormUserQuery read = new NoteFormUserQuery();
        read.setUsername(key);
        assertEquals(IqType.RESULT, ((IQ) bob.ask(read, IqType.SET, "jabber:iq:noteform1")).getIqType());
        NoteFormUserQuery receipt = (NoteFormUserQuery) alice.next("jabber:iq:noteform1");
        assertTrue(receipt.toXml(), receipt.toXml().contains(bob.jid()));
        assertEquals("0", ((BadgeQuery) bob.next("jabber:iq:badgedisplay")).getNoticeCount());
    }
}
