package unnamed

import android.content.Context

/**
 * A full-screen ad from one ad network: loaded first, then shown once.
 */
abstract class InterstitialAd {

    companion object {
        /** The ad-agent setting that selects the Stark network; any other selects the IE agent. */
        fun starkAgentType() = 2
    }

    protected lateinit var context: Context
    protected var adId = ""

    /** Names the ad unit the ad is loaded from. */
    fun setup(context: Context, adId: String) {
        this.context = context
        this.adId = adId
    }

    interface LoadCallback {
        fun onLoadFailed(msg: String)
        fun onAdLoaded(ad: InterstitialAd)
    }

    interface ShowCallback {
        fun onAdShown(ad: InterstitialAd)
    }

    abstract fun load(callback: LoadCallback)

    /** False when the ad is not loaded, so nothing was shown. */
    abstract fun show(callback: ShowCallback): Boolean

    abstract fun destroy()
}
