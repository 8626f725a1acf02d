/* Stand-in for a member of a band. */
package com.campmobile.android.bandsdk.entity;

public class Member {
    private final String userKey, name;
    private final boolean messageAllowed, appMember;

    public Member(String userKey, String name, boolean messageAllowed, boolean appMember) {
        this.userKey = userKey;
        this.name = name;
        this.messageAllowed = messageAllowed;
        this.appMember = appMember;
    }

    public String getUserKey() { return userKey; }
    public String getName() { return name; }
    public String getProfileImageUrl() { return ""; }
    public Boolean isMessageAllowed() { return messageAllowed; }
    public Boolean isAppMember() { return appMember; }
}
