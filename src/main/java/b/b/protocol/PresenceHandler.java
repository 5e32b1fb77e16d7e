/*
 * Updates the roster's presence map from incoming presence packets and answers subscription
 * requests according to the roster's subscription mode. Presences are keyed first by bare JID,
 * then by resource; the empty resource key holds a bare-JID unavailable or error presence.
 * Listeners hear of a change through notifyPresenceChanged only when activityConnections has an
 * entry for the bare JID. Subscribe and unsubscribe replies are sent through the roster's
 * connection.
 */
package b.b.protocol;

import app.xmpp.protocol.parse.JidUtils;
import app.xmpp.query.Packet;
import app.xmpp.query.Presence;
import app.xmpp.query.PresenceType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class PresenceHandler implements PacketListener {
	
	final Roster roster;
	PresenceHandler(Roster roster) {
		this.roster = roster;
	}

	@Override
	public void processPacket(Packet packet) {
		// This listener must receive only Presence packets; any other packet makes this cast throw
		// ClassCastException.
		Presence newPresence = (Presence)packet;
        String from = newPresence.getFrom();
        String key = roster.getBareJid(from);

        if (newPresence.getType() == PresenceType.available) {
        	Map<String, Presence> userPresences;
            if (roster.presences.get(key) == null) {
                userPresences = new ConcurrentHashMap<String, Presence>();
                roster.presences.put(key, userPresences);
            }
            // Otherwise, get the user's map of presences.
            else {
                userPresences = roster.presences.get(key);
            }
            // Removing the empty-resource entry drops an earlier bare unavailable presence. For
            // example, after a bare unavailable and then an available from resource pc, the user's
            // map holds only pc.
            userPresences.remove("");
            userPresences.put(JidUtils.getResource(from), newPresence);
            // Notification depends only on whether activityConnections has an entry for the bare
            // JID; the cast does not change the test.
            if ( (ActivityServiceConnection)roster.activityConnections.get(key) != null ) {
                roster.notifyPresenceChanged(newPresence);
            }
        }

        else if(newPresence.getType() == PresenceType.unavailable) {
            // A bare-JID unavailable creates the user's map if needed and records itself under the
            // empty key, leaving any resource entries in place.
            if ("".equals(JidUtils.getResource(from))) {
            	Map<String, Presence> userPresences;
                if (roster.presences.get(key) == null) {
                    userPresences = new ConcurrentHashMap<String, Presence>();
                    roster.presences.put(key, userPresences);
                }
                // Otherwise, get the user's map of presences.
                else {
                    userPresences = roster.presences.get(key);
                }
                userPresences.put("", newPresence);
            }
            else {
                // Otherwise, store the presence under the jid's resource.
                if (roster.presences.get(key) != null) {
                    // A resource-specific unavailable is stored only when the user already has a
                    // map; otherwise it is dropped, though the notification below still runs.
                    roster.presences.get(key).put(JidUtils.getResource(from), newPresence);
                }
            }
            if ( (ActivityServiceConnection)roster.activityConnections.get(key) != null) {
                roster.notifyPresenceChanged(newPresence);
            }
        }
        else if (newPresence.getType() == PresenceType.subscribe) {
            // In accept_all mode each subscribe request is answered with subscribed, and in
            // reject_all mode with unsubscribed; in manual mode no reply is sent.
            if (roster.subscriptionMode == SubscriptionMode.accept_all) {
                // Accept all subscription requests.
                Presence presence = new Presence(PresenceType.subscribed);
                presence.setTo(newPresence.getFrom());
                roster.connection.sendPacket(presence);
            }
            else if (roster.subscriptionMode == SubscriptionMode.reject_all) {
                // Reject all subscription requests.
                Presence presence = new Presence(PresenceType.unsubscribed);
                presence.setTo(newPresence.getFrom());
                roster.connection.sendPacket(presence);
            }
            // Otherwise, in manual mode so ignore.
        }
        else if (newPresence.getType() == PresenceType.unsubscribe) {
            // Both accept_all and reject_all acknowledge an unsubscribe with unsubscribed.
            if (roster.subscriptionMode != SubscriptionMode.manual) {
                // Acknowlege and accept unsubscription request.
                Presence presence = new Presence(PresenceType.unsubscribed);
                presence.setTo(newPresence.getFrom());
                roster.connection.sendPacket(presence);
            }
            // Otherwise, in manual mode so ignore.
        }
        else if (newPresence.getType() == PresenceType.error) {
            // Only a bare-JID error is recorded. It clears every stored resource for that user, so
            // the error becomes the user's single entry; errors from a full JID change nothing.
            if ("".equals(JidUtils.getResource(from))) {
            	Map<String, Presence> userPresences;
                if (!roster.presences.containsKey(key)) {
                    userPresences = new ConcurrentHashMap<String, Presence>();
                    roster.presences.put(key, userPresences);
                }
                // Otherwise, get the user's map of presences.
                else {
                    userPresences = roster.presences.get(key);
                    userPresences.clear();
                }
                userPresences.put("", newPresence);
                if ( (ActivityServiceConnection)roster.activityConnections.get(key) != null ) {
                    roster.notifyPresenceChanged(newPresence);
                }
            }
        }
	}
}
