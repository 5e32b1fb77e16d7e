/*
 * Opens the detail screen for a member tapped in the expandable group list. The member is looked
 * up by group and child index in the shared presence store and sent to lo_person_detail with a
 * slide transition.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

class ChildClickListener
    implements ExpandableListView.OnChildClickListener
{

    final lo_search_member owner;

    ChildClickListener(lo_search_member searchMember)
    {
        owner = searchMember;
    }

    /**
     * i is the group index and j the member index within UCService.presenceStore.selectedGroups.
     */
    public boolean onChildClick(ExpandableListView expandablelistview, View view, int i, int j, long l)
    {
        ListItem member = (ListItem)((ContactGroup)UCService.presenceStore.selectedGroups.get(i)).members.get(j);
        if (member != null)
        {
            Intent intent = new Intent(owner, lo_person_detail.class);
            intent.putExtra("jid", member.jid);
            intent.putExtra("mobilenumberview", member.mobileNumberView);
            // Only the exact value "N" counts as not installed; any other flag, including an empty
            // one, sends install=true.
            if (member.installFlag.equals("N"))
                intent.putExtra("install", false);
            else
                intent.putExtra("install", true);
            // Presence "0" and FMC presence "on" are fixed values here, not read from the member.
            intent.putExtra("presence", "0");
            intent.putExtra("fmcpresence", "on");
            owner.startActivity(intent);
            owner.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        return true;
    }
}
