/* Stand-in for Google Play services' advertising id: an id made from the device's own id. */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

import standin.Device;

public class AdvertisingIdClient {
    public static class Info {
        private final String id;

        Info(String id) { this.id = id; }

        public String getId() { return id; }
    }

    /**
     * Play services throws IllegalStateException when this is called on the main thread, but this
     * version has no such check.
     */
    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        return new Info(UUID.nameUUIDFromBytes(Device.id(context).getBytes()).toString());
    }
}
