/* Stand-in for T store's payment parameters. */
package com.skplanet.dodo.helper;

/**
 * Builder only carries appId and productId into public fields.
 */
public class PaymentParams {
    public final String appId, productId;

    private PaymentParams(String appId, String productId) {
        this.appId = appId;
        this.productId = productId;
    }

    public static class Builder {
        private final String appId, productId;

        public Builder(String appId, String productId) {
            this.appId = appId;
            this.productId = productId;
        }

        public PaymentParams build() { return new PaymentParams(appId, productId); }
    }
}
