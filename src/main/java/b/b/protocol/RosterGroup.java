/*
 * A named group that holds roster entries in a list guarded by the list's own monitor. addEntry
 * and removeEntry send a roster set with the entry's current group names plus or minus this one,
 * wait for the answer, then update the list. setName sends one set per entry without waiting and
 * re-files the group in the roster. addEntryLocal and removeEntryLocal change only the list;
 * Roster.classifyItem uses them when pushed items arrive. The group names sent are always worked
 * out from the local groups through groupNamesOf.
 */
package b.b.protocol;

import app.xmpp.query.IqType;
import app.xmpp.query.RosterPacket;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * A named group of roster entries. Changes are sent to the server as roster sets; the local
 * group follows when the server pushes the changed items back.
 */
public class RosterGroup {
    private String name;
    private final Roster roster;
    private final Connection connection;
    /**
     * Entries are matched by jid equality, so any instance for the same user counts as the same
     * member.
     */
    private final ArrayList<RosterEntry> entries = new ArrayList<RosterEntry>();

    RosterGroup(String name, Roster roster) {
        this.name = name;
        this.roster = roster;
        this.connection = roster.connection;
    }

    public String getName() {
        return name;
    }

    /**
     * Renames the group here and on the server (one roster set per entry).
     */
    public void setName(String name) {
        // The lock is held while the sets are sent. groupNamesOf ends up calling contains on this
        // group again, which works only because Java monitors are reentrant.
        synchronized (entries) {
            for (RosterEntry entry : entries) {
                ArrayList<String> groupNames = groupNamesOf(entry);
                // The entry's current names, with this group's old name swapped for the new one;
                // the sets go out through sendPacket without waiting for answers.
                groupNames.remove(this.name);
                groupNames.add(name);
                sendItem(entry, groupNames);
            }
            roster.renameGroup(this.name, name);
            this.name = name;
        }
    }

    public Collection<RosterEntry> getEntries() {
        synchronized (entries) {
            return Collections.unmodifiableList(new ArrayList<RosterEntry>(entries));
        }
    }

    public boolean contains(RosterEntry entry) {
        synchronized (entries) {
            return entries.contains(entry);
        }
    }

    /**
     * Puts the entry into this group on the server and waits for the answer.
     */
    public void addEntry(RosterEntry entry) throws IOException {
        ArrayList<String> groupNames = groupNamesOf(entry);
        // Skips the name if it is already there, so the name is not sent twice.
        if (!groupNames.contains(name)) {
            groupNames.add(name);
        }
        connection.sendAndWait(itemPacket(entry, groupNames));
        addEntryLocal(entry);
    }

    /**
     * Takes the entry out of this group on the server and waits for the answer.
     */
    public void removeEntry(RosterEntry entry) throws IOException {
        ArrayList<String> groupNames = groupNamesOf(entry);
        groupNames.remove(name);
        connection.sendAndWait(itemPacket(entry, groupNames));
        removeEntryLocal(entry);
    }

    void addEntryLocal(RosterEntry entry) {
        synchronized (entries) {
            // Removing before adding replaces an older instance with the same jid, so the list
            // holds one entry per user and that entry moves to the end.
            entries.remove(entry);
            entries.add(entry);
        }
    }

    void removeEntryLocal(RosterEntry entry) {
        synchronized (entries) {
            entries.remove(entry);
        }
    }

    int getEntryCount() {
        synchronized (entries) {
            return entries.size();
        }
    }

    private static ArrayList<String> groupNamesOf(RosterEntry entry) {
        // Built from the groups held locally, so changes the server has not yet pushed back are
        // not reflected.
        ArrayList<String> groupNames = new ArrayList<String>();
        for (RosterGroup group : entry.getGroups()) {
            groupNames.add(group.getName());
        }
        return groupNames;
    }

    private void sendItem(RosterEntry entry, Collection<String> groupNames) {
        // Unlike addEntry and removeEntry, this does not wait for the server's answer.
        connection.sendPacket(itemPacket(entry, groupNames));
    }

    private static RosterPacket itemPacket(RosterEntry entry, Collection<String> groupNames) {
        RosterPacket packet = new RosterPacket();
        packet.setIqType(IqType.SET);
        packet.addItem(entry.toItem(groupNames, false));
        return packet;
    }
}
