/*
 * Handles taps in the member-search result list. A row whose jid is the marker "group" opens that
 * folder by its display name; any other row opens lo_person_detail for the member, with a slide
 * transition.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final lo_search_member owner;

    SearchItemClickListener(lo_search_member searchMember)
    {
        owner = searchMember;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        ListItem item = (ListItem)adapterview.getAdapter().getItem(i);
        if (item.jid.equals("group"))
            owner.enterFolder(item.displayName);
        else
        {
            Intent intent = new Intent(owner, lo_person_detail.class);
            intent.putExtra("jid", item.jid);
            intent.putExtra("mobilenumberview", item.mobileNumberView);
            // Only "N" means not installed; any other value sends install=true.
            if (item.installFlag.equals("N"))
                intent.putExtra("install", false);
            else
                intent.putExtra("install", true);
            intent.putExtra("presence", "0");
            intent.putExtra("fmcpresence", "on");
            owner.startActivity(intent);
            owner.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
}
