/*
 * Bottom popup offering view and delete actions for one memo. The caller stores the memo with
 * setMemo before showing the popup; each button routes that memo to lo_sns and then hides
 * sns.memoDialog.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class RecordMemoPopup extends Dialog implements android.view.View.OnClickListener{
	MemoItem memo;
	final lo_sns sns;
	public RecordMemoPopup(lo_sns sns,Context context, int theme) {
		super(context, theme);
		this.sns = sns;
		setContentView(R.layout.dialog_record_memo_popup);
		findViewById(R.id.record_memo_popup_view).setOnClickListener(this);
		findViewById(R.id.record_memo_popup_delete).setOnClickListener(this);
	}
	
	/**
	 * Must be called before a button is tapped, otherwise onClick hands a null memo to lo_sns.
	 */
	void setMemo(MemoItem memo){
		this.memo = memo;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
        	case R.id.record_memo_popup_view:
        			sns.handleItemOpen(memo);
           		sns.memoDialog.hide();
        		break;
        		
		case R.id.record_memo_popup_delete:
				sns.refreshItemList(memo);
           		sns.memoDialog.hide();
				
				break;
		}
		
	}

}
