/*
 * Bound service through which another app drives this one. binder is returned from every bind, and
 * the public methods act on the app's shared state. They open the main or person screen, store an
 * FMC password, request the address info, switch Wi-Fi for a presence change, or pass a message
 * code to the phonebook screen. Most of them log and do nothing when no application context is
 * available.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.melrario.android.aidl.FmcToClovisStub;

public class fmctoclovisAidlService extends Service{

    /**
     * Stores the FMC password and address-info flag used by the methods below.
     */
    PreferenceStore helper =  new PreferenceStore();
	/**
	 * These message type numbers are not read anywhere in this class.
	 */
	public final int msgTypeOne = 1;
	public final int msgTypeTwo = 2;
	public final int msgTypeThree = 3;
	public final int msgTypeFive = 5;
	public final int msgTypeSix = 6;
	public final int msgTypeSeven = 7;
	
	/**
	 * Both the handler and the binder are built with this service, so binder calls can reach the
	 * methods here.
	 */
	Handler handler = new ServiceHandler(this);
	FmcToClovisStub binder = new ServiceBinder(this);
	
	/**
	 * Starts the main activity from the application context, which needs the new-task flag;
	 * clear-top brings an existing instance forward.
	 */
	public void startMainActivity() {
	    Intent intentInst = new Intent(Intent.ACTION_MAIN).setClass(getApplicationContext(), MainActivity.class);
	    intentInst.setFlags(0x10000000); // FLAG_ACTIVITY_NEW_TASK
	    intentInst.addFlags(0x04000000); // FLAG_ACTIVITY_CLEAR_TOP
	    getApplicationContext().startActivity(intentInst);
	}
	
    /**
     * Silently dropped when the phonebook screen does not exist.
     */
    public void forwardToUcService(int what) {
      if (UCService.phonebookScreen != null)
          UCService.phonebookScreen.postHandlerMessage(what);
	}

	@Override
	public void onCreate() {
	   super.onCreate();
	   Log.d("fmctoclovisAidlService", "onCreate()");
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
	}

	public void openPersonDetail(FlaggedString request) {
	        String jid = request.text + "@" + "localhost.localdomain";
	        boolean showNumber = request.selected;
	        String numberView = "";
	        // The flag travels as "Y" or "N" because the detail screen reads it as a string extra.
	        if (showNumber) {
	          numberView = "Y";
	        } else {
	          numberView = "N";
	        }
	        Intent detailIntent = new Intent(getApplicationContext(), lo_person_detail.class);
	        detailIntent.putExtra("jid", jid);
	        detailIntent.putExtra("install", true);
	        detailIntent.putExtra("mobilenumberview", numberView);
	        detailIntent.putExtra("presence", "0");
	        detailIntent.putExtra("fmcpresence", "on");
	        // 268435456 is 0x10000000, the new-task flag needed to start an activity from a
	        // service context.
	        detailIntent.setFlags(268435456);
	        getApplicationContext().startActivity(detailIntent);
	}

	public void applyFmcPasswordChange(PasswordRequest request) {
	    if (getApplicationContext() == null) {
	          Log.d("simpleAidlService", "HMSG_FMCPassword getcontext is null");
	        } else {
	          // The new FMC password is stored before the main activity is notified (what 119) and the
	          // note list is re-requested. Both steps happen only while the main activity exists.
	          this.helper.setFcpd(request.password);
	          if (UCService.mainActivity != null) {
	            UCService.mainActivity.sendMessageToService(119, 0, 0, null);
	            UCService.requestNoteChatList();
	          }
	        }
	}

	/**
	 * Reacts to a presence change by clearing presenceFlag while an XMPP connection exists, then
	 * possibly switching Wi-Fi. With enabled set and the active network on mobile (type 0), Wi-Fi
	 * is turned on. With selected set and the active network on Wi-Fi (type 1), Wi-Fi is turned
	 * off. No active network means no change.
	 */
	public void setPresenceStatus(ContactEntry request) {
	
	        if (getApplicationContext() == null) {
	          Log.d("simpleAidlService", "SetPresenceStatus getcontext is null");
	        } else {
	          if (UCService.xmppConnection != null) {
	            UCService.presenceFlag = false;
	          }
	          if (request.enabled) {
	            ConnectivityManager connectivitymanager = (ConnectivityManager) getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
	            NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
	            if (networkinfo != null) {
	              int type = networkinfo.getType();
	              // Already on Wi-Fi, so nothing needs switching.
	              if (type == 1) {
	              } else if (type == 0) {
	                WifiManager wifimanager = (WifiManager) getSystemService("wifi");
	                wifimanager.setWifiEnabled(true);
	              } 
	            }
	          }
	          if (request.selected) {
	            ConnectivityManager connectivitymanager1 = (ConnectivityManager) getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
	            NetworkInfo networkinfo1 = connectivitymanager1.getActiveNetworkInfo();
	            if (networkinfo1 != null) {
	              int type1 = networkinfo1.getType();
	              if (type1 == 1) {
	                WifiManager wifimanager1 = (WifiManager) getSystemService("wifi");
	                wifimanager1.setWifiEnabled(false);
	              }
	            }
	          }
	        }
	}

	/**
	 * Records that address info was requested; nothing else is sent from here.
	 */
	public void requestFmcPassword() {
	        if (getApplicationContext() == null)
	        {
	          Log.d("simpleAidlService", "HMSG_FMCPassword getcontext is null");
	        } else {
	          this.helper.setAddressInfo(true);
	        }
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d("fmctoclovisAidlService", "onBind()");
	    return binder;
	}
}
