/*
 * Turns the codes posted by ImageDownloadTask into UI on lo_image_viewer: 1 shows loadingDialog,
 * and each of 2 to 5 cancels it and toasts the outcome. Codes outside 1 to 5 are ignored.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ImageViewerHandler extends Handler
{
	final lo_image_viewer view;

	ImageViewerHandler(lo_image_viewer view)
	{
		this.view = view;
	}

	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{// show loading dialog
		case 1:
			view.loadingDialog.show();
			break;
		case 2:
			// image saved: let the media scanner pick up the new file
			view.loadingDialog.cancel();
			Toast.makeText(
					view,
					view.getResources().getString(
							R.string.tong_msg63),
					Toast.LENGTH_SHORT).show();
			Uri uri = Uri.parse("file://" + view.pendingUrl);

			Intent intent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(uri);
			view.sendBroadcast(intent);
			break;
		case 3:
			view.loadingDialog.cancel();
			// The failure toast joins two string resources with a line break.
			Toast.makeText(
					view,
					view.getResources().getString(R.string.tong_msg64)
							+ "\r\n"
							+ view.getResources().getString(
									R.string.tong_network_check),
					Toast.LENGTH_SHORT).show();
			break;
		case 4:
			view.loadingDialog.cancel();
			Toast.makeText(view, "SD Card is not mounted",
					Toast.LENGTH_SHORT).show();
			break;
		case 5:
			view.loadingDialog.cancel();
			Toast.makeText(view, "Path to file could not be created",
					Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
