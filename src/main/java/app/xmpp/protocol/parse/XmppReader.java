/*
 * Wraps a Reader and delegates every call to it. Each run of characters that is read is copied
 * into a String and handed to every registered ReaderFilter in registration order. The filters
 * live in a copy-on-write list, so they can be added or removed from another thread while a read
 * loops over them.
 */
package app.xmpp.protocol.parse;

import java.io.IOException;
import java.io.Reader;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The reader of the incoming stream: passes the text through and shows each chunk read to the
 * filters.
 */
public class XmppReader extends Reader {
    private final Reader in;
    /**
     * Each read walks a snapshot, so a filter removed during a read may still see that chunk.
     */
    private final CopyOnWriteArrayList<ReaderFilter> filters = new CopyOnWriteArrayList<ReaderFilter>();

    public XmppReader(Reader in) {
        this.in = in;
    }

    /**
     * Null and an already registered filter are ignored, so each filter sees a chunk only once.
     */
    public void addFilter(ReaderFilter filter) {
        if (filter != null) {
            filters.addIfAbsent(filter);
        }
    }

    public void removeFilter(ReaderFilter filter) {
        filters.remove(filter);
    }

    /**
     * Reader.read() and read(char[]) route through this method, so filters see text read through
     * any of them; at end of stream (-1) or on a count of 0, no filter is called.
     */
    @Override
    public int read(char[] buf, int off, int len) throws IOException {
        int count = in.read(buf, off, len);
        if (count > 0 && !filters.isEmpty()) {
            String chunk = new String(buf, off, count);
            for (ReaderFilter filter : filters) {
                filter.read(chunk);
            }
        }
        return count;
    }

    @Override
    public boolean ready() throws IOException {
        return in.ready();
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
