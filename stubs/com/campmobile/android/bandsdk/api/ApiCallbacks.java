/* Stand-in for the Band SDK's API callbacks. */
package com.campmobile.android.bandsdk.api;

import com.campmobile.android.bandsdk.constant.ApiSpecificError;

public abstract class ApiCallbacks<T> {
    public abstract void onResponse(T result);

    public void onApiSpecificResponse(ApiSpecificError error, String message) {}

    public void onPostExecute(boolean isSuccess) {}
}
