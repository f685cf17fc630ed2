/*
 * Wraps one banner AdView for an ad slot. initialize creates the view with the ad unit id, loadAd
 * forwards its load, failure and click events to the listener, and show moves the view into a
 * container. initialize must come first; before it, and after destroy, load and show do nothing.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

/**
 * An ad slot's agent on a Mobile Ads banner view.
 */
class AdAgentImpl : AdAgent {
    private var adView: AdView? = null
    private var adId: String? = null
    private var listener: AdAgent.Listener? = null

    fun initialize(context: Context, adId: String) {
        this.adId = adId
        adView = AdView(context).apply {
            setAdUnitId(adId)
            setAdSize(AdSize.BANNER)
        }
    }

    override fun setAdListener(listener: AdAgent.Listener) {
        this.listener = listener
    }

    override fun loadAd() {
        // The listener field is read when each event fires, so a listener set after loadAd still
        // hears the events.
        adView?.setAdListener(object : AdListener() {
            override fun onAdLoaded() { listener?.onLoaded(this@AdAgentImpl) }
            override fun onAdFailedToLoad(loadAdError: LoadAdError) { listener?.onError(this@AdAgentImpl, loadAdError.message) }
            override fun onAdClicked() { listener?.onClick(this@AdAgentImpl) }
        })
        adView?.loadAd(AdRequest.Builder().build())
    }

    override fun show(container: ViewGroup?) {
        val view = adView ?: return
        if (container == null) return
        (view.parent as ViewGroup?)?.removeView(view)
        container.removeAllViews()
        container.addView(view)
        listener?.onDisplayed(this)
    }

    override fun getAdId() = adId

    override fun destroy() {
        adView?.destroy()
        adView = null
    }
}
