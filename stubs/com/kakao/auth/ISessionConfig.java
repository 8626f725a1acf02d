/* Stand-in for the Kakao SDK v2 session configuration. */
package com.kakao.auth;

public interface ISessionConfig {
    AuthType[] getAuthTypes();
    boolean isUsingWebviewTimer();
    ApprovalType getApprovalType();
    boolean isSaveFormData();
}
