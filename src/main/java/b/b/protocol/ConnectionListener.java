/*
 * Callbacks through which the owner of a connection learns that it ended, either normally or with
 * an exception, or that it was restored.
 */
package b.b.protocol;

/**
 * Told when the connection ends: by disconnect() or by the server closing the stream
 * (connectionClosed), or by an error (connectionClosedOnError).
 */
public interface ConnectionListener {
    void connectionClosed();

    void connectionClosedOnError(Exception e);

    void reconnectionSuccessful();
}
