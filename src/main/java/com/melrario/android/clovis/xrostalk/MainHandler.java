/*
 * Runs activity-side UI work chosen by message code: 0 toasts msg.obj, 1 reports a disconnect with
 * an error text, 2 and 4 both reset the session with the same error dialog, 3 shows a notice, 5
 * sends an FMC init for the saved account with "N", and 6 shows msg.obj as an error alert. Other
 * codes are ignored.
 */
package com.melrario.android.clovis.xrostalk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MainHandler extends Handler {
	
	final MainActivity activity;
	
	MainHandler(MainActivity ma) {
		activity = ma;
	}

	@Override
	public void handleMessage(Message msg) {
	
		switch (msg.what) {
		
			// msg.obj must be a String here and in case 6, or the cast throws.
			case 0:	// Toast message
				Toast.makeText(activity, (String)msg.obj, Toast.LENGTH_SHORT).show();
				break;
			
			case 1:	{
						String disconnMsg = activity.getResources().getString(R.string.tong_msg46);
						String errorMsg = activity.getResources().getString(R.string.tong_msg73);
						activity.handleErrorOrExit(disconnMsg, errorMsg);
					}
					
					break;
					
			case 2:
					String message = activity.getResources().getString(R.string.tong_msg134);
					activity.resetSessionAndShowDialog("error", message);
					
					break;
			      	
			case 3:
	            	activity.noticeDialog.showMessage(activity.getResources().getString(R.string.tong_msg23));
	            	activity.noticeDialog.show();
	            	
					break;
					
			case 4:
					message = activity.getResources().getString(R.string.tong_msg134);
					activity.resetSessionAndShowDialog("error", message);
					
					break;
			
			case 5:	UCService.sendFmcInit(activity.prefs.getAccount(), "N");
					break;
					
			case 6:	String errorMessage = (String)msg.obj;
					activity.showErrorAlert(errorMessage);
					
					break;
		}
	}
}
