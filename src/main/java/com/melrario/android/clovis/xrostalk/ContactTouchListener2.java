/*
 * Opens the contact detail screen when a touch on a chat row is released. The jid is passed with
 * anything after its last slash cut off, together with fixed display extras. If a chat screen is
 * set, its slide transition is then applied.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

class ContactTouchListener2 implements View.OnTouchListener {

	final ChatMessageAdapter host;
	private final String jid;
	
	ContactTouchListener2(final ChatMessageAdapter host,final String jid) {
		this.host = host;		
		this.jid = jid;	
	}

	@Override
	public boolean onTouch(final View view, final MotionEvent event) {
		switch(event.getAction()) {
			case MotionEvent.ACTION_UP:
		    	Intent detailIntent = new Intent(view.getContext(),lo_person_detail.class);
		    	// Cuts at the last '/', so "a@b/phone" becomes "a@b". The idx > 0 test keeps the
		    	// whole string when there is no slash or the slash is the first character.
		    	final int idx = jid.lastIndexOf("/");
				String to1 = jid;
		    	if (idx > 0) {
		    		to1 = jid.substring(0, idx);
		        }		    	
		    	detailIntent.putExtra("jid", to1);    	
		    	detailIntent.putExtra("install", true);
		    	detailIntent.putExtra("mobilenumberview", "Y");
		    	detailIntent.putExtra("presence", "0");
		    	detailIntent.putExtra("fmcpresence", "on");
		    	UCService.active = true;
		    	view.getContext().startActivity(detailIntent);						        	
		    	
		    	if (UCService.chatScreen != null) {
		    		UCService.chatScreen.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		    	}
		    	break;
			default:
				break;		    	
		}		
		// Returning false leaves the touch unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
