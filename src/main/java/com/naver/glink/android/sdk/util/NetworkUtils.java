/*
 * Reports whether the context's active network is in the CONNECTED state; a null context or no
 * active network gives false.
 */
package com.naver.glink.android.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static boolean isNetworkConnected(Context context) {
        boolean connected = false;
        if (context != null) {
            ConnectivityManager connectivity =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity.getActiveNetworkInfo() != null) {
                connected = connectivity.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED;
            }
        }
        return connected;
    }
}
