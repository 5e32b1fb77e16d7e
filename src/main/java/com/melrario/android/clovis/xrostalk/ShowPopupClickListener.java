/*
 * Shows the adapter's shared web popup below the clicked view. The room key comes from the sibling
 * TextView tagged ll_me_text_key and fills UCService.photoUrl together with the login token. If
 * the popup is already showing, the click is only logged.
 */
package com.melrario.android.clovis.xrostalk;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

class ShowPopupClickListener implements View.OnClickListener {
	
	final ChatMessageAdapter host;
	
	ShowPopupClickListener(final ChatMessageAdapter host) {
		this.host = host;
	}
	
	@Override
	public void onClick(final View v) {
		if (!host.webPopup.isShowing()) {
			int pop_offset_y = 0;
			int[] loc_int = new int[2];
			v.getLocationOnScreen(loc_int);
			// Below mode 500 the code uses 400 and an x shift of -200, otherwise 500 and -300.
			if (UCService.mode < 500) {	        							
				// For example, a top of 800 with state 1000 gives 1200, so the popup is lifted by
				// -200.
				if (loc_int[1] + 400 > UCService.state) {
					pop_offset_y = UCService.state - (loc_int[1] + 400);
				}
				host.webPopup.showAsDropDown(v, - 200, pop_offset_y);
			} else {
				if (loc_int[1] + 500 > UCService.state) {
					pop_offset_y = UCService.state - (loc_int[1] + 500);
				}
				host.webPopup.showAsDropDown(v, - 300, pop_offset_y);	        							
			}	
			
			try {
				// The parent must contain the tagged TextView. A failed cast or lookup is caught
				// and printed while the popup stays shown.
				final String roomidx2 = ((TextView) ((View) v.getParent()).findViewWithTag("ll_me_text_key")).getText().toString();
				final String url = UCService.photoUrl.replace("[%roomidx%]", roomidx2).replace("[%logintoken%]", UCService.loginToken);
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
