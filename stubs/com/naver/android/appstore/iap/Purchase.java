/* Stand-in for a Naver in-app purchase. */
package com.naver.android.appstore.iap;

public class Purchase {
    public enum PurchaseType { NORMAL, EXPIRED }

    private final PurchaseType type;
    private final String productCode, payload, json;

    public Purchase(PurchaseType type, String productCode, String payload, String json) {
        this.type = type;
        this.productCode = productCode;
        this.payload = payload;
        this.json = json;
    }

    public PurchaseType getPurchaseType() { return type; }
    public String getOriginalPurchaseAsJsonText() { return json; }
    public String getProductCode() { return productCode; }
    public String getDeveloperPayload() { return payload; }
    public String getNonce() { return ""; }
}
