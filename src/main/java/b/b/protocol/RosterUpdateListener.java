/*
 * Callback contract with three batch notifications, for added, deleted and updated roster entries,
 * plus one call per presence change of a single contact.
 */
package b.b.protocol;

import app.xmpp.query.Presence;

import java.util.Collection;

/**
 * Told about roster changes; the collections hold the jids of the users concerned.
 */
public interface RosterUpdateListener {
    void entriesAdded(Collection addresses);

    void entriesDeleted(Collection addresses);

    void entriesUpdated(Collection addresses);

    void presenceChanged(Presence presence);
}
