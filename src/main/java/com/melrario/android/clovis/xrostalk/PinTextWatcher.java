/*
 * Checks a four-box PIN entry whenever a watched field changes. In mode 0 it first rejects certain
 * repeated-digit patterns and the digit sequences listed in sub2; a rejection clears all boxes and
 * refocuses the first. When the joined text reaches four characters, it is compared with the
 * stored lalpd value, or with the legacy value when that is empty. A match hides the dialog,
 * records the unlock time, notifies the remote service and finishes the lock activity. A mismatch
 * clears the boxes and increments maxLength; once maxLength is 4 or more, a mismatch instead
 * blanks the stored value and raises the app lock and alert.
 */
package com.melrario.android.clovis.xrostalk;

import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class PinTextWatcher implements TextWatcher
{
    final SetPasswordDialog2 pinEntry;

    PinTextWatcher(SetPasswordDialog2 setpassworddialog2)
    {
        pinEntry = setpassworddialog2;
    }

    public void afterTextChanged(Editable editable)
    {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // Only the first three boxes are joined here. The fourth is appended after the mode 0
        // checks, which test the three-character prefix.
        String s = (new StringBuilder(String.valueOf(pinEntry.password1.getText().toString()))).append(pinEntry.password2.getText().toString()).append(pinEntry.password3.getText().toString()).toString();
        
        if(pinEntry.mode == 0)
        {
        	String temp1 = pinEntry.password1.getText().toString();
        	String temp2 = pinEntry.password2.getText().toString();
        	String temp3 = pinEntry.password3.getText().toString();
        	
        	// Each sub1 entry pairs with the sub2 entry at the same index, e.g. "123" with "1234"
        	// and "987" with "9876".
        	String sub1[] = {"012", "123", "234", "345", "456", "567", "678", "789", "098", "987", "876", "765", "654", "543", "432", "321"};
        	String sub2[] = {"0123","1234","2345","3456","4567","5678","6789","7890","0987","9876","8765","7654","6543","5432","4321","3210"};
        	        	
        	// code3 turns false once a repeated-box case is seen without rejection, and that skips
        	// the sequence check below.
        	boolean code3 = true;
        	//같은수체크1 = [111][2222] or [X][111] = X
        	if(temp1.equals(temp2) || temp1.equals(temp3))
        	{
        		if(pinEntry.password4.getText().toString().equals(temp1))
        		{
        			Toast.makeText(pinEntry.lock, pinEntry.lock.getResources().getString(R.string.tong_msg_same_number), 0).show();
        	        pinEntry.password1.setText("");
        	        pinEntry.password2.setText("");
        	        pinEntry.password3.setText("");
        	        pinEntry.password4.setText("");
        	    	pinEntry.password1.setFocusable(true);
        			pinEntry.password1.setFocusableInTouchMode(true);
        			pinEntry.password1.requestFocus();
        	        return;
        		}
        		code3 = false;
        	}
        	//같은수체크2 = [1111][111] = X
        	if(temp2.equals(temp3) && code3)
        	{
        		if(pinEntry.password4.getText().toString().equals(temp2))
        		{
        			Toast.makeText(pinEntry.lock, pinEntry.lock.getResources().getString(R.string.tong_msg_same_number), 0).show();
        	        pinEntry.password1.setText("");
        	        pinEntry.password2.setText("");
        	        pinEntry.password3.setText("");
        	        pinEntry.password4.setText("");
        	    	pinEntry.password1.setFocusable(true);
        			pinEntry.password1.setFocusableInTouchMode(true);
        			pinEntry.password1.requestFocus();
        	        return;
        		}
        		code3 = false;
        	}
        	
        	 boolean code1 = false;
        	 for (int i0 = 0; i0 < 16; i0++){
	        	 // A match needs both the prefix and the full four-character string, e.g. 1,2,3,4
	        	 // starts with sub1[1] and equals sub2[1].
	        	 if (s.startsWith(sub1[i0]) && (s + pinEntry.password4.getText().toString()).equals(sub2[i0])){
	        		 code1 = true;
	        		 break;
	        	 }
        	 }
        
        	 if (code1 && code3){
	             		Toast.makeText(pinEntry.lock, pinEntry.lock.getResources().getString(R.string.tong_msg_continuous_number), 0).show();
	             	
	             	// set clear
	                pinEntry.password1.setText("");
	                pinEntry.password2.setText("");
	                pinEntry.password3.setText("");
	                pinEntry.password4.setText("");
	    			pinEntry.password1.setFocusable(true);
	    			pinEntry.password1.setFocusableInTouchMode(true);
	    			pinEntry.password1.requestFocus();
	                return;
	        	}
        }

        s = (new StringBuilder(String.valueOf(s))).append(pinEntry.password4.getText().toString()).toString();

        if(s.length() == 4)
        {
            String s1 = pinEntry.lock.prefs.getLalpd();
            if(s1.length() <= 0)
                s1 = pinEntry.lock.prefs.getLegacyLalpd();
            
            if(s1.equals(s.toString()))
            {
                pinEntry.lock.passwordDialog.hide();
                
                // The current time is stored as the last input time. If the remote service is
                // bound, it is told of the unlock with the PIN and lock type; a RemoteException
                // only prints a trace and the unlock still completes.
                long key = System.currentTimeMillis();
                pinEntry.lock.prefs.setLastPasswordInput(key);
                
                // report the unlock to the remote service
            	if ( UCService.mainActivity.aidlService != null ){
            		try 
            		{
 	                    UCService.mainActivity.aidlService.onUnlocked(s1, pinEntry.lock.prefs.getLockType());
            		} 
            		catch (RemoteException e) 
            		{
            			e.printStackTrace();
 					}
            	}
            	
            	UCService.notifyEnabled = false;
            	pinEntry.lock.finish();
            } 
            else
            {
	            	
                // Below 4, a mismatch clears the boxes and increments maxLength. Starting from 0,
                // the fifth wrong PIN takes this branch.
                if(pinEntry.maxLength >= 4)
                {
                	// The prefs.getAccount() value is read first and passed to sendAppLock after
                	// the stored value is blanked and the service is told of the failure.
                	String failTime = pinEntry.lock.prefs.getAccount();
                    pinEntry.lock.prefs.setLalpd("");
                    pinEntry.lock.prefs.setLalpd("");
                    pinEntry.lock.passwordDialog.hide();
                    
                	// report the failed unlock to the remote service
                	if ( UCService.mainActivity.aidlService != null ){
                		try 
                		{
     	                    UCService.mainActivity.aidlService.onLockFailed();
                		} 
                		catch (RemoteException e) 
                		{
                			e.printStackTrace();
     					}
                	}
                    UCService.sendAppLock(failTime);
                    
                    UCService.instance.showAlert(pinEntry.lock.getResources().getString(R.string.tong_msg46), pinEntry.lock.getResources().getString(R.string.tong_msg20));
                    
                } 
                else
                {
                    pinEntry.password1.setText("");
        	        pinEntry.password2.setText("");
        	        pinEntry.password3.setText("");
        	        pinEntry.password4.setText("");
        	    	pinEntry.password1.setFocusable(true);
        			pinEntry.password1.setFocusableInTouchMode(true);
        			pinEntry.password1.requestFocus();
        	        
                    pinEntry.showMessage(1, pinEntry.lock.getResources().getString(R.string.tong_msg9), pinEntry.lock.getResources().getString(R.string.tong_msg19));
                    pinEntry.maxLength++;
                }
            }
        }
    }
    
}
