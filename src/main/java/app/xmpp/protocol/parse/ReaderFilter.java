/*
 * XmppReader.read calls this with each nonempty chunk, after it has landed in the caller's buffer.
 */
package app.xmpp.protocol.parse;

/**
 * Sees every chunk of text an XmppReader reads (for example to print the stream).
 */
public interface ReaderFilter {
    void read(String chunk);
}
