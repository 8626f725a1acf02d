/* Stand-in for the Kakao SDK v2 session callback. */
package com.kakao.auth;

import com.kakao.util.exception.KakaoException;

public interface ISessionCallback {
    void onSessionOpened();
    void onSessionOpenFailed(KakaoException exception);
}
