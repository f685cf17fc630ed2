/*
 * Callback whose single method receives a Play Billing BillingResult.
 */
package unnamed;

public interface BillingResultCallback {
    void onResult(com.android.billingclient.api.BillingResult billingResult);
}
