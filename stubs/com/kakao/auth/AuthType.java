/* Stand-in for the Kakao SDK v2 sign-in types. */
package com.kakao.auth;

public enum AuthType { KAKAO_TALK }
