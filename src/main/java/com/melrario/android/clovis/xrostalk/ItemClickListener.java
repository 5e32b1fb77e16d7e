/*
 * On click, has the call log screen held in UCService delete the entry for the key given at
 * construction and refresh. Nothing happens when that screen is null.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

class ItemClickListener implements View.OnClickListener

{
	final CallLogAdapter owner;

	private final String itemKey ;

	ItemClickListener(CallLogAdapter adapter, String key) {
		owner = adapter;
		itemKey = key;
	}
	
	@Override
	public void onClick(View v) {
        if (UCService.callLogScreen != null) {
        	UCService.callLogScreen.deleteAndRefresh(itemKey);
        }
    }
}
