/*
 * Sits above the socket layer of an XMPP connection. Subclasses pass each parsed packet to
 * processPacket, which first feeds any sendAndWait call waiting for that packet id, then queues
 * the packet listeners on one daemon thread. login and getRoster are built on sendAndWait and
 * sendPacket, so they need a connected subclass.
 */
package b.b.protocol;

import app.xmpp.protocol.LoginPacket;
import app.xmpp.query.IQ;
import app.xmpp.query.IqType;
import app.xmpp.query.Packet;
import b.b.a.filter.PacketFilter;
import b.b.a.filter.PacketIDFilter;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * An XMPP connection: sends packets, hands each incoming packet to the listeners whose filter
 * accepts it, and owns the roster. ConnectionImpl does the socket work.
 */
public abstract class Connection {
    /** How long sendAndWait and login wait for an answer. */
    static final long REPLY_TIMEOUT = 10000L;

    protected final ConnectionConfig config;
    /**
     * Copy-on-write, so a dispatch loop can iterate while other threads add or remove listeners.
     */
    final CopyOnWriteArrayList<ListenerWrapper> packetListeners = new CopyOnWriteArrayList<ListenerWrapper>();
    private final CopyOnWriteArrayList<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<ConnectionListener>();
    /**
     * One Collector per sendAndWait call in progress.
     */
    private final CopyOnWriteArrayList<Collector> collectors = new CopyOnWriteArrayList<Collector>();
    /**
     * One thread runs every listener task, so listeners never overlap and see packets in arrival
     * order. As a daemon thread, it does not keep the JVM alive.
     */
    private final ExecutorService listenerExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "XMPP listener");
            thread.setDaemon(true);
            return thread;
        }
    });
    private Roster roster;

    protected Connection(ConnectionConfig config) {
        this.config = config;
    }

    /**
     * Opens the connection (does nothing while it is open).
     */
    public abstract void connect() throws IOException;

    public abstract boolean isConnected();

    /**
     * Ends the stream, closes the socket and drops the packet listeners (a later connect() starts
     * without them; a dropped connection keeps them).
     */
    public abstract void disconnect();

    /**
     * Writes the packet to the server.
     *
     * @throws IllegalStateException when not connected.
     */
    public abstract void sendPacket(Packet packet);

    /**
     * The domain the server named in its stream header (the host until then).
     */
    public abstract String getServerDomain();

    public String getHost() {
        return config.getHost();
    }

    public int getPort() {
        return config.getPort();
    }

    /**
     * Adds a listener for the incoming packets the filter accepts (all packets when the filter is
     * null). Listeners run one after another on one thread, in the order the packets arrived.
     */
    public void addPacketListener(PacketListener listener, PacketFilter filter) {
        if (listener == null) {
            throw new NullPointerException("Packet listener is null.");
        }
        packetListeners.add(new ListenerWrapper(listener, (filter == null) ? ACCEPT_ALL : filter));
    }

    public void removePacketListener(PacketListener listener) {
        // Matches by identity, so every wrapper of this listener is removed, even one added
        // several times with different filters.
        for (ListenerWrapper wrapper : packetListeners) {
            if (wrapper.listener == listener) {
                packetListeners.remove(wrapper);
            }
        }
    }

    public void addConnectionListener(ConnectionListener listener) {
        // Each connection listener is kept only once, so it hears of a close only once.
        connectionListeners.addIfAbsent(listener);
    }

    public void removeConnectionListener(ConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /**
     * The roster; the first call asks the server for it. Waits (a few seconds at most) until it
     * has loaded.
     */
    public Roster getRoster() {
        Roster result;
        boolean created = false;
        // Only creation is locked. reload and the wait run outside the lock, so other callers are
        // not held on this monitor.
        synchronized (this) {
            if (roster == null) {
                roster = new Roster(this);
                created = true;
            }
            result = roster;
        }
        // Only the call that created the roster asks the server for it, and only when connected;
        // other callers just wait on the same instance.
        if (created && isConnected()) {
            result.reload();
        }
        result.waitUntilLoaded();
        return result;
    }

    /**
     * Logs in with the app's jabber:iq:auth queries: sends the field request (if any), then the
     * credentials as a set, and on success the initial presence.
     *
     * @return true when the server answered the credentials with a result.
     */
    public boolean login(LoginPacket loginPacket) {
        try {
            // The optional fields request goes as a get. Its answer must arrive without error, but
            // is not otherwise used.
            if (loginPacket.getFieldsQuery() != null) {
                loginPacket.getFieldsQuery().setIqType(IqType.GET);
                sendAndWait(loginPacket.getFieldsQuery());
            }
            IQ auth = loginPacket.getAuthQuery();
            // The credentials are always sent as a set. An error, or no answer within
            // REPLY_TIMEOUT, makes sendAndWait throw and login return false.
            auth.setIqType(IqType.SET);
            sendAndWait(auth);
        } catch (IOException e) {
            return false;
        }
        // Reached only after a non-error answer to the credentials.
        sendPacket(new app.xmpp.query.Presence(app.xmpp.query.PresenceType.available));
        return true;
    }

    /**
     * Sends the iq and waits for the answer with the same id.
     *
     * @throws IOException when no answer came in time or the answer is an error.
     */
    IQ sendAndWait(IQ request) throws IOException {
        // The collector is registered before sending, so a fast reply cannot arrive before anyone
        // collects it.
        Collector collector = new Collector(new PacketIDFilter(request.getPacketID()));
        collectors.add(collector);
        try {
            sendPacket(request);
            // Waits at most REPLY_TIMEOUT (10000 ms); the first packet with the matching id is
            // taken.
            Packet reply = collector.queue.poll(REPLY_TIMEOUT, TimeUnit.MILLISECONDS);
            if (reply == null) {
                throw new IOException("No response from the server.");
            }
            // A non-iq packet with this id, or an iq of type error, counts as failure.
            if (!(reply instanceof IQ) || ((IQ) reply).getIqType() == IqType.ERROR) {
                throw new IOException("Error response: " + reply.getError());
            }
            return (IQ) reply;
        } catch (InterruptedException e) {
            throw new IOException("Interrupted while waiting for a response.");
        } finally {
            // Removed in every case (success, error or timeout), so finished requests do not pile
            // up and later packets are not queued for them.
            collectors.remove(collector);
        }
    }

    /**
     * Called by the reader thread for every parsed packet: first the waiting requests, then the
     * listeners (on the listener thread).
     */
    protected void processPacket(final Packet packet) {
        if (packet == null) {
            return;
        }
        // Collectors are fed on the reader thread, so a waiting request wakes even while the
        // listener thread is busy.
        for (Collector collector : collectors) {
            if (collector.filter.accepts(packet)) {
                collector.queue.offer(packet);
            }
        }
        try {
            listenerExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The list is read when the task runs, so a listener added after the packet
                    // arrived but before the task started still gets it.
                    for (ListenerWrapper wrapper : packetListeners) {
                        if (wrapper.filter.accepts(packet)) {
                            try {
                                wrapper.listener.processPacket(packet);
                            } catch (RuntimeException e) {
                                // A failing listener is printed and skipped, so the rest still get
                                // the packet and the thread keeps running.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } catch (java.util.concurrent.RejectedExecutionException e) {
            // The executor is gone only when the process shuts down.
        }
    }

    /**
     * Tells the connection listeners (on a thread of their own) that the connection ended.
     */
    protected void notifyConnectionClosed(final Exception error) {
        // A new thread per close keeps connection listeners off the caller's thread; a null error
        // means a normal close.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (ConnectionListener listener : connectionListeners) {
                    if (error == null) {
                        listener.connectionClosed();
                    } else {
                        listener.connectionClosedOnError(error);
                    }
                }
            }
        }, "XMPP connection listeners");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Used when addPacketListener gets a null filter; every packet passes.
     */
    private static final PacketFilter ACCEPT_ALL = new PacketFilter() {
        @Override
        public boolean accepts(Packet packet) {
            return true;
        }
    };

    private static class ListenerWrapper {
        final PacketListener listener;
        final PacketFilter filter;

        ListenerWrapper(PacketListener listener, PacketFilter filter) {
            this.listener = listener;
            this.filter = filter;
        }
    }

    /**
     * Pairs one sendAndWait call's id filter with an unbounded queue that the reader thread fills
     * and the caller polls.
     */
    private static class Collector {
        final PacketFilter filter;
        final BlockingQueue<Packet> queue = new LinkedBlockingQueue<Packet>();

        Collector(PacketFilter filter) {
            this.filter = filter;
        }
    }
}
