/*
 * Resets the member search: empties the search box, clears the shared UCService.memberList, and
 * tells the result adapter to redraw, leaving an empty list.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

class ClearClickListener
    implements android.view.View.OnClickListener
{

    final lo_search_member owner;

    ClearClickListener(lo_search_member searchMember)
    {
        owner = searchMember;
    }

    public void onClick(View view)
    {
        owner.searchEditText.setText("");
        UCService.memberList.clear();
        owner.searchResultAdapter.notifyDataSetChanged();
    }
}
