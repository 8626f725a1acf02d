/* Stand-in for the Kakao SDK v2 API callback. */
package com.kakao.auth;

import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;

public abstract class ApiResponseCallback<T> extends ResponseCallback<T> {
    public abstract void onSessionClosed(ErrorResult errorResult);
    public abstract void onNotSignedUp();
    @Override
    public void onFailure(ErrorResult errorResult) {}
}
