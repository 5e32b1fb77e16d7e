/*
 * When a favorites group is expanded and has no members yet, switches the screen into group
 * navigation and starts loading that group's members.
 */
package com.melrario.android.clovis.xrostalk;

import android.widget.ExpandableListView;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final FavoritesPagerAdapter outer;
    GroupExpandListener(FavoritesPagerAdapter outer){
        this.outer = outer;
    }
	
	@Override
	public void onGroupExpand(int groupPosition) {
		// Any exception thrown on this path is discarded, and the expand goes ahead.
		try {
			ContactGroup group = UCService.presenceStore.getGroup(groupPosition);
			// Groups that already have members expand without a reload.
			if(group.members.size() <= 0) {
				outer.favorites.navMode = 1;
				outer.favorites.currentName = group.title;
				outer.favorites.currentKey = group.key;
				outer.favorites.prefStore.setSearchType(2);
				outer.favorites.progressDialog.show();
				// Load mode 2 is paired with search type 2 and uses currentKey taken from the
				// group.
				outer.favorites.loadList(2,outer.favorites.currentKey);			
			}
		}catch(Exception e) { }
	}
}
