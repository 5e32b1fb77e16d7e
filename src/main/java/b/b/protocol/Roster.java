/*
 * Keeps the roster in concurrent maps keyed by lower-case bare jid: entries in
 * activityConnections, presences, and groups by name. The constructor registers handlers for
 * roster packets and presences. reload() sends a roster get and adds RosterEndHandler, filtered on
 * that request's packet ID. waitUntilLoaded() blocks until rosterLoaded is set or the load
 * deadline passes. The public changes (createEntry, removeEntry) send a roster set and wait for
 * the answer but never touch local state. Entries and groups change only when classifyItem applies
 * a received item, and listeners hear of the change through fireRosterUpdate.
 */
package b.b.protocol;

import app.xmpp.query.IqType;
import app.xmpp.query.ItemType;
import app.xmpp.query.Presence;
import app.xmpp.query.RosterItem;
import app.xmpp.query.RosterPacket;
import b.b.a.filter.PacketIDFilter;
import b.b.a.filter.PacketTypeFilter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user's roster: entries per bare jid, groups, and the presences received. It is loaded with
 * a roster get (RosterResultHandler, RosterEndHandler) and follows roster pushes and presences
 * (PresenceHandler).
 */
public class Roster {
    /**
     * Milliseconds, counted from each reload(), that waitUntilLoaded may wait.
     */
    private static final long LOAD_TIMEOUT = 5000L;

    final Connection connection;
    /** Per bare jid (lower case), per resource ("" for the bare jid). */
    final Map<String, Map<String, Presence>> presences = new ConcurrentHashMap<String, Map<String, Presence>>();
    /** The entries, per bare jid (lower case). */
    final Map<String, ActivityServiceConnection> activityConnections = new ConcurrentHashMap<String, ActivityServiceConnection>();
    SubscriptionMode subscriptionMode = SubscriptionMode.accept_all;
    RosterStore store = null;
    /**
     * reload() never clears this flag, so once it is set, waitUntilLoaded returns at once even
     * during a later reload.
     */
    boolean rosterLoaded = false;

    private final Map<String, RosterGroup> groups = new ConcurrentHashMap<String, RosterGroup>();
    private final CopyOnWriteArrayList<RosterUpdateListener> listeners = new CopyOnWriteArrayList<RosterUpdateListener>();
    /**
     * Stays 0 until the first reload(), so a waitUntilLoaded before any reload finds no time left
     * and returns at once.
     */
    private long loadDeadline = 0;

    Roster(Connection connection) {
        this.connection = connection;
        connection.addPacketListener(new RosterResultHandler(this), new PacketTypeFilter(RosterPacket.class));
        connection.addPacketListener(new PresenceHandler(this), new PacketTypeFilter(Presence.class));
    }

    /**
     * Asks the server for the whole roster; the answer is handled by RosterResultHandler (items)
     * or RosterEndHandler (empty result).
     */
    public void reload() {
        RosterPacket request = new RosterPacket();
        request.setIqType(IqType.GET);
        synchronized (this) {
            // Set while holding this object's monitor because waitUntilLoaded reads it while
            // synchronized.
            loadDeadline = System.currentTimeMillis() + LOAD_TIMEOUT;
        }
        // The handler is registered before the request is sent, so an answer that arrives quickly
        // is not missed.
        connection.addPacketListener(new RosterEndHandler(this), new PacketIDFilter(request.getPacketID()));
        connection.sendPacket(request);
    }

    /**
     * Waits (at most until the load deadline of the last reload) until the roster has loaded.
     */
    synchronized void waitUntilLoaded() {
        // The remaining time is recomputed after each wake-up. For a reload at time t and a call
        // at t+1000, it waits at most 4000 ms. An interrupt ends the wait early without an error.
        long wait = loadDeadline - System.currentTimeMillis();
        while (!rosterLoaded && wait > 0) {
            try {
                wait(wait);
            } catch (InterruptedException e) {
                break;
            }
            wait = loadDeadline - System.currentTimeMillis();
        }
    }

    public SubscriptionMode getSubscriptionMode() {
        return subscriptionMode;
    }

    public void setSubscriptionMode(SubscriptionMode subscriptionMode) {
        this.subscriptionMode = subscriptionMode;
    }

    public void addRosterListener(RosterUpdateListener listener) {
        // A listener is held once even if it is added twice.
        listeners.addIfAbsent(listener);
    }

    public void removeRosterListener(RosterUpdateListener listener) {
        listeners.remove(listener);
    }

    /**
     * A new, empty group; it reaches the server when an entry is put into it.
     */
    public RosterGroup createGroup(String name) {
        // Returns the existing group when one already has this name, so calling createGroup twice
        // gives the same object.
        RosterGroup group = groups.get(name);
        if (group == null) {
            group = new RosterGroup(name, this);
            groups.put(name, group);
        }
        return group;
    }

    /**
     * Files the group under its new name.
     */
    void renameGroup(String oldName, String newName) {
        // Only the map key changes here; RosterGroup.setName updates the group's own name.
        RosterGroup group = groups.remove(oldName);
        if (group != null) {
            groups.put(newName, group);
        }
    }

    public RosterGroup getGroup(String name) {
        return (name == null) ? null : groups.get(name);
    }

