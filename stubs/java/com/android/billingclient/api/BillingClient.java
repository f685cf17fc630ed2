// Stand-in for Play Billing's BillingClient. No Play Store: the client connects on the main looper and every
// purchase flow ends USER_CANCELED, so nothing is bought (unpaid). Only a test may make a flow end in purchases,
// through setTestPurchases.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private static final List<Purchase> TEST_PURCHASES = new ArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * TEST ONLY: makes every later purchase flow end OK with these purchases (null or empty: cancelled again).
     * No app code may call it; without it every flow ends USER_CANCELED.
     */
    public static synchronized void setTestPurchases(List<Purchase> purchases) {
        TEST_PURCHASES.clear();
        if (purchases != null) TEST_PURCHASES.addAll(purchases);
    }

    private static synchronized List<Purchase> purchases() {
        return new ArrayList<>(TEST_PURCHASES);
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    public void startConnection(BillingClientStateListener listener) {
        MAIN.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    /** Answers each product asked for, at the price the system property billing.price names. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        MAIN.post(() -> {
            List<SkuDetails> details = new ArrayList<>();
            try {
                for (String sku : ready ? params.getSkusList() : new ArrayList<String>()) {
                    details.add(new SkuDetails(new JSONObject().put("productId", sku).put("title", sku)
                            .put("type", params.getSkuType())
                            .put("price", System.getProperty("billing.price", "$1.99")).toString()));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            listener.onSkuDetailsResponse(result(BillingResponseCode.OK), details);
        });
    }

    /** Starts a purchase that the user cancels (USER_CANCELED, no purchases) unless a test set purchases. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<Purchase> purchases = purchases();
        MAIN.post(() -> purchasesUpdatedListener.onPurchasesUpdated(purchases.isEmpty()
                ? result(BillingResponseCode.USER_CANCELED) : result(BillingResponseCode.OK), purchases.isEmpty() ? null : purchases));
        return result(BillingResponseCode.OK);
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public @interface SkuType {
        String SUBS = "subs";
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            pendingPurchases = true;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchases) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            }
            return new BillingClient(listener);
        }
    }
}
