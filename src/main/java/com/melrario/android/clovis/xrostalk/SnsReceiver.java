/*
 * Updates the lo_sns count badges and reloads the memo list when a new-count refresh or an
 * incoming memo broadcast arrives. Which badge shows which count depends on its tag. The view
 * tagged sns_message displays UCService.retryCount, and the one tagged sns_memo displays
 * UCService.lastSent.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class SnsReceiver extends BroadcastReceiver{
	final lo_sns sns;
	SnsReceiver(lo_sns sns){
		this.sns = sns;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("com.melrario.android.clovis.action.REFRESH_SNS_NEWCOUNT")){
			// A count of 0 hides the badge; any other value shows it with the number, so
			// retryCount 3 shows "3" on the sns_message badge. messageCountView is checked first,
			// and memoCountView only when the first lacks the tag.
			if(UCService.retryCount == 0){
				if(sns.messageCountView.getTag().equals("sns_message"))
					sns.messageCountView.setVisibility(View.GONE);
				else
				if(sns.memoCountView.getTag().equals("sns_message"))
					sns.memoCountView.setVisibility(View.GONE);
			}else{
				if(sns.messageCountView.getTag().equals("sns_message")){
					sns.messageCountView.setVisibility(View.VISIBLE);
					sns.messageCountView.setText(Integer.toString(UCService.retryCount));
				}else
				if(sns.memoCountView.getTag().equals("sns_message")){
					sns.memoCountView.setVisibility(View.VISIBLE);
					sns.memoCountView.setText(Integer.toString(UCService.retryCount));
				}
			}
			
			if(UCService.lastSent == 0){			
				if(sns.messageCountView.getTag().equals("sns_memo"))
					sns.messageCountView.setVisibility(View.GONE);
				else
				if(sns.memoCountView.getTag().equals("sns_memo"))
					sns.memoCountView.setVisibility(View.GONE);
			}else{
				if(sns.messageCountView.getTag().equals("sns_memo")){
					sns.messageCountView.setVisibility(View.VISIBLE);
					sns.messageCountView.setText(Integer.toString(UCService.lastSent));
				}else
				if(sns.memoCountView.getTag().equals("sns_memo")){
					sns.memoCountView.setVisibility(View.VISIBLE);
					sns.memoCountView.setText(Integer.toString(UCService.lastSent));
				}
			}			
			// sns.items is refilled on every refresh. The list is re-bound only once the memo page
			// has created listView, and resetting the adapter makes it redraw from the reloaded
			// items.
			UCService.memoDb.loadMemos(sns.items);			
			if(sns.listView != null){
				sns.listView.setAdapter(sns.itemAdapter);
				sns.updateListEmptyView();
			}
		}else
		if(intent.getAction().equals("com.melrario.android.clovis.action.IN_MEMO_MESSAGE")){
			// An incoming memo reloads the memo list the same way but leaves the badges unchanged.
			UCService.memoDb.loadMemos(sns.items);
			if(sns.listView != null){
				sns.listView.setAdapter(sns.itemAdapter);
				sns.updateListEmptyView();
			}
		}				
		
	}
}
