/* Stand-in for the Kakao SDK v2 KakaoTalk profile. */
package com.kakao.kakaotalk.response;

public class KakaoTalkProfile {
    private final String nickName;

    public KakaoTalkProfile(String nickName) { this.nickName = nickName; }

    public String getThumbnailUrl() { return ""; }
    public String getNickName() { return nickName; }
}
