/* Stand-in for Naver in-app purchase errors. */
package com.naver.android.appstore.iap;

public enum NIAPHelperErrorType {
    NEED_INSTALL_OR_UPDATE_APPSTORE, ITEM_NOT_OWNED;

    public String getErrorDetails() { return name(); }
}
