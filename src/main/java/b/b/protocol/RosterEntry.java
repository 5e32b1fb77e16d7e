/*
 * A read-only view of one roster user that delegates every attribute to its RosterItem. Group
 * membership is not stored in the entry: getGroups asks every group of the roster whether it holds
 * this entry. toItem copies the item, with chosen group names or as a remove, for the roster sets
 * sent by Roster and RosterGroup. Two entries are equal when their jids match ignoring case, which
 * lets the fresh entry that Roster.classifyItem builds for a pushed item stand in for the older
 * one in groups and maps.
 */
package b.b.protocol;

import app.xmpp.query.ItemType;
import app.xmpp.query.RosterItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * One user of the roster: the attributes of its roster item and the groups it is in.
 */
public class RosterEntry extends ActivityServiceConnection {
    /**
     * The item is never replaced. A changed item arrives as a new RosterEntry built in
     * Roster.classifyItem.
     */
    private final RosterItem item;
    private final Roster roster;

    RosterEntry(RosterItem item, Roster roster) {
        this.item = item;
        this.roster = roster;
    }

    public String getJid() {
        return item.getJid();
    }

    public String getName() {
        return item.getName();
    }

    public String getDepartName() {
        return item.getDepartName();
    }

    public String getImageLink() {
        return item.getImageLink();
    }

    public String getImageLinkOrg() {
        return item.getImageLinkOrg();
    }

    public String getPositionName() {
        return item.getPositionName();
    }

    public String getMobilePublic1() {
        return item.getMobilePublic1();
    }

    public String getMobilePrivate1() {
        return item.getMobilePrivate1();
    }

    public String getMobilePrivate2() {
        return item.getMobilePrivate2();
    }

    public String getHomeNumber() {
        return item.getHomeNumber();
    }

    public String getOfficePublic() {
        return item.getOfficePublic();
    }

    public String getOfficePrivate() {
        return item.getOfficePrivate();
    }

    public String getOfficeFax() {
        return item.getOfficeFax();
    }

    public String getG1() {
        return item.getG1();
    }

    public String getG2() {
        return item.getG2();
    }

    public String getEtc1() {
        return item.getEtc1();
    }

    public String getEtc2() {
        return item.getEtc2();
    }

    public String getEtc3() {
        return item.getEtc3();
    }

    public String getEmail() {
        return item.getEmail();
    }

    public String getFulldepart() {
        return item.getFulldepart();
    }

    public String getJob() {
        return item.getJob();
    }

    public String getRank() {
        return item.getRank();
    }

    public String getUcMessage() {
        return item.getUcMessage();
    }

    public String getUaSetting() {
        return item.getUaSetting();
    }

    public String getPresence() {
        return item.getPresence();
    }

    public String getFmcpresence() {
        return item.getFmcpresence();
    }

    public String getMobilenumberview() {
        return item.getMobilenumberview();
    }

    /**
     * The groups that hold this entry.
     */
    public Collection<RosterGroup> getGroups() {
        // Checks every group of the roster, so the groups are found by jid equality and not by
        // object identity.
        ArrayList<RosterGroup> result = new ArrayList<RosterGroup>();
        for (RosterGroup group : roster.getGroups()) {
            if (group.contains(this)) {
                result.add(group);
            }
        }
        return Collections.unmodifiableList(result);
    }

    /**
     * The item of a roster set for this user with the given groups (remove: drop the user).
     */
    RosterItem toItem(Collection<String> groupNames, boolean remove) {
        // Copies all 30 attributes in constructor order, including mobilePublic2, regi and
        // callState, which have no accessor here. The groups of the held item are not copied; the
        // caller's names are used instead.
        RosterItem copy = new RosterItem(item.getJid(), item.getName(), item.getUaSetting(), item.getImageLink(),
                item.getDepartName(), item.getPositionName(), item.getUcMessage(), item.getMobilePublic1(),
                item.getMobilePublic2(), item.getMobilePrivate1(), item.getMobilePrivate2(), item.getHomeNumber(),
                item.getOfficePublic(), item.getOfficePrivate(), item.getOfficeFax(), item.getG1(), item.getG2(),
                item.getEtc1(), item.getEtc2(), item.getEtc3(), item.getEmail(), item.getFulldepart(), item.getJob(),
                item.getRank(), item.getRegi(), item.getCallState(), item.getPresence(), item.getImageLinkOrg(),
                item.getFmcpresence(), item.getMobilenumberview());
        // A remove marks the copy with type remove; otherwise the held item's type is kept.
        copy.setItemType(remove ? ItemType.remove : item.getItemType());
        if (!remove) {
            // For a remove, groupNames is never read, so Roster.removeEntry can pass an empty
            // list.
            for (String groupName : groupNames) {
                copy.addGroup(groupName);
            }
        }
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        // Matching ignores case, so "Alice@host" equals "alice@host". An entry with a null jid
        // never equals anything, not even itself.
        return (other instanceof RosterEntry)
                && getJid() != null && getJid().equalsIgnoreCase(((RosterEntry) other).getJid());
    }

    @Override
    public int hashCode() {
        // Lower-cases the jid so it goes with the case-blind equals; a null jid hashes to 0.
        return (getJid() == null) ? 0 : getJid().toLowerCase().hashCode();
    }

    @Override
    public String toString() {
        // Shows the jid, which is null for an item without one.
        return getJid();
    }
}