    public Collection<RosterGroup> getGroups() {
        // A snapshot, so callers can iterate it while classifyItem adds or removes groups.
        return Collections.unmodifiableList(new ArrayList<RosterGroup>(groups.values()));
    }

    public RosterEntry getEntry(String user) {
        if (user == null) {
            return null;
        }
        // The user is reduced to its lower-case bare jid first, so "Alice@Host/phone" finds the
        // entry for "alice@host".
        return (RosterEntry) activityConnections.get(getBareJid(user));
    }

    public Collection<RosterEntry> getEntries() {
        ArrayList<RosterEntry> result = new ArrayList<RosterEntry>();
        for (ActivityServiceConnection entry : activityConnections.values()) {
            result.add((RosterEntry) entry);
        }
        return Collections.unmodifiableList(result);
    }

    /**
     * Puts the user into the roster on the server with this name and exactly these groups, and
     * waits for the answer; the entry appears when the server pushes it back.
     */
    public void createEntry(String user, String name, String[] groupNames) throws IOException {
        // Only the jid and the name are given; all other attributes of the item stay null.
        RosterItem item = new RosterItem(user, name, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null);
        if (groupNames != null) {
            for (String groupName : groupNames) {
                // Null and blank group names are skipped rather than sent.
                if (groupName != null && groupName.trim().length() > 0) {
                    item.addGroup(groupName);
                }
            }
        }
        RosterPacket packet = new RosterPacket();
        packet.setIqType(IqType.SET);
        packet.addItem(item);
        // Blocks until the server answers. The entry shows up locally only when classifyItem
        // handles the item the server pushes back.
        connection.sendAndWait(packet);
    }

    /**
     * Removes the user from the roster on the server and waits for the answer.
     */
    public void removeEntry(RosterEntry entry) throws IOException {
        // A user who is not in the roster is ignored, and nothing is sent.
        if (!activityConnections.containsKey(getBareJid(entry.getJid()))) {
            return;
        }
        RosterPacket packet = new RosterPacket();
        packet.setIqType(IqType.SET);
        // The item is sent with type remove and no groups.
        packet.addItem(entry.toItem(Collections.<String>emptyList(), true));
        connection.sendAndWait(packet);
    }

    /**
     * The key of a user in presences and activityConnections: the bare jid in lower case.
     */
    String getBareJid(String user) {
        if (user == null) {
            return null;
        }
        int slash = user.indexOf('/');
        String bare = (slash < 0) ? user : user.substring(0, slash);
        return bare.toLowerCase(Locale.ENGLISH);
    }

    void notifyPresenceChanged(Presence presence) {
        for (RosterUpdateListener listener : listeners) {
            listener.presenceChanged(presence);
        }
    }

    /**
     * Applies one received item to the entries and groups and notes its jid as added, updated or
     * deleted.
     */
    void classifyItem(RosterItem item, ArrayList<String> added, ArrayList<String> updated,
            ArrayList<String> deleted) {
        String key = getBareJid(item.getJid());
        // A new entry is built for every item, including removes. Since entries are equal by jid,
        // it still matches the old instance held in the groups.
        RosterEntry entry = new RosterEntry(item, this);
        if (item.getItemType() == ItemType.remove) {
            activityConnections.remove(key);
            presences.remove(key);
            // The lists hold the jid as received, not the lower-case key.
            deleted.add(item.getJid());
        } else {
            // put returns the previous entry, so a null return means the jid is new and the item
            // counts as added; otherwise it counts as updated.
            if (activityConnections.put(key, entry) == null) {
                added.add(item.getJid());
            } else {
                updated.add(item.getJid());
            }
        }
        // A removed item belongs to no group, so it is taken out of all of them below.
        Collection<String> newGroupNames = (item.getItemType() == ItemType.remove)
                ? Collections.<String>emptyList() : item.getGroupNames();
        // Runs over a snapshot, so groups can be dropped from the map during the loop. A group
        // that the item no longer names and that is now empty is dropped. Example: an entry moves
        // from "A", where it was the only member, to "B". "A" loses it, is left with 0 entries and
        // is removed; "B" is then created if needed and receives the entry.
        for (RosterGroup group : getGroups()) {
            if (group.contains(entry)) {
                group.removeEntryLocal(entry);
                if (!newGroupNames.contains(group.getName()) && group.getEntryCount() == 0) {
                    groups.remove(group.getName());
                }
            }
        }
        for (String groupName : newGroupNames) {
            // createGroup makes any group that is missing. addEntryLocal replaces the older equal
            // instance with this new entry.
            createGroup(groupName).addEntryLocal(entry);
        }
    }

    void fireRosterUpdate(ArrayList<String> added, ArrayList<String> updated, ArrayList<String> deleted) {
        // Each listener gets up to three calls, and empty lists are skipped. All listeners receive
        // the same list objects.
        for (RosterUpdateListener listener : listeners) {
            if (!added.isEmpty()) {
                listener.entriesAdded(added);
            }
            if (!updated.isEmpty()) {
                listener.entriesUpdated(updated);
            }
            if (!deleted.isEmpty()) {
                listener.entriesDeleted(deleted);
            }
        }
    }
}
