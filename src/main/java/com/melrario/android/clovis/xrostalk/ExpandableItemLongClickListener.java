/*
 * Handles long presses on the favorites expandable list. The flat row position is turned into a
 * packed position. A child row then opens the person dialog, and a group row opens the group
 * dialog unless its title equals UCService.myGroupTitle, in which case only a toast is shown.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Toast;

class ExpandableItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final FavoritesPagerAdapter outer;
    ExpandableItemLongClickListener(FavoritesPagerAdapter outer){
        this.outer = outer;
    }

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		ExpandableListView expView = (ExpandableListView) parent;
		// position counts flat visible rows, so it must be packed before the group and child kinds
		// can be told apart.
		long   pos = expView.getExpandableListPosition(position);
		final int groupPosition = ExpandableListView.getPackedPositionGroup(pos);

		switch (ExpandableListView.getPackedPositionType(pos)) {
		case ExpandableListView.PACKED_POSITION_TYPE_CHILD:
			// The list's own adapter is indexed by the flat position, so the raw position is used
			// here, not the child index.
			ListItem item = (ListItem)((Adapter) parent.getAdapter()).getItem(position);
			outer.favorites.showPersonDialog(groupPosition, item);
			break;

		case ExpandableListView.PACKED_POSITION_TYPE_GROUP:
			ContactGroup group = (ContactGroup) ((Adapter) parent.getAdapter()).getItem(position);
			if(!group.title.equals(UCService.myGroupTitle))//나의 구성원일 경우는 대화방 생성못하도록
				outer.favorites.showGroupDialog(group);
			else
				Toast.makeText(outer.favorites, outer.favorites.getResources().getString(R.string.tong_msg143),   Toast.LENGTH_SHORT).show();
			break;
			
		// Rows with no group or child meaning, such as packed type NULL, are ignored.
		default:
			break;
		}

		// Returning true consumes the long press in every case, so no click follows it.
		return true;
	}
}
