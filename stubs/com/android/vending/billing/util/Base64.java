/* Stand-in for Google Play billing's Base64: hands on to android.util.Base64. */
package com.android.vending.billing.util;

public class Base64 {
    public static String encode(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }
}
