/* Stand-in for the Kakao SDK v2 system info: the KA header names the SDK and the device. */
package com.kakao.util.helper;

import android.os.Build;

public class SystemInfo {
    public static String getKAHeader() {
        return "sdk/standin os/android-" + Build.VERSION.SDK_INT + " device/" + Build.MODEL;
    }
}
