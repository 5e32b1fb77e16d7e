package com.melrario.android.clovis.xrostalk;

import android.widget.ExpandableListView;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final PagerAdapter outer;
    GroupExpandListener(PagerAdapter outer){
        this.outer = outer;
    }
	
	@Override
	public void onGroupExpand(int groupPosition) {
		try {
			GroupItem group = UCService.presenceStore.getGroup(groupPosition);
			if(group.members.size() <= 0) {
				outer.favorites.searchMode = 1;
				outer.favorites.selectedGroupTitle = group.title;
				outer.favorites.selectedGroupKey = group.key;
				outer.favorites.requestHandler.setRequestType(2);
				outer.favorites.progressDialog.show();
				outer.favorites.search(2,outer.favorites.selectedGroupKey);			
			}
		}catch(Exception e) { }
	}
}
