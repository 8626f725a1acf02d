/* Stand-in for the Kakao SDK v2 error codes that the project compares with. */
package com.kakao.auth;

public enum ErrorCode {
    NOT_SUPPORTED_OS(-504), MSG_DISABLED(-530), NOT_EXIST_KAKAOTALK_USER_CODE(-501),
    MSG_SENDER_RECEIVER_MONTHLY(-533), MSG_SENDER_DAILY(-532);

    private final int code;

    ErrorCode(int code) { this.code = code; }

    public int getErrorCode() { return code; }
}
