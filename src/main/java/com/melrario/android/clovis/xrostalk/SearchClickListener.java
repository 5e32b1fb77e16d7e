/*
 * Confirms the current selection on the member-search screen when its button is clicked, by
 * calling owner.confirmSelection.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

class SearchClickListener
    implements android.view.View.OnClickListener
{

    final lo_search_member owner;

    SearchClickListener(lo_search_member searchMember)
    {
        owner = searchMember;
    }

    public void onClick(View view)
    {
        owner.confirmSelection();
    }
}
