/*
 * Runs a search from the favorites search box. Every editor action first clears the paging state.
 * A search action with long enough input then hides the keyboard and calls loadList.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final FavoritesPagerAdapter outer;
    SearchEditorActionListener(FavoritesPagerAdapter outer){
        this.outer = outer;
    }

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		
		// The reset runs for every action, not only search, so paging restarts even when no search
		// follows.
		outer.favorites.searchListView.removeFooterView(outer.favorites.extraButton);
		outer.favorites.pageOffset = 0;	//로딩처리
		outer.favorites.totalSize = 0;	//비었음
		outer.favorites.itemCount = 0;
		
		// Any exception here is dropped, including an unsupported charset from getBytes.
		try{
			if(actionId == EditorInfo.IME_ACTION_SEARCH){
				InputMethodManager imm = (InputMethodManager) outer.favorites.getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(v.getWindowToken(),0); 
				
				// Input is measured in EUC-KR bytes. One Hangul syllable is 2 bytes and is
				// rejected, while "abc" (3 bytes) or two syllables (4 bytes) pass.
				if(v.getText().toString().getBytes("EUC-KR").length <= 2)
					Toast.makeText(outer.favorites, outer.favorites.getResources().getString(R.string.tong_msg84), Toast.LENGTH_SHORT).show();	
				else{
					outer.favorites.navMode = 0;
					outer.favorites.prefStore.setSearchType(3);
					outer.favorites.progressDialog.show();
					outer.favorites.loadList(1,v.getText().toString());
				}
			}
		}catch(Exception e){}
		
		// Returning false lets the editor's default action handling run too.
		return false;
	}
}
