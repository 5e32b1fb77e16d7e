/*
 * Holds one contact of the roster: thirty string values fixed at construction, plus an ask state,
 * an item type and a list of group names that can change afterwards. Reading a roster fills an
 * item through the constructor and setters. Building a roster set goes the other way through
 * toXml, which writes only the jid, name, removal flag and groups, so the other attributes are
 * never sent from here. Group names are guarded by the list's own lock, so addGroup and
 * getGroupNames may be called from different threads.
 */
package app.xmpp.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * One item of a roster (jabber:iq:roster): the 30 attributes the server sends, in wire order, plus ask, subscription and groups.
 */
public class RosterItem {
    /**
     * The thirty profile values are final and have no setters, so changing one means building a
     * new item.
     */
    private final String jid;
    private final String name;
    private final String uaSetting;
    private final String imageLink;
    private final String departName;
    private final String positionName;
    private final String ucMessage;
    private final String mobilePublic1;
    private final String mobilePublic2;
    private final String mobilePrivate1;
    private final String mobilePrivate2;
    private final String homeNumber;
    private final String officePublic;
    private final String officePrivate;
    private final String officeFax;
    private final String g1;
    private final String g2;
    private final String etc1;
    private final String etc2;
    private final String etc3;
    private final String email;
    private final String fulldepart;
    private final String job;
    private final String rank;
    private final String regi;
    private final String callState;
    private final String presence;
    private final String imageLinkOrg;
    private final String fmcpresence;
    private final String mobilenumberview;
    /**
     * Null when there is no pending request, which is also what SubscriptionAsk.parse returns for
     * a missing or unknown ask value.
     */
    private SubscriptionAsk ask;
    /**
     * Starts as none; only the value remove changes what toXml writes.
     */
    private ItemType itemType = ItemType.none;
    /**
     * Group names in the order they were first added, without duplicates; every access locks this
     * list.
     */
    private final ArrayList<String> groupNames = new ArrayList<String>();

    /**
     * Parameters are stored as given, in the same order as the fields. No value is checked, so
     * nulls pass straight through to the getters.
     */
    public RosterItem(String jid, String name, String uaSetting, String imageLink, String departName, String positionName, String ucMessage, String mobilePublic1, String mobilePublic2, String mobilePrivate1, String mobilePrivate2, String homeNumber, String officePublic, String officePrivate, String officeFax, String g1, String g2, String etc1, String etc2, String etc3, String email, String fulldepart, String job, String rank, String regi, String callState, String presence, String imageLinkOrg, String fmcpresence, String mobilenumberview) {
        this.jid = jid;
        this.name = name;
        this.uaSetting = uaSetting;
        this.imageLink = imageLink;
        this.departName = departName;
        this.positionName = positionName;
        this.ucMessage = ucMessage;
        this.mobilePublic1 = mobilePublic1;
        this.mobilePublic2 = mobilePublic2;
        this.mobilePrivate1 = mobilePrivate1;
        this.mobilePrivate2 = mobilePrivate2;
        this.homeNumber = homeNumber;
        this.officePublic = officePublic;
        this.officePrivate = officePrivate;
        this.officeFax = officeFax;
        this.g1 = g1;
        this.g2 = g2;
        this.etc1 = etc1;
        this.etc2 = etc2;
        this.etc3 = etc3;
        this.email = email;
        this.fulldepart = fulldepart;
        this.job = job;
        this.rank = rank;
        this.regi = regi;
        this.callState = callState;
        this.presence = presence;
        this.imageLinkOrg = imageLinkOrg;
        this.fmcpresence = fmcpresence;
        this.mobilenumberview = mobilenumberview;

    }

    public String getJid() {
        return jid;
    }

    public String getName() {
        return name;
    }

    public String getUaSetting() {
        return uaSetting;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getDepartName() {
        return departName;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getUcMessage() {
        return ucMessage;
    }

    public String getMobilePublic1() {
        return mobilePublic1;
    }

    public String getMobilePublic2() {
        return mobilePublic2;
    }

    public String getMobilePrivate1() {
        return mobilePrivate1;
    }

    public String getMobilePrivate2() {
        return mobilePrivate2;
    }

    public String getHomeNumber() {
        return homeNumber;
    }

    public String getOfficePublic() {
        return officePublic;
    }

    public String getOfficePrivate() {
        return officePrivate;
    }

    public String getOfficeFax() {
        return officeFax;
    }

    public String getG1() {
        return g1;
    }

    public String getG2() {
        return g2;
    }

    public String getEtc1() {
        return etc1;
    }

    public String getEtc2() {
        return etc2;
    }

    public String getEtc3() {
        return etc3;
    }

    public String getEmail() {
        return email;
    }

    public String getFulldepart() {
        return fulldepart;
    }

    public String getJob() {
        return job;
    }

    public String getRank() {
        return rank;
    }

    public String getRegi() {
        return regi;
    }

    public String getCallState() {
        return callState;
    }

    public String getPresence() {
        return presence;
    }

    public String getImageLinkOrg() {
        return imageLinkOrg;
    }

    public String getFmcpresence() {
        return fmcpresence;
    }

    public String getMobilenumberview() {
        return mobilenumberview;
    }

    public SubscriptionAsk getAsk() {
        return ask;
    }

    public void setAsk(SubscriptionAsk ask) {
        this.ask = ask;
    }

    public ItemType getItemType() {
        return itemType;
    }

    public void setItemType(ItemType itemType) {
        this.itemType = itemType;
    }

    public void addGroup(String groupName) {
        // The contains check and the add share one lock, so two threads adding the same name
        // cannot both insert it.
        synchronized (groupNames) {
            // Duplicates are detected with equals. Adding Friends twice leaves one entry, while
            // friends would be kept as a second, separate group.
            if (!groupNames.contains(groupName)) {
                groupNames.add(groupName);
            }
        }
    }

    public Collection<String> getGroupNames() {
        // Returns a copy taken under the lock and wrapped read-only. A caller can iterate it while
        // another thread calls addGroup, and cannot alter the item's own list.
        synchronized (groupNames) {
            return Collections.unmodifiableList(new ArrayList<String>(groupNames));
        }
    }

    /**
     * The item of a roster set: jid, name, the subscription only when it is remove, and the
     * groups.
     */
    public String toXml() {
        StringBuilder buf = new StringBuilder();
        buf.append("<item jid=\"").append(Packet.escape(jid)).append("\"");
        // A null name is left out rather than written as an attribute; the jid is always written.
        if (name != null) {
            buf.append(" name=\"").append(Packet.escape(name)).append("\"");
        }
        // The subscription attribute is written only for removal; any other item type sends none.
        if (itemType == ItemType.remove) {
            buf.append(" subscription=\"remove\"");
        }
        buf.append(">");
        // Goes through getGroupNames, so the groups come from a snapshot in insertion order, and
        // the lock is not held while the string is built.
        for (String group : getGroupNames()) {
            buf.append("<group>").append(Packet.escape(group)).append("</group>");
        }
        buf.append("</item>");
        return buf.toString();
    }

}
