/*
 * On a click in a file message, reads the file name, size and URL from sibling TextViews tagged in
 * the same parent. It passes all three to the chat screen's message dialog.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class FileLinkClickListener2 implements View.OnClickListener {
	
	final ChatMessageAdapter host;
	
	FileLinkClickListener2(ChatMessageAdapter host) {
		this.host = host;
	}
	
	@Override
	public void onClick(final View v) {
		// The clicked view's parent must be a LinearLayout holding the three tagged TextViews.
		final LinearLayout fileParent = (LinearLayout) v.getParent();
		final String fileName = ((TextView) fileParent.findViewWithTag("ll_me_file_filename")).getText().toString();
		final String fileSize = ((TextView) fileParent.findViewWithTag("ll_me_file_filesize")).getText().toString();
		final String weburl = ((TextView) fileParent.findViewWithTag("ll_me_file_fileurl")).getText().toString();
		UCService.chatScreen.showMessageDialog(fileName, fileSize, weburl);
	}
}
