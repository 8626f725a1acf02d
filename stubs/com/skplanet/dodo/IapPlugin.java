/* Stand-in for T store's in-app plug-in: no store is here, so every payment answers unpaid. */
package com.skplanet.dodo;

import android.content.Context;

import com.skplanet.dodo.helper.PaymentParams;
import com.skplanet.dodo.pdu.Response;

import standin.Device;

/**
 * Posts reply code 9100 via Device.post; returns request- plus the product id.
 */
public class IapPlugin {
    public abstract static class AbsRequestCallback {
        protected abstract void onResponse(Response response);
        public abstract void onError(String requestId, String errorCode, String errorMessage);
    }

    public static IapPlugin getPlugin(Context context, String environment) { return new IapPlugin(); }

    public String sendPaymentRequest(AbsRequestCallback callback, PaymentParams params) {
        Response response = new Response("9100", "Payment was not made.");
        Device.post(() -> callback.onResponse(response));
        return "request-" + params.productId;
    }

    public void exit() {}
}
