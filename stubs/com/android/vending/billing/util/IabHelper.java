/*
 * Stand-in for Google Play's in-app billing helper. No store is here: purchases answer cancelled
 * by the user (IABHELPER_USER_CANCELLED, the helper's code for it) and the inventory holds only
 * what a test's own call to addPurchase put there.
 */
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import standin.Device;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_ERROR_BASE = -1000;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    public interface OnIabSetupFinishedListener { void onIabSetupFinished(IabResult result); }
    public interface QueryInventoryFinishedListener { void onQueryInventoryFinished(IabResult result, Inventory inventory); }
    public interface OnConsumeFinishedListener { void onConsumeFinished(Purchase purchase, IabResult result); }
    public interface OnConsumeMultiFinishedListener { void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results); }
    public interface OnIabPurchaseFinishedListener { void onIabPurchaseFinished(IabResult result, Purchase info); }

    private static final Inventory inventory = new Inventory();
    /** The products whose purchase was asked for, oldest first. */
    public static final List<String> launched = new ArrayList<>();
    private boolean setUp;

    public IabHelper(Context context, String base64PublicKey) {}

    /** A purchase the store holds; only a test's own call puts one there. */
    public static void addPurchase(Purchase purchase) { inventory.add(purchase); }

    public void enableDebugLogging(boolean enable) {}

    /**
     * Reports success without connecting to anything; Play's helper binds to the billing service
     * first.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        setUp = true;
        Device.post(() -> listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")));
    }

    /**
     * Answers with an error result when not set up, where Play's helper throws
     * IllegalStateException.
     */
    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        IabResult result = setUp ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.")
            : new IabResult(IABHELPER_ERROR_BASE, "IAB helper is not set up.");
        Device.post(() -> listener.onQueryInventoryFinished(result, inventory));
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        IabResult result = consume(purchase);
        Device.post(() -> listener.onConsumeFinished(purchase, result));
    }

    public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) {
        List<IabResult> results = new ArrayList<>();
        for (Purchase p : purchases) results.add(consume(p));
        Device.post(() -> listener.onConsumeMultiFinished(purchases, results));
    }

    private IabResult consume(Purchase purchase) {
        return inventory.remove(purchase) ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
            : new IabResult(IABHELPER_ERROR_BASE - 8, "Item not owned: " + purchase.getSku());
    }

    /**
     * Opens no purchase screen and ignores the request code and payload; Play's helper launches
     * the store's purchase activity.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String payload) {
        launched.add(sku);
        Device.post(() -> listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null));
    }

    /**
     * Always false here; Play's helper returns true for its own request code.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) { return false; }

    public void dispose() { setUp = false; }
}
