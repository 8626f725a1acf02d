/* Stand-in for the Naver login SDK's states. */
package com.nhn.android.naverlogin.data;

public enum OAuthLoginState { OK, NEED_INIT, NEED_LOGIN, NEED_REFRESH_TOKEN }
