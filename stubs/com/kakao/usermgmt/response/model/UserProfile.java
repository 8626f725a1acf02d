/* Stand-in for the Kakao SDK v2 user profile. */
package com.kakao.usermgmt.response.model;

import java.util.HashMap;
import java.util.Map;

public class UserProfile {
    private final long id;
    private final String nickname;

    public UserProfile(long id, String nickname) {
        this.id = id;
        this.nickname = nickname;
    }

    public long getId() { return id; }
    public String getNickname() { return nickname; }
    public String getThumbnailImagePath() { return null; }
    public String getUUID() { return "uuid-" + id; }
    /**
     * Always empty here, not the account's stored properties.
     */
    public Map<String, String> getProperties() { return new HashMap<>(); }
}
