package com.melrario.android.clovis.xrostalk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 
 * Broadcast Receiver of Favorites Screen
 *
 */
class FavoritesReceiver extends BroadcastReceiver {
	
	final lo_favorites owner;
	
	FavoritesReceiver(lo_favorites activity){
		this.owner = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// START_APPLICATION rebuilds the screen. The roster and presence actions only redraw the
		// list, and only once its adapter exists.
		if ( intent.getAction().equals("com.melrario.android.clovis.action.START_APPLICATION") ){
			owner.refresh();
		} else if ( intent.getAction().equals("com.melrario.android.clovis.action.PRESENCE_UPDATE") ){
			if (owner.listAdapter != null) {
				owner.listAdapter.notifyDataSetChanged();
			}
		}
		else if ( intent.getAction().equals("com.melrario.android.clovis.action.REFRESH_WEB_FAV") ){
		}
	    else if ( intent.getAction().equals("com.melrario.android.clovis.action.ROSTER_ADDED") ){
	    	if (owner.listAdapter != null) {
				owner.listAdapter.notifyDataSetChanged();
			}
	    } else if ( intent.getAction().equals("com.melrario.android.clovis.action.ROSTER_DELETE") ){
	    	if (owner.listAdapter != null) {
				owner.listAdapter.notifyDataSetChanged();
			}
	    } else if ( intent.getAction().equals("com.melrario.android.clovis.action.ROSTER_UPDATE") ){
	    	if (owner.listAdapter != null) {
				owner.listAdapter.notifyDataSetChanged();
			}
	    } else if ( intent.getAction().equals("com.melrario.android.clovis.action.GROUP_RENAME") ){
	    	if (owner.listAdapter != null) {
				owner.listAdapter.notifyDataSetChanged();
			}
	    } else if ( intent.getAction().equals("com.melrario.android.clovis.action.ROSTER_SET_COMPLITE") ){
	    	// Acts only while a roster dialog exists: it redraws the list, then closes that
	    	// dialog.
	    	if (owner.rosterDialog != null) {
	    		if (owner.listAdapter != null) {
					owner.listAdapter.notifyDataSetChanged();
				}
				owner.rosterDialog.cancel();
			}	    	
	    } else if ( intent.getAction().equals("com.melrario.android.clovis.action.LISTTAB_CLICK")) {
	    	// A status of "none" does nothing. Otherwise the tab whose tag equals the status is
	    	// selected: page 0 for favTab, page 1 for orgTab.
	    	String str = owner.fmcStatus.getStatus();
	    	if(str.equals("none")) { }
	    	else if(owner.favTab.getTag().equals(str)) {
	    		owner.tabPager.setCurrentItem(0);
	    		// Tag "list_fav" shows the favorites list and "list_org" the org list, with the
	    		// other list hidden.
	    		if(owner.favTab.getTag().equals("list_fav")) {
					owner.orgList.setVisibility(View.GONE);
	    			owner.favList.setVisibility(View.VISIBLE);    			
	    		} else if(owner.favTab.getTag().equals("list_org")) {   			
	    			owner.favList.setVisibility(View.GONE);    			
	    			owner.orgList.setVisibility(View.VISIBLE);			
	    		}
	    		// Tabs are rebuilt only for the first tab, and only while UCService.flagT is set.
	    		if (UCService.flagT) {
	    			owner.refreshTabs();
	    		}  		
	    	}
	    	else if(owner.orgTab.getTag().equals(str)) {
	    		owner.tabPager.setCurrentItem(1);
	    		if(owner.orgTab.getTag().equals("list_fav")) {
					owner.orgList.setVisibility(View.GONE);
	    			owner.favList.setVisibility(View.VISIBLE);    			
	    		} else if(owner.orgTab.getTag().equals("list_org")) {   			
	    			owner.favList.setVisibility(View.GONE);    			
	    			owner.orgList.setVisibility(View.VISIBLE);			
	    		}
	    	}
	    }
	}
}
