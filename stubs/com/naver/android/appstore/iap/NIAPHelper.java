/*
 * Stand-in for Naver's in-app purchase helper. No store is here: payments answer cancelled and the
 * purchases are only those a test's own call to addPurchase put there.
 */
package com.naver.android.appstore.iap;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import standin.Device;

public class NIAPHelper {
    public interface OnInitializeFinishedListener { void onSuccess(); void onFail(NIAPHelperErrorType errorType); }
    public interface RequestPaymentListener { void onSuccess(Purchase purchase); void onCancel(); void onFail(NIAPHelperErrorType errorType); }
    public interface ConsumeListener { void onSuccess(Purchase purchase); void onFail(NIAPHelperErrorType errorType); }
    public interface GetPurchasesListener { void onSuccess(List<Purchase> purchases); void onFail(NIAPHelperErrorType errorType); }

    private static final List<Purchase> purchases = new ArrayList<>();
    private boolean initialised;

    public NIAPHelper(Activity activity, String signatureKey) {}

    public static void addPurchase(Purchase purchase) { purchases.add(purchase); }

    public void initialize(OnInitializeFinishedListener listener) {
        initialised = true;
        Device.post(listener::onSuccess);
    }

    public boolean isInitialized() { return initialised; }

    /**
     * Does nothing here; Naver's helper leads the user to install or update its store.
     */
    public void updateOrInstallAppstore(Activity activity) {}

    /**
     * Opens no payment screen: once initialised it always answers onCancel, where Naver's helper
     * would start the store's payment flow.
     */
    public void requestPayment(Activity activity, String productCode, String payload, int requestCode, RequestPaymentListener listener) {
        if (!initialised) Device.post(() -> listener.onFail(NIAPHelperErrorType.NEED_INSTALL_OR_UPDATE_APPSTORE));
        else Device.post(listener::onCancel);
    }

    public void consumeAsync(Purchase purchase, ConsumeListener listener) {
        if (purchases.remove(purchase)) Device.post(() -> listener.onSuccess(purchase));
        else Device.post(() -> listener.onFail(NIAPHelperErrorType.ITEM_NOT_OWNED));
    }

    public void getPurchasesAsync(GetPurchasesListener listener) {
        List<Purchase> copy = new ArrayList<>(purchases);
        Device.post(() -> listener.onSuccess(copy));
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) { return false; }

    public void terminate() { initialised = false; }
}
