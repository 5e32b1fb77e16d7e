package com.melrario.android.clovis.xrostalk;

import android.content.Intent;

import java.util.Collection;

import b.b.protocol.aa;
import b.b.protocol.ab;
import b.b.protocol.ac;
import b.b.protocol.u;
import app.xmpp.query.ao;

/**
 * Mirrors roster changes into presenceStore and broadcasts one action per kind of change.
 */
class RosterListener implements ac {
	private final u roster;
	
	RosterListener( u roster) {
		this.roster = roster;
	}

	@Override
	public void a(Collection collection) {
        for(Object g: collection) {
        	aa entry = roster.b((String)g);    
        	Collection p = entry.B();
        	for(Object data: p) {
        		ListItem item = new ListItem( entry.a(), entry.b(), entry.x(), entry.d(), entry.c(), entry.f(),
						entry.w(), entry.g(), entry.g(), entry.h(), entry.i(),
						entry.j(), entry.k(), entry.l(), entry.m(), entry.n(), entry.o(), entry.p(), entry.q(),
						entry.r(), entry.s(), entry.t(), entry.u(), entry.v(), false, entry.e(),
						entry.y(), entry.z(), entry.A());
				
				UCService.presenceStore.addEntry( ((ab)data).a(), item);
            }
        }
        Intent intent = new Intent();
        intent.setAction( "com.melrario.android.clovis.action.ROSTER_ADDED");
        MyApplication.getAppContext().sendBroadcast(intent);
    }
    
	@Override
    public void b(Collection collection) {
    	// Removes each user by name. ROSTER_DELETE is broadcast once, even for an empty
    	// collection.
    	for(Object user: collection) {
    		String username = (String)user;
    		UCService.presenceStore.removeEntry( username);
    	}
    	Intent intent = new Intent();
		intent.setAction( "com.melrario.android.clovis.action.ROSTER_DELETE");
		MyApplication.getAppContext().sendBroadcast(intent);
    }
	
	@Override
	public void c(Collection collection) {
		Intent intent = new Intent();
		intent.setAction( "com.melrario.android.clovis.action.ROSTER_UPDATE");
		MyApplication.getAppContext().sendBroadcast(intent);
	}
		
	@Override
    public void a(ao paramPresence) {
    }
    
}
