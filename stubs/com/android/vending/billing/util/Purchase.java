/* Stand-in for Google Play billing's purchase. */
package com.android.vending.billing.util;

public class Purchase {
    private final String sku, payload, originalJson, signature;

    /**
     * Takes each field as given; Play's Purchase parses them from the JSON.
     */
    public Purchase(String sku, String payload, String originalJson, String signature) {
        this.sku = sku;
        this.payload = payload;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String getSku() { return sku; }
    public String getDeveloperPayload() { return payload; }
    public String getOriginalJson() { return originalJson; }
    public String getSignature() { return signature; }
}
