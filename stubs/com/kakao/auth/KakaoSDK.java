/* Stand-in for the Kakao SDK v2 entry: keeps the adapter whose application config gives the context. */
package com.kakao.auth;

public class KakaoSDK {
    static KakaoAdapter adapter;

    public static void init(KakaoAdapter kakaoAdapter) {
        adapter = kakaoAdapter;
    }
}
