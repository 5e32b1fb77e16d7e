/*
 * Moves the lo_sns pager to page 0 or 1 when the first or second tab radio button is checked;
 * other groups and button ids are ignored.
 */
package com.melrario.android.clovis.xrostalk;

import android.widget.RadioGroup;

class SnsTabCheckListener implements RadioGroup.OnCheckedChangeListener{
	final lo_sns sns;
	SnsTabCheckListener(lo_sns sns){
		this.sns = sns;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) { 
		if(group == sns.tabGroup){		 		 
			switch (checkedId) {
			case R.id.lo_sns_rb_list1:
				sns.pager.setCurrentItem(0);
				break;
			case R.id.lo_sns_rb_list2:
				sns.pager.setCurrentItem(1);
				break;			
			}
		}
	}
}
