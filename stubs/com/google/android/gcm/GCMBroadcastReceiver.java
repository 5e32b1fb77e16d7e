/*
 * Stand-in for com.google.android.gcm.GCMBroadcastReceiver of the GCM client library, which no registry
 * serves: the receiver the manifest declares for the push service's REGISTRATION and RECEIVE intents.
 * Like the library it hands each intent on to the app's service "<package>.GCMIntentService".
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // No wake lock is taken and no result is set, unlike the library's receiver.
        handOn(context, intent);
    }

    /** Starts the app's GCMIntentService with the intent. */
    static void handOn(Context context, Intent intent) {
        Intent service = new Intent(intent);
        service.setClassName(context, context.getPackageName() + ".GCMIntentService");
        context.startService(service);
    }
}
