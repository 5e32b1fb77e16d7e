/*
 * Opens a memo tapped in the memo list after recording it as read, both through a UCService note
 * update and in UCService.memoDb.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

class MemoItemClickListener2 implements AdapterView.OnItemClickListener{
	final SnsPagerAdapter pagerAdapter;
	MemoItemClickListener2(SnsPagerAdapter pagerAdapter){
		this.pagerAdapter = pagerAdapter;
	}
	@Override
	public void onItemClick(AdapterView parent,final View view, int position,long id) {
		MemoItem memoItem = ((MemoItem) ((Adapter)parent.getAdapter()).getItem(position));
		// The note update is sent only for memos not already marked read, so repeat taps do not
		// resend it; the local mark-read and readState update still run on every tap.
		if(memoItem.readState!=1){
			UCService.sendNoteUpdate(memoItem.senderId,memoItem.memoKey,memoItem.realDate);	         			         			
		}		         	 
		UCService.memoDb.markRead(memoItem.senderId, Long.toString(memoItem.date));
		memoItem.readState = 1;
		// Rows whose senderName is exactly "me" open through openMemo; all other rows open through
		// openReceivedMemo.
		if(!memoItem.senderName.equals("me")){
			pagerAdapter.sns.openReceivedMemo(memoItem);
		}else{
			pagerAdapter.sns.openMemo(memoItem);
		}
	}
}
