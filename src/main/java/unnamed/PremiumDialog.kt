/*
 * A dialog with a single button, labelled by messageRes or OK, that runs a Play Billing
 * subscription purchase for the "premium" product. Each tap builds a new BillingClient, connects
 * it, queries the product's details and launches the billing flow with the first result. The
 * purchases listener marks the store premium on a successful, non-empty result, reports the
 * outcome and dismisses the dialog. If the product is missing or the connection is lost, false is
 * reported and the dialog stays open.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.widget.Button
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetailsParams

/**
 * The premium upsell: its button starts the Play purchase of the premium subscription; the result
 * listener hears whether it was bought.
 */
class PremiumDialog @JvmOverloads constructor(private val activity: Activity, titleRes: Int = 0, messageRes: Int = 0) : Dialog(activity) {

    fun interface OnResultListener {
        fun onResult(premium: Boolean)
    }

    /**
     * This listener is optional. Without one, the results go unheard, but a purchase still sets
     * the store's premium flag.
     */
    private var listener: OnResultListener? = null

    init {
        setTitle(if (titleRes != 0) titleRes else android.R.string.dialog_alert_title)
        setContentView(Button(activity).apply {
            setText(if (messageRes != 0) messageRes else android.R.string.ok)
            setOnClickListener { purchase() }
        })
    }

    fun setOnResultListener(listener: OnResultListener) {
        this.listener = listener
    }

    private fun purchase() {
        // A cancelled or failed purchase, or an OK result with no purchases, counts as not bought,
        // reports false and still dismisses the dialog.
        val client = BillingClient.newBuilder(activity).enablePendingPurchases().setListener { result, purchases ->
            val bought = result.responseCode == BillingClient.BillingResponseCode.OK && !purchases.isNullOrEmpty()
            // This sets the purchase flag, so PremiumStore.isPremium becomes true whatever the
            // premium code's state.
            if (bought) PremiumStore(activity).setPremium(true)
            listener?.onResult(bought)
            dismiss()
        }.build()
        client.startConnection(object : BillingClientStateListener {
            // The details query is sent only from here, once the connection attempt has finished.
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val params = SkuDetailsParams.newBuilder().setSkusList(listOf(SKU)).setType(BillingClient.SkuType.SUBS).build()
                client.querySkuDetailsAsync(params) { _, details ->
                    if (details.isNullOrEmpty()) listener?.onResult(false)
                    else client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details[0]).build())
                }
            }

            // A lost connection reports false but does not dismiss the dialog, so the button can
            // be tapped again.
            override fun onBillingServiceDisconnected() {
                listener?.onResult(false)
            }
        })
    }

    companion object {
        private const val SKU = "premium"
    }
}
