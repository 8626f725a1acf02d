/*
 * Stand-in for Google Play services' API client: connect() signs the one local account of this
 * device in at once and calls onConnected on the main thread.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

import standin.Device;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final GoogleApiClient client;

        public Builder(Context context) { client = new GoogleApiClient(context); }
        public Builder addApi(Object api) { return this; }
        public Builder addScope(Object scope) { return this; }
        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) { client.callbacks.add(callbacks); return this; }
        /**
         * The listener is dropped, and this client never reports a failure.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) { return this; }
        public GoogleApiClient build() { return client; }
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
    private boolean connected;

    GoogleApiClient(Context context) { this.context = context; }

    public Context getContext() { return context; }

    /**
     * Here isConnected turns true at once, before onConnected runs, while Play services reports
     * connected only after the connection completes.
     */
    public void connect() {
        if (connected) return;
        connected = true;
        Device.post(() -> {
            for (ConnectionCallbacks c : callbacks) c.onConnected(null);
        });
    }

    public void reconnect() {
        connected = false;
        connect();
    }

    public boolean isConnected() { return connected; }
    public boolean isConnecting() { return false; }
}
