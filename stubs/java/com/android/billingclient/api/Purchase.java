// Stand-in for Play Billing's Purchase: made from the purchase's JSON (productId, purchaseToken, ...) and
// its signature; only a test makes one (BillingClient.setTestPurchases).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final JSONObject json;
    private final String signature;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.json = new JSONObject(jsonPurchaseInfo);
        this.signature = signature;
    }
}
