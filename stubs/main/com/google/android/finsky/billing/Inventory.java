package com.google.android.finsky.billing;

import java.util.Map;

/**
 * Stand-in for the billing helper's inventory (see IabHelper): the purchases owned, by SKU.
 */
public class Inventory {
    private final Map<String, Purchase> purchases;

    Inventory(Map<String, Purchase> purchases) {
        this.purchases = purchases;
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
