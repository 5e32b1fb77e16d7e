/*
 * Contract for the roster's local copy: items are read in bulk, removed one by one by jid, and
 * stored together with a roster version string.
 */
package b.b.protocol;

import app.xmpp.query.RosterItem;

import java.util.Collection;

/**
 * A local copy of a versioned roster (Roster.store; null when the roster is not versioned).
 */
public interface RosterStore {
    Collection<RosterItem> getItems();

    void removeItem(String jid);

    void updateItem(RosterItem item, String version);
}
