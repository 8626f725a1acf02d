/*
 * Callbacks that the base fragments use for retry, refresh and reset.
 */
package com.naver.glink.android.sdk.ui.parent;

public interface Reloadable {

    public void onRetry();
    public void onRefresh();
    public void onReset();

}
