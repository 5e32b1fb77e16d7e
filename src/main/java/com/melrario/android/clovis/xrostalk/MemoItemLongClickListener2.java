/*
 * On a long press in the memo list, looks up the MemoItem at that position and hands it to
 * lo_sns.showMemoDialog.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

class MemoItemLongClickListener2 implements AdapterView.OnItemLongClickListener{
	final SnsPagerAdapter pagerAdapter;
	MemoItemLongClickListener2(SnsPagerAdapter pagerAdapter){
		this.pagerAdapter = pagerAdapter;
	}
	@Override
	public boolean onItemLongClick(AdapterView parent,final View view, int position,long id) {
		MemoItem memoItem = ((MemoItem) ((Adapter)parent.getAdapter()).getItem(position));
		pagerAdapter.sns.showMemoDialog(memoItem);
	 	// Returning true consumes the long press, so no ordinary item click fires after it.
	 	return true;    	
	}
}
