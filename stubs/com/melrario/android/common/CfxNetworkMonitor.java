/*
 * Stand-in for com.melrario.android.common.CfxNetworkMonitor of the maker's shared library (no registry
 * serves it): a receiver for ConnectivityManager.CONNECTIVITY_ACTION that tells its listener the active
 * connection (code 0 none, 1 Wi-Fi, 2 another network) and its state.
 */
package com.melrario.android.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CfxNetworkMonitor extends BroadcastReceiver {

    private final Context context;
    private NetworkChangeListener listener;

    public CfxNetworkMonitor(Context context) {
        this.context = context;
    }

    public void setListener(NetworkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context receiverContext, Intent intent) {
        if (listener == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        if (active == null || !active.isConnected()) {
            listener.onConnectionChanged(0, active == null ? NetworkInfo.State.DISCONNECTED : active.getState());
        } else {
            listener.onConnectionChanged(active.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2, active.getState());
        }
    }
}
