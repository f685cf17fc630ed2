package unnamed

/**
 * A full-screen ad from one ad network: loaded first, then shown once.
 */
abstract class InterstitialAd {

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
