/*
 * Builds a jabber:iq:notelist query with one empty item element. NoteItem objects passed to
 * addItem are kept in a list guarded by its own lock, and toXml does not write them.
 */
package app.xmpp.query;

import java.util.ArrayList;

public class NoteListQuery extends IQ {
    private final ArrayList items = new ArrayList();

    @Override
    public String toXml() {
        StringBuilder buf = new StringBuilder();

        buf.append("<query xmlns='jabber:iq:notelist'>");
        buf.append("<item/>");
        buf.append("</query>");
        return buf.toString();
    }

    public void addItem(NoteItem item) {
        synchronized (items) {
            items.add(item);
        }
    }
}
