/* Stand-in for the GCM client's intent service: dispatches registration and message intents. */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService-" + String.join(",", senderIds));
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        if (GCMRegistrar.ACTION_REGISTRATION.equals(intent.getAction())) {
            // Here an error reaches onError only when onRecoverableError returns true, while the
            // GCM client calls onError directly and asks onRecoverableError only about
            // SERVICE_NOT_AVAILABLE, to decide on a retry.
            if (intent.hasExtra("registration_id")) onRegistered(context, intent.getStringExtra("registration_id"));
            else if (intent.hasExtra("unregistered")) onUnregistered(context, intent.getStringExtra("unregistered"));
            else if (intent.hasExtra("error") && onRecoverableError(context, intent.getStringExtra("error"))) onError(context, intent.getStringExtra("error"));
        } else if (GCMRegistrar.ACTION_RECEIVE.equals(intent.getAction())) {
            if ("deleted_messages".equals(intent.getStringExtra("message_type"))) onDeletedMessages(context, intent.getIntExtra("total_deleted", 0));
            else onMessage(context, intent);
        }
    }

    protected abstract void onRegistered(Context context, String registrationId);
    protected abstract void onUnregistered(Context context, String registrationId);
    protected abstract void onMessage(Context context, Intent intent);
    protected abstract void onError(Context context, String errorId);
    protected void onDeletedMessages(Context context, int total) {}
    protected boolean onRecoverableError(Context context, String errorId) { return true; }
}
