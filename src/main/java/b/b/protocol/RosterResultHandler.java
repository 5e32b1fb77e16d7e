package b.b.protocol;

import app.xmpp.query.ItemType;
import app.xmpp.query.Packet;
import app.xmpp.query.RosterItem;
import app.xmpp.query.RosterPacket;

import java.util.ArrayList;
import java.util.List;

class RosterResultHandler implements PacketListener {
	final Roster roster;
	RosterResultHandler(Roster roster) {
		this.roster = roster;
	}

	@Override
	public void processPacket(Packet packet) {
		ArrayList<String> addedGroupNames = new ArrayList<String>();
        ArrayList<String> updatedGroupNames = new ArrayList<String>();
        ArrayList<String> deletedGroupNames = new ArrayList<String>();
        // Managed the received roster items.
        RosterPacket rosterPacket = (RosterPacket)packet;
        
        // Copies the items into a separate list so stored items can be appended without changing
        // the packet.
        List<RosterItem> items = new ArrayList<RosterItem>();
        for (RosterItem item : rosterPacket.getItems()) {
        	items.add(item);
        }
        // If roster is being versioned then keep track of the version.
        String version;
        // A result without a version means the server is not versioning. The local store is
        // dropped, so later results also skip it.
        if (rosterPacket.getVersion() == null) {
            roster.store = null;
            version = null;
        }
        else {
            version = rosterPacket.getVersion();
        }
        // Add old roster entries that haven't been udpated.
        // This only happens where versioning is enabled.
        if (roster.store != null && !roster.rosterLoaded) {
            // Add the items that were not changed
            for (RosterItem item : roster.store.getItems()) {
                items.add(item);
            }
        }
        // Check any roster groups to see if they have been deleted or added.
        for (RosterItem item : items) {
            roster.classifyItem(item, addedGroupNames, updatedGroupNames, deletedGroupNames);
        }

        if (roster.store != null) {
            for (RosterItem rItem : rosterPacket.getItems())
            {
                // Remove items are deleted from the store; every other item is saved together with
                // the packet's version.
                if (rItem.getItemType().equals(ItemType.remove))
                {
                    roster.store.removeItem(rItem.getJid());
                }
                else
                {
                    roster.store.updateItem(rItem, version);
                }
            }
        }
        // Set that the roster have been loaded now.
        synchronized (this.roster) {
            roster.rosterLoaded = true;
            this.roster.notifyAll();
        }
        // Fire roster groups changed event to listeners.
        roster.fireRosterUpdate(addedGroupNames, updatedGroupNames, deletedGroupNames);
	}
}
