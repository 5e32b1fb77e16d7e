/*
 * Handles taps in the favorites flat list. Entries whose jid is the marker "group" enter that
 * group by display name, and all others open lo_person_detail with the member's details as extras.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final FavoritesPagerAdapter outer;
    ListItemClickListener(FavoritesPagerAdapter outer){
        this.outer = outer;
    }
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {		
		ListItem lt = (ListItem) ((Adapter) parent.getAdapter()).getItem(position);		
		//그룹 항목은 그룹 명함 표시
		if (lt.jid.equals("group")) { 
			// displayName and installFlag are passed on as they stand.
			outer.favorites.enterGroup(lt.displayName,lt.installFlag);
		}
		else {
			Intent intent = new Intent(outer.favorites, lo_person_detail.class);
			intent.putExtra("jid", lt.jid);
	        intent.putExtra("mobilenumberview", lt.mobileNumberView);
	        intent.putExtra("presence",lt.presence);//방원 presence 추가
	        intent.putExtra("fmcpresence",lt.fmcPresence);//방원 fmcpresence 추가
	        // Only "N" gives install=false; every other flag gives true.
	        if(lt.installFlag.equals("N"))
	        	intent.putExtra("install",false);//방원
	        else
	        	intent.putExtra("install",true);//방원
            // UCService.active is set before the detail screen starts.
            UCService.active = true;
	        outer.favorites.startActivity(intent);
		}
	}
}
