/*
 * Stand-in for com.melrario.android.common.DeviceInfo of the maker's shared library (no registry serves it).
 */
package com.melrario.android.common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** The device's id (Settings.Secure.ANDROID_ID), or "" when it has none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
