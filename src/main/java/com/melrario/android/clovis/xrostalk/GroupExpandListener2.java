/*
 * Loads a contact group's members from the server the first time the group is expanded in the
 * member-search list. It switches the screen to folder mode, records the group title, sets search
 * type 2, and starts request 2 for that title. Any exception is swallowed, so a failed lookup
 * leaves the group as it was.
 */
package com.melrario.android.clovis.xrostalk;

import android.widget.ExpandableListView;

class GroupExpandListener2
    implements ExpandableListView.OnGroupExpandListener
{

    final lo_search_member owner;

    GroupExpandListener2(lo_search_member searchMember)
    {
        super();
        owner = searchMember;
    }

    public void onGroupExpand(int i)
    {
        try
        {
            ContactGroup contactgroup = UCService.presenceStore.getGroup(i);
            // Load the group's members on first expansion
            if (contactgroup.members.size() <= 0)
            {
                owner.mode = 1;
                owner.currentFolder = contactgroup.title;
                owner.settings.setSearchType(2);
                owner.progressDialog.show();
                owner.startRequest(2, owner.currentFolder);
            }
        }
        catch (Exception exception) { }
    }
}
