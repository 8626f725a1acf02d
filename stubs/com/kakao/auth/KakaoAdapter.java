/* Stand-in for the Kakao SDK v2 adapter. */
package com.kakao.auth;

public abstract class KakaoAdapter {
    public abstract ISessionConfig getSessionConfig();
    public abstract IApplicationConfig getApplicationConfig();
}
