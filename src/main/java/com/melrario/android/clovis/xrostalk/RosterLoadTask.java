/*
 * Fills the in-memory presence store in three steps. First come the group names saved on the
 * device, then the default group, then every roster entry in the session. Entries without groups
 * go into the default group. Entries with groups are added once per group, and each group is
 * registered before its member.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Intent;
import android.database.Cursor;

import java.util.Collection;

import b.b.protocol.RosterEntry;
import b.b.protocol.RosterGroup;

/**
 * Builds presenceStore from stored groups and the XMPP roster, broadcasts ROSTER_SET_COMPLITE,
 * then sets rosterLoaded.
 */
class RosterLoadTask implements Runnable {
	
	@Override
	public void run() {
		Cursor groupCursor = UCService.cidDb.getGroups();
		// A null cursor skips the stored groups, and the roster is still loaded.
		if( groupCursor != null) {
			
			while( groupCursor.moveToNext()) {
				int nameIdx = groupCursor.getColumnIndex( "name");
				UCService.presenceStore.addGroup( groupCursor.getString(nameIdx));
			}
		}
		// Creation is checked first so the default group is created on the server roster only when
		// missing, while the local store gets it either way.
		if(UCService.xmppConnection.getRoster().getGroup(UCService.defaultGroupName) == null) {
			UCService.xmppConnection.getRoster().createGroup( UCService.defaultGroupName);
		}
		UCService.presenceStore.addGroup( UCService.defaultGroupName);
	
		//디바이스에 저장된 group list 갱신
		Collection<RosterEntry> p = (Collection<RosterEntry>) UCService.xmppSession.getEntries();
		for(RosterEntry data: p) {
			if(data.getGroups().size() <= 0) {
				ListItem item = new ListItem(data.getJid(), data.getName(), data.getUaSetting(), data.getImageLink(), data.getDepartName(), data.getPositionName(),
						data.getUcMessage(), data.getMobilePublic1(), data.getMobilePublic1(), data.getMobilePrivate1(), data.getMobilePrivate2(),
						data.getHomeNumber(), data.getOfficePublic(), data.getOfficePrivate(), data.getOfficeFax(), data.getG1(), data.getG2(), data.getEtc1(), data.getEtc2(),
						data.getEtc3(), data.getEmail(), data.getFulldepart(), data.getJob(), data.getRank(), false, data.getImageLinkOrg(),
						data.getPresence(), data.getFmcpresence(), data.getMobilenumberview());
				
				UCService.presenceStore.addMember( UCService.defaultGroupName,  item);
			} else {
				Collection<RosterGroup> groups = (Collection<RosterGroup>) data.getGroups();
				for(RosterGroup g: groups) {
					// The same group name can reach addGroup many times: once per member entry,
					// and again if it was among the stored groups.
					UCService.presenceStore.addGroup(g.getName());
					
					ListItem item = new ListItem(data.getJid(), data.getName(), data.getUaSetting(), data.getImageLink(), data.getDepartName(), data.getPositionName(),
							data.getUcMessage(), data.getMobilePublic1(), data.getMobilePublic1(), data.getMobilePrivate1(), data.getMobilePrivate2(),
							data.getHomeNumber(), data.getOfficePublic(), data.getOfficePrivate(), data.getOfficeFax(), data.getG1(), data.getG2(), data.getEtc1(), data.getEtc2(),
							data.getEtc3(), data.getEmail(), data.getFulldepart(), data.getJob(), data.getRank(), false, data.getImageLinkOrg(),
							data.getPresence(), data.getFmcpresence(), data.getMobilenumberview());
					
					UCService.presenceStore.addMember( g.getName(), item);
				}
			}
		}
		Intent intent = new Intent();
		intent.setAction( "com.melrario.android.clovis.action.ROSTER_SET_COMPLITE");
		MyApplication.getAppContext().sendBroadcast(intent);
		
		// Set only after the broadcast, so code that polls this flag sees a fully built store.
		UCService.rosterLoaded = true;
	}
}
