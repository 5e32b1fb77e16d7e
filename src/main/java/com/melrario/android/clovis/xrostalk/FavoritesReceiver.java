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
			if (owner.favAdapter != null) {
				owner.favAdapter.notifyDataSetChanged();
			}
		}
		else if ( intent.getAction().equals("com.melrario.android.clovis.action.REFRESH_WEB_FAV") ){
		}
	    else if ( intent.getAction().equals("com.melrario.android.clovis.action.ROSTER_ADDED") ){
	    	if (owner.favAdapter != null) {
				owner.favAdapter.notifyDataSetChanged();
			}
	    } else if ( intent.getAction().equals("com.melrario.android.clovis.action.ROSTER_DELETE") ){
	    	if (owner.favAdapter != null) {
				owner.favAdapter.notifyDataSetChanged();
			}
	    } else if ( intent.getAction().equals("com.melrario.android.clovis.action.ROSTER_UPDATE") ){
	    	if (owner.favAdapter != null) {
				owner.favAdapter.notifyDataSetChanged();
			}
	    } else if ( intent.getAction().equals("com.melrario.android.clovis.action.GROUP_RENAME") ){
	    	if (owner.favAdapter != null) {
				owner.favAdapter.notifyDataSetChanged();
			}
	    } else if ( intent.getAction().equals("com.melrario.android.clovis.action.ROSTER_SET_COMPLITE") ){
	    	// Acts only while the progress dialog exists: it redraws the list, then closes that
	    	// dialog.
	    	if (owner.progressDialog != null) {
	    		if (owner.favAdapter != null) {
					owner.favAdapter.notifyDataSetChanged();
				}
				owner.progressDialog.cancel();
			}	    	
	    } else if ( intent.getAction().equals("com.melrario.android.clovis.action.LISTTAB_CLICK")) {
	    	// A status of "none" does nothing. Otherwise the tab whose tag equals the status is
	    	// selected: page 0 for listRadioFirst, page 1 for listRadioSecond.
	    	String str = owner.prefStore.getGuiListTabClick();
	    	if(str.equals("none")) { }
	    	else if(owner.listRadioFirst.getTag().equals(str)) {
	    		owner.pager.setCurrentItem(0);
	    		// Tag "list_fav" shows the favorites buttons and "list_org" the org buttons, with the
	    		// other hidden.
	    		if(owner.listRadioFirst.getTag().equals("list_fav")) {
					owner.homeButton.setVisibility(View.GONE);
	    			owner.addGroupButton.setVisibility(View.VISIBLE);    			
	    		} else if(owner.listRadioFirst.getTag().equals("list_org")) {   			
	    			owner.addGroupButton.setVisibility(View.GONE);    			
	    			owner.homeButton.setVisibility(View.VISIBLE);			
	    		}
	    		// The pages are rebuilt only for the first tab, and only while UCService.flagT is set.
	    		if (UCService.flagT) {
	    			owner.refresh();
	    		}  		
	    	}
	    	else if(owner.listRadioSecond.getTag().equals(str)) {
	    		owner.pager.setCurrentItem(1);
	    		if(owner.listRadioSecond.getTag().equals("list_fav")) {
					owner.homeButton.setVisibility(View.GONE);
	    			owner.addGroupButton.setVisibility(View.VISIBLE);    			
	    		} else if(owner.listRadioSecond.getTag().equals("list_org")) {   			
	    			owner.addGroupButton.setVisibility(View.GONE);    			
	    			owner.homeButton.setVisibility(View.VISIBLE);			
	    		}
	    	}
	    }
	}
}
