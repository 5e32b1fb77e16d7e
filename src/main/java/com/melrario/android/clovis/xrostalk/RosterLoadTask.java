package com.melrario.android.clovis.xrostalk;

import android.content.Intent;
import android.database.Cursor;

import java.util.Collection;

import b.b.protocol.aa;
import b.b.protocol.ab;

/**
 * Builds presenceStore from stored groups and the XMPP roster, broadcasts ROSTER_SET_COMPLITE,
 * then sets foreground.
 */
class RosterLoadTask implements Runnable {
	
	@Override
	public void run() {
		Cursor groupCursor = UCService.cidDb.getGroups();
		// A null cursor from a failed query skips the stored groups entirely.
		if( groupCursor != null) {
			
			while( groupCursor.moveToNext()) {
				int nameIdx = groupCursor.getColumnIndex( "name");
				UCService.presenceStore.addGroup( groupCursor.getString(nameIdx));
			}
		}
		// The default group is created through xmppConnection only when the lookup returns null.
		// presenceStore gets it in either case.
		if(UCService.xmppConnection.k().d(UCService.defaultGroupName) == null) {
			UCService.xmppConnection.k().a( UCService.defaultGroupName);
		}
		UCService.presenceStore.addGroup( UCService.defaultGroupName);
	
		//디바이스에 저장된 group list 갱신
		Collection<aa> p = (Collection<aa>) UCService.xmppSession.c();
		for(aa data: p) {
			// Entries with no groups are filed under defaultGroupName.
			if(data.B().size() <= 0) {
				ListItem item = new ListItem(data.a(), data.b(), data.x(), data.d(), data.c(), data.f(),
						data.w(), data.g(), data.g(), data.h(), data.i(),
						data.j(), data.k(), data.l(), data.m(), data.n(), data.o(), data.p(), data.q(),
						data.r(), data.s(), data.t(), data.u(), data.v(), false, data.e(),
						data.y(), data.z(), data.A());
				
				UCService.presenceStore.addEntry( UCService.defaultGroupName,  item);
			} else {
				Collection<ab> groups = (Collection<ab>) data.B();
				// An entry in several groups is added once per group, each time with a new
				// ListItem.
				for(ab g: groups) {
					UCService.presenceStore.addGroup(g.a());
					
					ListItem item = new ListItem(data.a(), data.b(), data.x(), data.d(), data.c(), data.f(),
							data.w(), data.g(), data.g(), data.h(), data.i(),
							data.j(), data.k(), data.l(), data.m(), data.n(), data.o(), data.p(), data.q(),
							data.r(), data.s(), data.t(), data.u(), data.v(), false, data.e(),
							data.y(), data.z(), data.A());
					
					UCService.presenceStore.addEntry( g.a(), item);
				}
			}
		}
		Intent intent = new Intent();
		intent.setAction( "com.melrario.android.clovis.action.ROSTER_SET_COMPLITE");
		MyApplication.getAppContext().sendBroadcast(intent);
		
		// Set only after the broadcast has been sent.
		UCService.foreground = true;
	}
}
