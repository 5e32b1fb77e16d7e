/*
 * Stand-in for com.google.android.gcm.GCMRegistrar of the GCM client library, which no registry serves.
 * It plays the push service's part in this process: register makes a new registration id and hands it,
 * as the push service's REGISTRATION intent, to the app's GCMIntentService (the way GCMBroadcastReceiver
 * does: startService) -> onRegistered; the id is kept in SharedPreferences and getRegistrationId returns
 * it. A push is the RECEIVE intent ("com.google.android.c2dm.intent.RECEIVE", extras as the server sends
 * them, e.g. "msg") given to GCMBroadcastReceiver, which hands it on to GCMIntentService.onMessage.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

public final class GCMRegistrar {

    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    /** Throws UnsupportedOperationException when the device cannot take pushes (as the library does). */
    public static void checkDevice(Context context) {
        // Only the API level is checked. The library also throws when the Google Services
        // Framework package is missing.
        if (Build.VERSION.SDK_INT < 8) {
            throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of "
                    + Build.VERSION.SDK_INT + ")");
        }
    }

    /**
     * Throws IllegalStateException unless the manifest declares the permission
     * "<package>.permission.C2D_MESSAGE" and the receiver GCMBroadcastReceiver.
     */
    public static void checkManifest(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        String permissionName = packageName + ".permission.C2D_MESSAGE";
        try {
            packageManager.getPermissionInfo(permissionName, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Application does not define permission " + permissionName);
        }
        PackageInfo info;
        try {
            info = packageManager.getPackageInfo(packageName, PackageManager.GET_RECEIVERS);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Could not get receivers for package " + packageName);
        }
        if (info.receivers != null) {
            for (ActivityInfo receiver : info.receivers) {
                // Only the class name is matched. The library instead takes the receivers guarded
                // by com.google.android.c2dm.permission.SEND and checks that they handle
                // REGISTRATION and RECEIVE.
                if (GCMBroadcastReceiver.class.getName().equals(receiver.name)) {
                    return;
                }
            }
        }
        throw new IllegalStateException("No receiver " + GCMBroadcastReceiver.class.getName()
                + " declared for package " + packageName);
    }

    /** The registration id kept from the last registration, or "" if there is none. */
    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(PROPERTY_REG_ID, "");
    }

    public static void register(Context context, String... senderIds) {
        // The id is a random UUID made locally, and the sender ids are ignored. The library asks
        // the push service and gets the id later in a REGISTRATION broadcast.
        String registrationId = UUID.randomUUID().toString();
        Intent intent = new Intent(ACTION_REGISTRATION);
        intent.putExtra(EXTRA_REGISTRATION_ID, registrationId);
        GCMBroadcastReceiver.handOn(context, intent);
    }

    static void setRegistrationId(Context context, String registrationId) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(PROPERTY_REG_ID, registrationId).commit();
    }
}
