/*
 * Checks the PIN each time the fourth field of SetPasswordDialog changes, and drives the dialog's
 * mode, firstEntry, firstPassword and failedAttempts. In mode 0 a new PIN is first screened for
 * repeated digits and straight runs. Modes 0 and 2 form an enter-and-confirm flow that saves the
 * PIN to prefs, while mode 1 checks the PIN against the saved one. A correct PIN hides the unlock
 * dialog, sends code 119 to the service and requests the note chat list.
 */
package com.melrario.android.clovis.xrostalk;

import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

class PasswordInputWatcher implements TextWatcher {
	
	final SetPasswordDialog dialog;
	
	PasswordInputWatcher(SetPasswordDialog spd) {
		dialog = spd;
	}
	
	@Override
	public void afterTextChanged(Editable editable) {       
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {       
		
		// Every reset below clears field 4 with setText(""), which calls this watcher again. This
		// empty-field check makes that nested call do nothing.
		if (dialog.passwordField4.getText().toString().length() > 0) {
		
	        // firstTwo holds fields 1 to 3 joined, e.g. "123".
	        String firstTwo = dialog.passwordField1.getText().toString() + dialog.passwordField2.getText().toString() + dialog.passwordField3.getText().toString();
	       
	        if (dialog.mode == 0) {
	       	  
	            String p1 = dialog.passwordField1.getText().toString();
	            String p2 = dialog.passwordField2.getText().toString();
	            String p3 = dialog.passwordField3.getText().toString();
	            
	            // The two tables are paired by index: a three-digit prefix in sets1 and the
	            // four-digit run it completes in sets2. The first eight pairs ascend and the rest
	            // descend, with 9 and 0 adjacent.
	            String sets1[] = { "012", "123", "234", "345", "456", "567", "678", "789",
	         	                  "098", "987", "876", "765", "654", "543", "432", "321" };
	            
	            String sets2[] = { "0123", "1234", "2345", "3456", "4567", "5678", "6789", "7890",
				                      "0987", "9876", "8765", "7654", "6543", "5432", "4321", "3210" };
	            
	            // Rejects a PIN whose fourth digit equals the first when the first also equals the
	            // second or third, e.g. 1-1-1-1 or 1-2-1-1.
	            if ((p1.equals(p2)) || (p1.equals(p3))) {
	         	   if (dialog.passwordField4.getText().toString().equals(p1)) {
	     	            Toast.makeText(dialog.activity, dialog.activity.getResources().getString(R.string.tong_msg_same_number), Toast.LENGTH_SHORT).show();
	         	        dialog.passwordField1.setText("");
	     		         dialog.passwordField2.setText("");
	         	        dialog.passwordField3.setText("");
	         	        dialog.passwordField4.setText("");
	         	      
	         	        dialog.passwordField1.setFocusable(true);
	         	        dialog.passwordField1.setFocusableInTouchMode(true);
	         	        dialog.passwordField1.requestFocus();
	         	   
	     		        return;
	         	   }
	         	   
	            } else if (p2.equals(p3)) {
	         	   // Reached only when the first digit differs from the second and third. Rejects
	         	   // the PIN when digits 2 to 4 are all equal, e.g. 5-7-7-7.
	         	   if (dialog.passwordField4.getText().toString().equals(p2)) {
	         		    Toast.makeText(dialog.activity, dialog.activity.getResources().getString(R.string.tong_msg_same_number), Toast.LENGTH_SHORT).show();
	     		         dialog.passwordField1.setText("");
	     		         dialog.passwordField2.setText("");
	         	        dialog.passwordField3.setText("");
	         	        dialog.passwordField4.setText("");
	         	   
	         	        dialog.passwordField1.setFocusable(true);
	         	        dialog.passwordField1.setFocusableInTouchMode(true);
	         	        dialog.passwordField1.requestFocus();
	         	   
	     		        return;
	         	   }
	            } else {
	     	            // Runs only when digits 1 to 3 all differ. For example, 1-2-3 matches
	     	            // sets1[1], and typing 4 gives "1234", which equals sets2[1], so the PIN
	     	            // is rejected.
	     	            for (int i = 0; i < 16; i++) {
	     	         	   if (firstTwo.startsWith(sets1[i])) {
	     	         		   String four = firstTwo + dialog.passwordField4.getText().toString();
	     	         		   if (four.equals(sets2[i])) {
	     	         			   Toast.makeText(dialog.activity, dialog.activity.getResources().getString(R.string.tong_msg_continuous_number), Toast.LENGTH_SHORT).show();
	     			                 dialog.passwordField1.setText("");
	     			                 dialog.passwordField2.setText("");
	     			                 dialog.passwordField3.setText("");
	     			                 dialog.passwordField4.setText("");
	     			                 dialog.passwordField1.requestFocus();
	     			                 return;
	     	         		   }
	     	         	   }
	     	            }
	            }
	        }
	        
	        String lastTwo = firstTwo + dialog.passwordField4.getText().toString();
	        
	        // Acts only when the joined entry is four characters long, as when each field holds
	        // one digit.
	        if (lastTwo.length() == 4) {
	             if (dialog.mode == 1) {
	         			String theSavedPin = dialog.activity.prefs.getLalpd();
	         			String pinToCompare = "";
	         			
	         			// An empty saved PIN falls back to the legacy stored value.
	         			if (theSavedPin.length() <= 0) {
	         				pinToCompare = dialog.activity.prefs.getLegacyLalpd();
	         			} else {
	         				pinToCompare = theSavedPin;
	         			}
	         			
	         			// On a match, the unlock dialog is hidden, the input time is stored, the
	         			// loading overlay is hidden, code 119 goes to the service and the note
	         			// chat list is requested.
	         			if (pinToCompare.equals(lastTwo.toString())) {
	         				
	         				dialog.activity.unlockDialog.hide();
	         				long currentTime = System.currentTimeMillis();
	         				
	         				dialog.activity.prefs.setLastPasswordInput(currentTime);
	         				((FrameLayout) dialog.activity.findViewById(R.id.mainactivity_loading)).setVisibility(View.INVISIBLE);
	         				dialog.activity.sendMessageToService(119, 0, 0, null);
	         				
	         				UCService.requestNoteChatList();
		     	           
	         			} else {
		     			
			     		// failedAttempts starts at 0 and grows by one per miss, so misses one to
			     		// four only clear the fields. The fifth miss clears the account and saved
			     		// PIN, resets the AIDL service if it is bound, sends an app lock and
			     		// reports the error.
			     		if (dialog.failedAttempts >= 4) {
			     			// The account is read before it is cleared, so sendAppLock still
			     			// receives it.
			     			String userId = dialog.activity.prefs.getAccount();
			     			dialog.activity.prefs.setAccount("");
			     			dialog.activity.prefs.setLalpd("");
			     			
			     			dialog.activity.unlockDialog.hide();
			     			
			     			if (UCService.mainActivity.aidlService != null) {
			     				try {
			     					UCService.mainActivity.aidlService.reset();
			     				} catch (RemoteException e) {
			     					e.printStackTrace();
			     				}
			     			}
			     			UCService.sendAppLock(userId);
			     			dialog.activity.handleErrorOrExit(dialog.activity.getResources().getString(R.string.tong_msg46), dialog.activity.getResources().getString(R.string.tong_msg20));
			     		} else {
		     				dialog.passwordField1.setText("");
		     				dialog.passwordField2.setText("");
		     				dialog.passwordField3.setText("");
		     				dialog.passwordField4.setText("");
		     				dialog.passwordField1.requestFocus();
		     				
		     				// showPrompt also sets mode back to 1, so the next entry is verified
		     				// again.
		     				dialog.showPrompt(1, dialog.activity.getResources().getString(R.string.tong_msg9), dialog.activity.getResources().getString(R.string.tong_msg19));
		     				dialog.failedAttempts++;
		     			}
	         		}
	             	} else {
			      	// set PW here
			      		
			      		if (dialog.firstEntry) {
			      			// For the first entry of a new PIN, the PIN is kept in firstPassword
			      			// and mode becomes 2. The weak-PIN checks run only in mode 0, so the
			      			// confirmation entry skips them.
			      			dialog.firstEntry = false;
			      			dialog.messageView.setText(dialog.activity.getResources().getString(R.string.tong_msg18));
			      			dialog.mode = 2; 
			      			
			      			// Save the first password entered in case the second password
			      			// does not match.
			      			dialog.firstPassword = lastTwo;
			      			
			      			dialog.passwordField1.setText("");
			      			dialog.passwordField2.setText("");
			        		dialog.passwordField3.setText("");
			        		dialog.passwordField4.setText("");
			        		dialog.passwordField1.requestFocus();
			      		} else {
			      			// When the confirmation matches, the PIN is saved, the dialog hides
			      			// and mode becomes 1, so later entries are verified against it.
			      			if (dialog.firstPassword.equals(lastTwo)) {
				         		dialog.activity.prefs.setLalpd(lastTwo);
				         		dialog.activity.unlockDialog.hide();
				      			((FrameLayout) dialog.activity.findViewById(R.id.mainactivity_loading)).setVisibility(View.INVISIBLE);
				      			
				      			dialog.activity.sendMessageToService(119, 0, 0, null);
				      			UCService.requestNoteChatList();
				      			
				      			long currentTime = System.currentTimeMillis();
				      			dialog.activity.prefs.setLastPasswordInput(currentTime);
				      			
				      			dialog.mode = 1;
				      		
				      		} else {
				         			// On a mismatch, firstEntry is set again and showPrompt(0,
				         			// ...) returns to mode 0, so entry restarts with the weak-PIN
				         			// checks.
				         			dialog.firstEntry = true;
				      				dialog.passwordField1.setText("");
				      				dialog.passwordField2.setText("");
				      				dialog.passwordField3.setText("");
				      				dialog.passwordField4.setText("");
				      				dialog.passwordField1.requestFocus();
				         			
				         			dialog.showPrompt(0, dialog.activity.getResources().getString(R.string.tong_msg1), dialog.activity.getResources().getString(R.string.tong_msg19) + " " + dialog.activity.getResources().getString(R.string.tong_msg2));
				         		}
			      		}
	         		}
	            }
		       }
	    }
}
