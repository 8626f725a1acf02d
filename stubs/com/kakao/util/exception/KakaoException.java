/* Stand-in for the Kakao SDK v2 exception. */
package com.kakao.util.exception;

public class KakaoException extends RuntimeException {
    public enum ErrorType { CANCELED_OPERATION, AUTHORIZATION_FAILED }

    private final ErrorType type;

    public KakaoException(ErrorType type, String message) {
        super(message);
        this.type = type;
    }

    public ErrorType getErrorType() { return type; }
}
