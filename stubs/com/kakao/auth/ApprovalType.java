/* Stand-in for the Kakao SDK v2 approval types. */
package com.kakao.auth;

public enum ApprovalType { INDIVIDUAL }
