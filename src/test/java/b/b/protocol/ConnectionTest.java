/*
 * Runs ConnectionImpl against a loopback server socket whose side is scripted by hand. open()
 * starts an accept thread that waits for the client's stream header and answers with HEADER, then
 * adds an unfiltered listener that queues every packet in all. Tests write raw stanzas with send()
 * and read what the client wrote with readUntil(). readUntil() consumes the shared received
 * buffer, so calls must ask for text in the order the client writes it. close() runs after each
 * test and disconnects before closing the sockets.
 */
package b.b.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.xmpp.query.IQ;
import app.xmpp.query.IqType;
import app.xmpp.query.Message2;
import app.xmpp.query.Packet;
import app.xmpp.query.PinAuthQuery;
import app.xmpp.query.Presence;
import b.b.a.filter.PacketTypeFilter;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ConnectionImpl over a loopback socket against a scripted peer: what it writes, how its reader
 * dispatches what comes back, and the error paths it handles itself (ConnectionImpl parses with
 * android.util.Xml: Robolectric).
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
    /**
     * The reply leaves stream:stream open and offers PLAIN plus iq-auth; the server domain the
     * connection reports comes from its from attribute.
     */
    private static final String HEADER = "<?xml version='1.0'?><stream:stream xmlns='jabber:client' "
            + "xmlns:stream='http://etherx.jabber.org/streams' from='acme.example' id='s1' version='1.0'>"
            + "<stream:features><mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><mechanism>PLAIN</mechanism>"
            + "</mechanisms><auth xmlns='http://jabber.org/features/iq-auth'/></stream:features>";

    private ServerSocket listener;
    private Socket peer;
    private Reader fromClient;
    private Writer toClient;
    /**
     * Text read from the client but not yet consumed; whatever follows a matched text stays here
     * for the next readUntil call.
     */
    private final StringBuilder received = new StringBuilder();
    private ConnectionImpl connection;
    /**
     * Fed by the listener added in open(); a blocking queue so the reader thread can add while the
     * test thread polls with a timeout.
     */
    private final BlockingQueue<Packet> all = new LinkedBlockingQueue<Packet>();

    /** Opens the connection; the peer answers the stream header with HEADER. */
    private void open() throws Exception {
        // Port 0 takes any free port and a backlog of 1 is enough for the single client; binding
        // to loopback keeps the run off the network.
        listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            try {
                peer = listener.accept();
                // With a 5 s read timeout, a readUntil that never sees its text ends in
                // SocketTimeoutException instead of hanging.
                peer.setSoTimeout(5000);
                fromClient = new InputStreamReader(peer.getInputStream(), "UTF-8");
                toClient = new OutputStreamWriter(peer.getOutputStream(), "UTF-8");
                readUntil("<stream:stream");
                send(HEADER);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        accept.start();
        connection = new ConnectionImpl(new ConnectionConfig("127.0.0.1", listener.getLocalPort()));
        connection.connect();
        // Joining waits for the header exchange, so peer, fromClient and toClient are set before a
        // test uses them.
        accept.join(5000);
        // The null filter is what lets this listener receive every packet type.
        connection.addPacketListener(all::add, null);
    }

    /** Everything the client wrote up to and including the text; fails after 5 s. */
    private String readUntil(String text) throws Exception {
        char[] buf = new char[4096];
        while (received.indexOf(text) < 0) {
            int n = fromClient.read(buf);
            if (n < 0) {
                fail("client closed before writing " + text + "; wrote " + received);
            }
            received.append(buf, 0, n);
        }
        // Example: received holds "ab</iq>cd" and text is "</iq>": the call returns "ab</iq>" and
        // leaves "cd" for the next call.
        String upTo = received.substring(0, received.indexOf(text) + text.length());
        received.delete(0, upTo.length());
        return upTo;
    }

    private void send(String xml) throws Exception {
        toClient.write(xml);
        toClient.flush();
    }

    @After
    public void close() throws Exception {
        // connection and peer stay null when open() fails before setting them, hence the checks.
        if (connection != null) {
            connection.disconnect();
        }
        if (peer != null) {
            peer.close();
        }
        listener.close();
    }

    @Test
    public void stanzasTravelBothWaysAndReachTheirListeners() throws Exception {
        open();
        assertTrue(connection.isConnected());
        assertEquals("acme.example", connection.getServerDomain());
        BlockingQueue<Packet> iqs = new LinkedBlockingQueue<Packet>();
        // PacketTypeFilter(IQ.class) lets only IQ instances through, so the message and presence
        // sent below must not reach iqs.
        connection.addPacketListener(iqs::add, new PacketTypeFilter(IQ.class));

        PinAuthQuery check = new PinAuthQuery();
        check.setUsername("alice");
        // The '<' in the password checks that the client escapes element text when it writes the
        // query.
        check.setPassword("a<b");
        check.setPacketId("pincheck1");
        check.setIqType(IqType.SET);
        connection.sendPacket(check);
        String wire = readUntil("</iq>");
        // The expected text pins the exact serialisation: double-quoted id and type on iq,
        // single-quoted xmlns on query.
        assertTrue(wire, wire.contains("<iq id=\"pincheck1\" type=\"set\"><query xmlns='jabber:iq:pinauth'>"
                + "<username>alice</username>"));
        assertTrue(wire, wire.contains("<password>a&lt;b</password>"));

        // All three stanzas go out in one write; the reader must split them and dispatch them to
        // all in document order.
        send("<iq type='result' id='pincheck1' from='acme.example'><query xmlns='jabber:iq:pinauth'>"
                + "<username>alice</username><telephone>010</telephone></query></iq>"
                + "<message from='bob@acme.example/Tong' type='chat'><body>hi</body></message>"
                + "<presence from='bob@acme.example/Tong' type='unavailable'/>");
        Packet reply = all.poll(5, TimeUnit.SECONDS);
        assertTrue(String.valueOf(reply), reply instanceof PinAuthQuery);
        assertEquals("pincheck1", reply.getPacketID());
        assertEquals("jabber:iq:pinauth", reply.getNamespace());
        assertEquals(IqType.RESULT, ((IQ) reply).getIqType());
        assertTrue(all.poll(5, TimeUnit.SECONDS) instanceof Message2);
        assertTrue(all.poll(5, TimeUnit.SECONDS) instanceof Presence);
        // The iq-only listener (as UCService registers PacketDispatcher) saw the iq alone.
        assertEquals(reply, iqs.poll(1, TimeUnit.SECONDS));
        // A 300 ms wait with nothing arriving shows the message and presence were filtered out
        // rather than merely late.
        assertEquals(null, iqs.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void unknownRequestIsRefusedAndStreamErrorClosesTheConnection() throws Exception {
        open();
        BlockingQueue<Object> closed = new LinkedBlockingQueue<Object>();
        connection.addConnectionListener(new ConnectionListener() {
            public void connectionClosed() {
                closed.add("closed");
            }

            public void connectionClosedOnError(Exception e) {
                closed.add(e);
            }

            public void reconnectionSuccessful() {
            }
        });

        // A get in a namespace the client has no handler for, which the client must answer on its
        // own.
        send("<iq type='get' id='u1' from='acme.example'><secret xmlns='urn:example:unknown'><a>1</a></secret></iq>");
        String answer = readUntil("</iq>");
        // The answer turns the request's from into to, keeps the id, and carries error 501 of type
        // cancel with feature-not-implemented.
        assertTrue(answer, answer.contains("<iq id=\"u1\" to=\"acme.example\" type=\"error\"><error code=\"501\" "
                + "type=\"cancel\"><feature-not-implemented xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\"/></error></iq>"));
        // The stream goes on after the refused request; only the next stanza reaches the listeners.
        send("<iq type='result' id='r2'/>");
        assertEquals("r2", all.poll(5, TimeUnit.SECONDS).getPacketID());

        // A stream-level error ends the stream: the connection must report it through
        // connectionClosedOnError with an Exception, not through connectionClosed.
        send("<stream:error><conflict xmlns='urn:ietf:params:xml:ns:xmpp-streams'/></stream:error>");
        Object end = closed.poll(5, TimeUnit.SECONDS);
        assertNotNull("no connection listener call", end);
        assertTrue(String.valueOf(end), end instanceof Exception);
        assertFalse(connection.isConnected());
        // Once closed, sendPacket throws IllegalStateException instead of writing.
        try {
            connection.sendPacket(new PinAuthQuery());
            fail("sent on a closed connection");
        } catch (IllegalStateException expected) {
            // as documented
        }
    }
}
