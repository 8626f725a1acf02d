/* Stand-in for a Band friend. */
package com.campmobile.android.bandsdk.entity;

public class Friend {
    private final String userKey, userName;

    public Friend(String userKey, String userName) {
        this.userKey = userKey;
        this.userName = userName;
    }

    public String getUserKey() { return userKey; }
    public String getUserName() { return userName; }
    public String getProfileImageUrl() { return ""; }
}
