/*
 * Mirrors XmppReader for output: every write goes to the wrapped Writer first and only then, if it
 * did not throw, to each registered WriterFilter as a String.
 */
package app.xmpp.protocol.parse;

import java.io.IOException;
import java.io.Writer;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The writer of the outgoing stream: passes the text through and shows each chunk written to
 * the filters.
 */
public class XmppWriter extends Writer {
    private final Writer out;
    private final CopyOnWriteArrayList<WriterFilter> filters = new CopyOnWriteArrayList<WriterFilter>();

    public XmppWriter(Writer out) {
        this.out = out;
    }

    /**
     * Null and an already registered filter are ignored.
     */
    public void addFilter(WriterFilter filter) {
        if (filter != null) {
            filters.addIfAbsent(filter);
        }
    }

    public void removeFilter(WriterFilter filter) {
        filters.remove(filter);
    }

    /**
     * Writer's write(String), write(int) and append route through this method, so filters see all
     * text; a zero-length write notifies no one.
     */
    @Override
    public void write(char[] buf, int off, int len) throws IOException {
        out.write(buf, off, len);
        // Filters run after out.write, so text from a write that threw is never shown to them.
        if (len > 0 && !filters.isEmpty()) {
            String chunk = new String(buf, off, len);
            for (WriterFilter filter : filters) {
                filter.write(chunk);
            }
        }
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    @Override
    public void close() throws IOException {
        out.close();
    }
}
