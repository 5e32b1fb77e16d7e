/*
 * XmppWriter.write calls this with each nonempty chunk, after the underlying writer has accepted
 * it.
 */
package app.xmpp.protocol.parse;

/**
 * Sees every chunk of text an XmppWriter writes (for example to print the stream).
 */
public interface WriterFilter {
    void write(String chunk);
}
