/* Stand-in for the Band SDK's friend list. */
package com.campmobile.android.bandsdk.entity;

import java.util.ArrayList;
import java.util.List;

public class Friends {
    private final List<Friend> friends;

    public Friends(List<Friend> friends) { this.friends = new ArrayList<>(friends); }

    public List<Friend> getFriendList() { return friends; }
}
