/* Stand-in for the Kakao SDK v2 friends reply. */
package com.kakao.friends.response;

import com.kakao.friends.response.model.FriendInfo;

import java.util.ArrayList;
import java.util.List;

public class FriendsResponse {
    private final List<FriendInfo> friends;

    public FriendsResponse(List<FriendInfo> friends) { this.friends = new ArrayList<>(friends); }

    public List<FriendInfo> getFriendInfoList() { return friends; }
}
