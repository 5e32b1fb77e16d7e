/*
 * Stand-in for com.google.android.gcm.GCMBaseIntentService of the GCM client library, which no registry
 * serves. The app's GCMIntentService extends it; it gets the intents GCMBroadcastReceiver hands on:
 * REGISTRATION with "registration_id" (kept, then onRegistered), with "unregistered" (onUnregistered)
 * or with "error" (onError), and RECEIVE (a push: onMessage with the intent as it came).
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService");
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Context context = getApplicationContext();
        String action = intent.getAction();
        if (GCMRegistrar.ACTION_REGISTRATION.equals(action)) {
            String registrationId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
            String error = intent.getStringExtra("error");
            String unregistered = intent.getStringExtra("unregistered");
            if (registrationId != null) {
                GCMRegistrar.setRegistrationId(context, registrationId);
                onRegistered(context, registrationId);
            } else if (unregistered != null) {
                String old = GCMRegistrar.getRegistrationId(context);
                GCMRegistrar.setRegistrationId(context, "");
                onUnregistered(context, old);
            } else if (error != null) {
                // Every error goes straight to onError here. The library first retries
                // SERVICE_NOT_AVAILABLE with backoff.
                onError(context, error);
            }
        } else if (GCMRegistrar.ACTION_RECEIVE.equals(action)) {
            // Every RECEIVE reaches onMessage, whereas the library routes deleted-messages notices
            // to onDeletedMessages.
            onMessage(context, intent);
        }
    }
}
