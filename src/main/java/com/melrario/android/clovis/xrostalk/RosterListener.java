/*
 * Mirrors roster changes into UCService.presenceStore and announces each change with a broadcast.
 * Added entries are looked up in the roster and copied into a ListItem once for every group they
 * belong to. Deleted users are removed from all groups, and updates only broadcast. Each broadcast
 * is sent after the store has changed, so receivers see the new state.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Intent;

import java.util.Collection;

import b.b.protocol.RosterEntry;
import b.b.protocol.RosterGroup;
import b.b.protocol.RosterUpdateListener;
import b.b.protocol.Roster;
import app.xmpp.query.Presence;

class RosterListener implements RosterUpdateListener {
	private final Roster roster;
	
	RosterListener( Roster roster) {
		this.roster = roster;
	}

	@Override
	public void entriesAdded(Collection collection) {
        for(Object g: collection) {
        	// The collection holds JID strings, and the full entry is fetched from the roster.
        	RosterEntry entry = roster.getEntry((String)g);    
        	// An entry with no groups adds nothing here, but the ROSTER_ADDED broadcast is still
        	// sent.
        	Collection p = entry.getGroups();
        	for(Object data: p) {
        		ListItem item = new ListItem( entry.getJid(), entry.getName(), entry.getUaSetting(), entry.getImageLink(), entry.getDepartName(), entry.getPositionName(),
						entry.getUcMessage(), entry.getMobilePublic1(), entry.getMobilePublic1(), entry.getMobilePrivate1(), entry.getMobilePrivate2(),
						entry.getHomeNumber(), entry.getOfficePublic(), entry.getOfficePrivate(), entry.getOfficeFax(), entry.getG1(), entry.getG2(), entry.getEtc1(), entry.getEtc2(),
						entry.getEtc3(), entry.getEmail(), entry.getFulldepart(), entry.getJob(), entry.getRank(), false, entry.getImageLinkOrg(),
						entry.getPresence(), entry.getFmcpresence(), entry.getMobilenumberview());
				
				UCService.presenceStore.addMember( ((RosterGroup)data).getName(), item);
            }
        }
        Intent intent = new Intent();
        intent.setAction( "com.melrario.android.clovis.action.ROSTER_ADDED");
        MyApplication.getAppContext().sendBroadcast(intent);
    }
    
	@Override
    public void entriesDeleted(Collection collection) {
    	for(Object user: collection) {
    		String username = (String)user;
    		UCService.presenceStore.removeMemberFromGroups( username);
    	}
    	Intent intent = new Intent();
		intent.setAction( "com.melrario.android.clovis.action.ROSTER_DELETE");
		MyApplication.getAppContext().sendBroadcast(intent);
    }
	
	@Override
	public void entriesUpdated(Collection collection) {
		Intent intent = new Intent();
		intent.setAction( "com.melrario.android.clovis.action.ROSTER_UPDATE");
		MyApplication.getAppContext().sendBroadcast(intent);
	}
		
	@Override
    public void presenceChanged(Presence paramPresence) {
    }
    
}
