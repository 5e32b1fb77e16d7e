/*
 * On a click, shows the adapter's shared web popup below the clicked view. It then loads
 * UCService.photoUrl with the cursor's "key" column and the login token filled in. A click while
 * the popup is already showing only logs.
 */
package com.melrario.android.clovis.xrostalk;

import android.database.Cursor;
import android.util.Log;
import android.view.View;

class KeyLoadClickListener implements View.OnClickListener {

	private final Cursor cursor;
	final ChatMessageAdapter host;
	
	KeyLoadClickListener(final ChatMessageAdapter host,final Cursor cursor) {
		this.host = host;
		this.cursor = cursor;
	}

	@Override
	public void onClick(final View v) {
		if (!host.webPopup.isShowing()) {
			int pop_offset_y = 0;
			int[] loc_int = new int[2];
			v.getLocationOnScreen(loc_int);
			// Below mode 500 the code uses 400 for the overflow check and -200 for the x offset.
			// Otherwise it uses 500 and -300.
			if (UCService.mode < 500) {
				// If the view's top y plus 400 passes UCService.state, the popup moves up by the
				// excess. For example, a top of 900 with state 1000 gives 1300 > 1000, so the
				// offset is -300.
				if (loc_int[1] + 400 > UCService.state) {
					pop_offset_y = UCService.state - (loc_int[1] + 400);
				}
				host.webPopup.showAsDropDown(v, -200, pop_offset_y);
			} else {
				if (loc_int[1] + 500 > UCService.state) {
					pop_offset_y = UCService.state - (loc_int[1] + 500);
				}
				host.webPopup.showAsDropDown(v, -300, pop_offset_y);
			}

			try {		        		
				// Reads the cursor at whatever row it holds at click time. The popup is already
				// shown, so an exception only prints its message and no page loads.
				final String keyIDX = cursor.getString(cursor.getColumnIndex("key"));		            
				final String url = UCService.photoUrl.replace("[%roomidx%]",keyIDX).replace("[%logintoken%]",UCService.loginToken);
				host.webBrowser.loadUrl(url);
			}
			catch (final Exception e){
				System.out.println(e.getMessage());
			}		        			        	
		} else {
			Log.i("CFX_CLICK_CHECK", "CLICK is show");
		}
	}
}
