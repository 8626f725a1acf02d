/* Stand-in for Google Play billing's inventory. */
package com.android.vending.billing.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases = new LinkedHashMap<>();

    void add(Purchase purchase) { purchases.put(purchase.getSku(), purchase); }

    boolean remove(Purchase purchase) { return purchase != null && purchases.remove(purchase.getSku()) != null; }

    public Purchase getPurchase(String sku) { return purchases.get(sku); }
}
