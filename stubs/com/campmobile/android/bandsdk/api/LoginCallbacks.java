/* Stand-in for the Band SDK's login callbacks. */
package com.campmobile.android.bandsdk.api;

import com.campmobile.android.bandsdk.constant.ApiSpecificError;

public interface LoginCallbacks<T> {
    void onResponse(T result);
    void onCancel();
    void onApiSpecificResponse(ApiSpecificError error, String message);
}
