/*
 * Keeps the tab bar in step with the pager. Selecting page N checks the Nth radio button in
 * lo_sns.tabGroup and swaps which tab label is black or white. It also reloads the memo list when
 * the selected button is tagged sns_memo.
 */
package com.melrario.android.clovis.xrostalk;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

class SnsPageChangeListener implements ViewPager.OnPageChangeListener{
	final lo_sns sns;
	SnsPageChangeListener(lo_sns sns){
		this.sns = sns;
	}
	@Override
	public void onPageSelected(int arg0) {
		RadioButton rb = (RadioButton) sns.tabGroup.getChildAt(arg0);
	    rb.setChecked(true);
	    
		// On page 1 the message tab label turns black and the memo label white; on any other page
		// the colours are swapped.
		if(arg0==1){
			sns.messageTab.setTextColor(Color.parseColor("#000000"));
			sns.memoTab.setTextColor(Color.parseColor("#ffffff"));
			
 			if(rb.getTag().equals("sns_memo")){
 				// The null check skips the reload while no memo list view has been built yet.
 				if(sns.listView != null){
					UCService.memoDb.loadMemos(sns.items);
					sns.itemAdapter.notifyDataSetChanged();
					sns.listView.setAdapter(sns.itemAdapter);
	 				sns.updateListEmptyView();
 				}
 			}
		}else{
			sns.messageTab.setTextColor(Color.parseColor("#ffffff"));
			sns.memoTab.setTextColor(Color.parseColor("#000000"));
			
 			if(rb.getTag().equals("sns_memo")){
 				if(sns.listView != null){
					UCService.memoDb.loadMemos(sns.items);
					sns.itemAdapter.notifyDataSetChanged();
					sns.listView.setAdapter(sns.itemAdapter);
	 				sns.updateListEmptyView();
 				}
 			}
			
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
}
