/*
 * Holds a jabber:iq:roster query: an optional version and a list of RosterItems. toXml writes the
 * items in the order they were added, each through RosterItem.toXml.
 */
package app.xmpp.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * A jabber:iq:roster iq: the roster version and its items.
 */
public class RosterPacket extends IQ {
    /**
     * Guarded by its own lock. getItems returns a read-only copy, so toXml and other callers can
     * iterate without racing addItem.
     */
    private final ArrayList<RosterItem> items = new ArrayList<RosterItem>();
    private String version;

    public RosterPacket() {
        super();
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void addItem(RosterItem item) {
        synchronized (items) {
            items.add(item);
        }
    }

    public Collection<RosterItem> getItems() {
        synchronized (items) {
            return Collections.unmodifiableList(new ArrayList<RosterItem>(items));
        }
    }

    @Override
    public String toXml() {
        StringBuilder buf = new StringBuilder();
        buf.append("<query xmlns=\"jabber:iq:roster\"");
        // The ver attribute is written only when a version has been set; null leaves it out.
        if (version != null) {
            buf.append(" ver=\"").append(escape(version)).append("\"");
        }
        buf.append(">");
        for (RosterItem item : getItems()) {
            buf.append(item.toXml());
        }
        buf.append("</query>");
        return buf.toString();
    }
}
