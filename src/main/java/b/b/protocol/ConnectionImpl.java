/*
 * Opens a TCP socket to the configured host and port, wraps it in UTF-8 reader and writer streams
 * whose filters print traffic when StreamTransport.debug is set, writes the opening stream header,
 * and starts a daemon reader thread. connect() then blocks until that thread has seen the server's
 * stream header. The reader thread pulls XML events and turns each top-level element into a packet
 * through IqParser, or into a stream error that ends the connection. writeLock guards the socket,
 * the transport and every write. The object's own monitor guards the header handshake.
 * disconnect(), the server's closing tag and any read or write error all end in shutdown(), which
 * clears connected, closes the socket and wakes a waiting connect().
 */
package b.b.protocol;

import android.util.Xml;

import app.xmpp.parse.IqParser;
import app.xmpp.protocol.parse.ReaderFilter;
import app.xmpp.protocol.parse.WriterFilter;
import app.xmpp.protocol.parse.XmppReader;
import app.xmpp.protocol.parse.XmppWriter;
import app.xmpp.query.Packet;
import app.xmpp.query.StreamError;
import b.b.a.transport.StreamTransport;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A Connection over a plain TCP socket to the configured host and port. connect() opens the
 * socket, writes the stream header and starts the reader thread, which parses the stanzas with
 * IqParser and hands them to the listeners.
 */
public class ConnectionImpl extends Connection {
    /**
     * Both values are in milliseconds: one limits the TCP connect, the other limits how long
     * connect() waits for the server's stream header.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final long HEADER_TIMEOUT = 10000L;
    private static final String STREAM_NS = "http://etherx.jabber.org/streams";
    private static final String SASL_NS = "urn:ietf:params:xml:ns:xmpp-sasl";

    /**
     * Every write, and every change to socket and transport, takes this lock, so stanzas written
     * from different threads never interleave in the stream.
     */
    private final Object writeLock = new Object();
    /**
     * Volatile because isConnected, sendPacket and the reader thread read it without holding a
     * lock.
     */
    private volatile boolean connected = false;
    private Socket socket;
    private StreamTransport transport;
    private Thread readerThread;
    /**
     * Set from the "from" attribute of the server's stream header and left null when that
     * attribute is missing. It is reset on each connect, as is headerReceived.
     */
    private String serverDomain;
    private boolean headerReceived;

    public ConnectionImpl(ConnectionConfig config) {
        super(config);
    }

