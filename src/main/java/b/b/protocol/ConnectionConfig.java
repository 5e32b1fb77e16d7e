/*
 * Holds the host and port that ConnectionImpl opens its socket to and names in its stream header,
 * along with a reconnection flag that starts as true and is changed only through its setter.
 */
package b.b.protocol;

/**
 * Where a ConnectionImpl connects to (host and port) and whether it may reconnect (kept only;
 * the app reconnects by itself through its ConnectionListener).
 */
public class ConnectionConfig {
    private final String host;
    private final int port;
    private boolean reconnectionAllowed = true;

    public ConnectionConfig(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public void setReconnectionAllowed(boolean reconnectionAllowed) {
        this.reconnectionAllowed = reconnectionAllowed;
    }
}
