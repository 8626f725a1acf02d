/* Stand-in for the Kakao SDK v2 unlink callback. */
package com.kakao.usermgmt.callback;

import com.kakao.auth.ApiResponseCallback;

public abstract class UnLinkResponseCallback extends ApiResponseCallback<Long> {
    @Override
    public void onNotSignedUp() {}
}
