/*
 * Stand-in for com.melrario.android.common.NetworkChangeListener of the maker's shared library (no
 * registry serves it): told by CfxNetworkMonitor when the connection changes.
 * code: 0 no connection, 1 Wi-Fi, 2 another network (mobile etc.).
 */
package com.melrario.android.common;

import android.net.NetworkInfo;

public interface NetworkChangeListener {

    void onConnectionChanged(int code, NetworkInfo.State state);
}
