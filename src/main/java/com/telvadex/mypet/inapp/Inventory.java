/*
 * Holds owned purchases keyed by sku. Adding a second purchase with the same sku replaces the
 * first, and an unowned sku reads as null.
 */
package com.telvadex.mypet.inapp;

import java.util.HashMap;
import java.util.Map;

/**
 * The owned in-app purchases, by sku.
 */
public class Inventory {
    private final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    public Purchase getPurchase(String sku) { return mPurchaseMap.get(sku); }

    void addPurchase(Purchase p) { mPurchaseMap.put(p.getSku(), p); }
}
