/* Stand-in for the Band SDK's access token. */
package com.campmobile.android.bandsdk.entity;

public class AccessToken {
    private final String token;

    public AccessToken(String token) { this.token = token; }

    public String getAccessToken() { return token; }
}
