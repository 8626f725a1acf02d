/* Stand-in for Google Play services' auth exception. */
package com.google.android.gms.auth;

public class UserRecoverableAuthException extends GoogleAuthException {
    public UserRecoverableAuthException(String message) { super(message); }
}
