/* Stand-in for the Kakao SDK v2 friend entry. */
package com.kakao.friends.response.model;

public class FriendInfo {
    private final long id;
    private final String nickname;
    private final boolean allowedMsg;

    public FriendInfo(long id, String nickname, boolean allowedMsg) {
        this.id = id;
        this.nickname = nickname;
        this.allowedMsg = allowedMsg;
    }

    public long getId() { return id; }
    public String getUUID() { return "uuid-" + id; }
    public boolean isAllowedMsg() { return allowedMsg; }
    public String getProfileNickname() { return nickname; }
    /**
     * Gives no image URL here, unlike the SDK's profile thumbnail.
     */
    public String getProfileThumbnailImage() { return ""; }
}
