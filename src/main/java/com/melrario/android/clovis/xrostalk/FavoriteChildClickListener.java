/*
 * Opens the lo_person_detail screen for a tapped child row in the favorites list. The member's
 * jid, mobile-number view, presence, fmcPresence and install flag are passed as extras.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

class FavoriteChildClickListener implements ExpandableListView.OnChildClickListener {
    final FavoritesPagerAdapter outer;
    FavoriteChildClickListener(FavoritesPagerAdapter outer){
        this.outer = outer;
    }
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The member is read from UCService.presenceStore.groups rather than from the adapter, so
        // the list must show groups and members in that store's order.
        ListItem  lt = (ListItem) ((ContactGroup) UCService.presenceStore.groups.get(groupPosition)).members.get(childPosition);
        if(lt != null) {
	        Intent intent = new Intent(outer.favorites, lo_person_detail.class);//명함윈도우오픈
	        intent.putExtra("jid", lt.jid);
	        intent.putExtra("mobilenumberview", lt.mobileNumberView);
	        intent.putExtra("presence",lt.presence);//방원 presence 추가
	        intent.putExtra("fmcpresence",lt.fmcPresence);//방원 fmcpresence 추가
	        // Only the exact flag "N" gives install=false; any other flag gives true.
	        if(lt.installFlag.equals("N"))
	        	intent.putExtra("install",false);//방원
	        else
	        	intent.putExtra("install",true);//방원
            UCService.active = true;
	        outer.favorites.startActivity(intent);
        }
		// Returns true to mark the click as handled.
		return true;
	}
}