    @Override
    public synchronized void connect() throws IOException {
        if (connected) {
            return;
        }
        Socket newSocket = new Socket();
        newSocket.connect(new InetSocketAddress(config.getHost(), config.getPort()), CONNECT_TIMEOUT);
        ReaderFilter readerFilter = new ReaderFilter() {
            @Override
            public void read(String chunk) {
                if (StreamTransport.debug) {
                    System.out.println("RCV  (" + ConnectionImpl.this.hashCode() + "): " + chunk);
                }
            }
        };
        WriterFilter writerFilter = new WriterFilter() {
            @Override
            public void write(String chunk) {
                if (StreamTransport.debug) {
                    System.out.println("SENT (" + ConnectionImpl.this.hashCode() + "): " + chunk);
                }
            }
        };
        XmppReader reader = new XmppReader(new BufferedReader(new InputStreamReader(newSocket.getInputStream(), "UTF-8")));
        XmppWriter writer = new XmppWriter(new BufferedWriter(new OutputStreamWriter(newSocket.getOutputStream(), "UTF-8")));
        reader.addFilter(readerFilter);
        writer.addFilter(writerFilter);
        // The new socket and transport are published, and the header state is reset, before
        // anything is written, so sendPacket and shutdown never see a half-set connection.
        synchronized (writeLock) {
            socket = newSocket;
            transport = new StreamTransport(this, null, null, reader, writer, readerFilter, writerFilter);
            serverDomain = null;
            headerReceived = false;
            connected = true;
        }
        try {
            synchronized (writeLock) {
                Writer out = transport.getWriter();
                // The host goes into an attribute value, so it is escaped; a host containing a
                // double quote would otherwise end the attribute early.
                out.write("<stream:stream to=\"" + escape(config.getHost())
                        + "\" xmlns=\"jabber:client\" xmlns:stream=\"" + STREAM_NS + "\" version=\"1.0\">");
                out.flush();
            }
            // The reader keeps its own reference to this transport, so that in readStream's catch
            // it can tell whether a failure belongs to the connection that is still current.
            final StreamTransport readerTransport = transport;
            readerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    readStream(readerTransport);
                }
            }, "XMPP reader (" + hashCode() + ")");
            // A daemon thread, so a read that is blocked on the socket does not keep the JVM
            // alive.
            readerThread.setDaemon(true);
            readerThread.start();
            // Returns once the reader thread has seen the stream header. It throws if the header
            // does not arrive in time or the connection closes first.
            waitForHeader();
        } catch (IOException e) {
            // Closing the socket here makes the reader thread's blocked read fail, so no thread
            // outlives a failed connect.
            shutdown();
            throw e;
        }
    }

    private synchronized void waitForHeader() throws IOException {
        // The deadline is computed once and the remaining time is recomputed after every wake-up,
        // because notifyAll from shutdown, or a spurious wake-up, can end wait() early. With a
        // 10000 ms limit and a wake-up after 3000 ms, the next wait lasts 7000 ms.
        long deadline = System.currentTimeMillis() + HEADER_TIMEOUT;
        while (!headerReceived && connected) {
            long wait = deadline - System.currentTimeMillis();
            if (wait <= 0) {
                throw new IOException("No stream header from " + config.getHost() + ":" + config.getPort());
            }
            try {
                // wait() releases this monitor, which connect() also holds through reentry, so the
                // reader thread can enter headerReceived and notify.
                wait(wait);
            } catch (InterruptedException e) {
                throw new IOException("Interrupted while connecting.");
            }
        }
        // The loop also ends when shutdown clears connected; that case is reported as its own
        // error rather than as a timeout.
        if (!connected) {
            throw new IOException("Connection closed while opening the stream.");
        }
    }

    /**
     * Runs on the reader thread. Setting the flag and calling notifyAll while holding the same
     * monitor as waitForHeader means the wake-up cannot be lost.
     */
    private synchronized void headerReceived(String from) {
        serverDomain = from;
        headerReceived = true;
        notifyAll();
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void disconnect() {
        // The packet listeners are dropped even when the connection is already closed.
        packetListeners.clear();
        if (!connected) {
            return;
        }
        // The closing tag is written under the lock so it cannot land inside another thread's
        // stanza. A failed write is ignored because shutdown closes the socket anyway.
        synchronized (writeLock) {
            try {
                Writer out = transport.getWriter();
                out.write("</stream:stream>");
                out.flush();
            } catch (IOException e) {
                // The socket is closed below either way.
            }
        }
        shutdown();
        // Listeners are told of the close with a null exception.
        notifyConnectionClosed(null);
    }

    @Override
    public void sendPacket(Packet packet) {
        // Calling this while disconnected throws. A failed write, by contrast, does not throw: it
        // closes the connection and passes the IOException to the listeners through
        // connectionError.
        if (!connected) {
            throw new IllegalStateException("Not connected to server.");
        }
        try {
            synchronized (writeLock) {
                Writer out = transport.getWriter();
                out.write(packet.toStanzaXml());
                out.flush();
            }
        } catch (IOException e) {
            connectionError(e);
        }
    }

    @Override
    public String getServerDomain() {
        // Falls back to the configured host when the server's header had no "from" attribute or
        // has not arrived yet.
        return (serverDomain != null) ? serverDomain : config.getHost();
    }

    /**
     * Marks the connection closed and closes the socket; the reader thread then ends.
     */
    private void shutdown() {
        Socket toClose;
        // connected is cleared and the socket is taken under the lock, so of two concurrent
        // callers only one gets a non-null socket to close. Clearing connected first also makes
        // later sendPacket calls fail fast.
        synchronized (writeLock) {
            connected = false;
            toClose = socket;
            socket = null;
        }
        synchronized (this) {
            // Wakes a connect() that is waiting in waitForHeader, so it stops waiting and reports
            // the closed connection.
            notifyAll();
        }
        if (toClose != null) {
            try {
                toClose.close();
            } catch (IOException e) {
                // Nothing more to do.
            }
        }
    }

    private void connectionError(Exception e) {
        // Returns when the connection is already closed, so an error after disconnect() or after
        // an earlier error notifies the listeners only once.
        if (!connected) {
            return;
        }
        shutdown();
        notifyConnectionClosed(e);
    }

    /**
     * The reader thread: parses the stream until it ends and hands every stanza on.
     */
    private void readStream(StreamTransport readerTransport) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            // Namespace processing lets readStanza tell stream errors and SASL failures apart from
            // same-named elements through getNamespace.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(readerTransport.getReader());
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    // Depth 1 is the stream root and depth 2 is a stanza. Deeper elements are
                    // consumed by readStanza and the IqParser methods, so they never reach this
                    // loop.
                    if (parser.getDepth() == 1 && parser.getName().equals("stream")) {
                        headerReceived(parser.getAttributeValue("", "from"));
                    } else if (parser.getDepth() == 2) {
                        readStanza(parser);
                    }
                } else if (eventType == XmlPullParser.END_TAG && parser.getDepth() == 1
                        && parser.getName().equals("stream")) {
                    // The server ended the stream.
                    if (connected) {
                        shutdown();
                        notifyConnectionClosed(null);
                    }
                    return;
                }
                eventType = parser.next();
            }
            // Reaching the end of the document without the closing stream tag is reported to the
            // listeners as an error.
            connectionError(new IOException("Stream ended without its end tag."));
        } catch (Throwable t) {
            // A closed socket after disconnect() ends here too; connectionError ignores it then.
            if (transport == readerTransport) {
                connectionError((t instanceof Exception) ? (Exception) t : new IOException(t));
            }
        }
    }

    /**
     * Parses one top-level element; the parser stands on its start tag and is left on its end
     * tag.
     */
    private void readStanza(XmlPullParser parser) throws IOException, XmlPullParserException {
        String name = parser.getName();
        String namespace = parser.getNamespace();
        // IqParser.parseIq also receives this connection. Each branch must leave the parser on the
        // element's end tag, so the next() in readStream moves on to the next stanza.
        try {
            if (name.equals("iq")) {
                processPacket(IqParser.parseIq(parser, this));
            } else if (name.equals("message")) {
                processPacket(IqParser.parseMessage(parser));
            } else if (name.equals("presence")) {
                processPacket(IqParser.parsePresence(parser));
            } else if (name.equals("error") && STREAM_NS.equals(namespace)) {
                StreamError error = IqParser.parseStreamError(parser);
                // A stream error becomes an IOException. Because it is rethrown below, it ends the
                // read loop and closes the connection through connectionError.
                throw new IOException(String.valueOf(error));
            } else if (name.equals("features")) {
                readFeatures(parser);
            } else if (name.equals("failure") && SASL_NS.equals(namespace)) {
                // A SASL failure is only printed to stderr; the connection stays open.
                System.err.println(IqParser.parseSaslFailure(parser));
            } else {
                skipElement(parser);
            }
        } catch (IOException e) {
            throw e;
        } catch (XmlPullParserException e) {
            throw e;
        } catch (Exception e) {
            // A stanza that could not be turned into a packet is dropped; the stream goes on.
            e.printStackTrace();
            // Advances until the parser stands on the end tag at depth 2, which closes this
            // stanza. For example, a failure inside a child at depth 4 reads on past its end tags
            // at depths 4 and 3 up to that end tag. If the parser already stands there, nothing is
            // read.
            while (parser.getDepth() > 2
                    || (parser.getDepth() == 2 && parser.getEventType() != XmlPullParser.END_TAG)) {
                parser.next();
            }
        }
    }

    /**
     * Reads stream:features; the offered mechanisms and compression methods are not used (the
     * app logs in with its own queries).
     */
    private void readFeatures(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Loops until the end tag of features. The values returned by parseMechanisms and
        // parseCompressionMethods are discarded.
        while (true) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals("mechanisms")) {
                    IqParser.parseMechanisms(parser);
                } else if (parser.getName().equals("compression")) {
                    IqParser.parseCompressionMethods(parser);
                } else {
                    skipElement(parser);
                }
            } else if (eventType == XmlPullParser.END_TAG && parser.getName().equals("features")) {
                return;
            }
        }
    }

    private static void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        // On an END_TAG event getDepth equals the depth of the matching start tag. For a start tag
        // at depth 2 with a child, the child's end tag reports depth 3 and is passed over; the
        // element's own end tag reports depth 2 and stops the loop.
        int depth = parser.getDepth();
        while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            // Skip the content.
        }
    }

    private static String escape(String text) {
        // "&" is replaced first so the entities added by the later replacements are not escaped
        // again; "<" becomes "&lt;", not "&amp;lt;".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
