/*
 * Listener that handles one packet and then unregisters itself. On a RESULT IQ with no children,
 * it classifies every item in the roster store into added, updated and deleted group names. It
 * then marks the roster loaded, wakes threads waiting on the roster's monitor and fires a roster
 * update with those lists.
 */
package b.b.protocol;

import app.xmpp.query.IQ;
import app.xmpp.query.IqType;
import app.xmpp.query.Packet;
import app.xmpp.query.RosterItem;

import java.util.ArrayList;

class RosterEndHandler implements PacketListener {
	final Roster roster;
	RosterEndHandler(Roster roster) {
		this.roster = roster;
	}

	@Override
	public void processPacket(Packet packet) {
		if (packet instanceof IQ) {
            IQ iq = (IQ)packet;
            
            // Only a childless RESULT triggers the rebuild from the store. With a null store the
            // roster is not marked loaded here.
            if(iq.getIqType().equals(IqType.RESULT) && iq.getChildren().isEmpty()) {
            	ArrayList<String> addedGroupNames = new ArrayList<String>();
                ArrayList<String> updatedGroupNames = new ArrayList<String>();
                ArrayList<String> deletedGroupNames = new ArrayList<String>();
            	
        		if (roster.store != null) {
                    for(RosterItem item : roster.store.getItems()) {
                    	roster.classifyItem(item, addedGroupNames, updatedGroupNames, deletedGroupNames);
                    }
                    // The flag is set and notifyAll is called while holding the roster's monitor,
                    // as notifyAll requires, so waiting threads see the flag when they wake.
                    synchronized (roster) {
                        roster.rosterLoaded = true;
                        roster.notifyAll();
                    }
                    roster.fireRosterUpdate(addedGroupNames, updatedGroupNames, deletedGroupNames);
        		}
			}
        }
        // Runs whatever packet arrived, so the listener is removed after its first packet even
        // when no reload happened.
        roster.connection.removePacketListener(this);
	}
}
