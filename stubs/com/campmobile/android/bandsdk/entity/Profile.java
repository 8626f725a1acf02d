/* Stand-in for the Band SDK's profile. */
package com.campmobile.android.bandsdk.entity;

public class Profile {
    private final String userKey, userName;

    public Profile(String userKey, String userName) {
        this.userKey = userKey;
        this.userName = userName;
    }

    public String getUserKey() { return userKey; }
    public String getUserName() { return userName; }
    public String getProfileImageUrl() { return ""; }
}
