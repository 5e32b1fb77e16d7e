/*
 * Starts a keyword member search when the keyboard's search action fires. It hides the keyboard,
 * rejects short input with a toast, and otherwise sets keyword mode and search type 3, shows the
 * progress dialog and starts request 1.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

class SearchEditorActionListener2
    implements android.widget.TextView.OnEditorActionListener
{

    final lo_search_member owner;

    SearchEditorActionListener2(lo_search_member searchMember)
    {
        super();
        owner = searchMember;
    }

    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        try
        {
            // 3 is the IME "search" action
            if (i == 3)
            {
                ((InputMethodManager)owner.getSystemService("input_method")).hideSoftInputFromWindow(textview.getWindowToken(), 0);
                // Length is counted in EUC-KR bytes, so one Korean character (2 bytes) or "ab" is
                // too short, while two Korean characters (4 bytes) or "abc" pass.
                if (textview.getText().toString().getBytes("EUC-KR").length <= 2)
                    Toast.makeText(owner, owner.getResources().getString(R.string.tong_msg84), 0).show();
                else
                {
                    owner.mode = 0;
                    owner.settings.setSearchType(3);
                    owner.progressDialog.show();
                    owner.startRequest(1, textview.getText().toString());
                }
            }
        }
        catch (Exception exception) { }
        // Returning false lets the editor's default action handling run as well.
        return false;
    }
}
