/*
 * Handles results from the member-search worker and timer threads on the UI thread. Code 1
 * navigates, codes 2, 5 and 7 close the progress dialog (2 also shows a network error), 6 shows
 * it, and 4 refreshes the view for the finished search.
 */
package com.melrario.android.clovis.xrostalk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SearchHandler extends Handler
{

    final lo_search_member owner;

    SearchHandler(lo_search_member searchMember)
    {
        super();
        owner = searchMember;
    }

    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 1:
            owner.navigate();
            break;

        case 2:
            Toast.makeText(owner, owner.getResources().getString(R.string.tong_network_check), 0).show();
            owner.progressDialog.cancel();
            break;

        case 4:
            owner.progressDialog.cancel();
            // Search type 2 is the group-member load started on group expansion, so the group
            // adapter and expansion state are refreshed instead of the result list.
            if (owner.settings.getSearchType() == 2)
            {
                owner.groupAdapter.notifyDataSetChanged();
                owner.updateGroupExpansion();
                break;
            }
            owner.searchResultAdapter.notifyDataSetChanged();
            // An empty keyword result shows a "no results" toast.
            if (UCService.memberList.size() <= 0)
                owner.showToast((CharSequence) owner.getResources().getString(R.string.tong_msg54));
            break;

        case 5:
            owner.progressDialog.cancel();
            break;

        case 6:
            owner.progressDialog.show();
            break;

        case 7:
            owner.progressDialog.cancel();
            break;

        default:
            break;
        }
    }
}
