/* Stand-in for Google Play services' token source: a token for the account and scope. */
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public class GoogleAuthUtil {
    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        if (accountName == null) throw new GoogleAuthException("no account");
        return "google-" + Integer.toHexString((accountName + " " + scope).hashCode());
    }
}
