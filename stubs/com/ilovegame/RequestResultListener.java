/* Stand-in for the SDK's OAuth sign-in listener. */
package com.ilovegame;

public interface RequestResultListener {
    void onSuccess(int code, String message);
    void onError(int code, String message);
}
