package com.telvadex.mypet.inapp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the billing service describes it in JSON; only verified ones are made.
 */
public class Purchase {
    private final String mSku;
    private final String mToken;

    Purchase(String jsonPurchaseInfo) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mSku = o.optString("productId");
        mToken = o.optString("purchaseToken");
    }

    public String getSku() { return mSku; }
    String getToken() { return mToken; }
}
