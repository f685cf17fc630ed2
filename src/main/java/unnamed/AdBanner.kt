package unnamed

import android.content.Context
import android.view.ViewGroup

/**
 * A banner ad from one source: set up with its ad id, loaded, then shown in a slot.
 */
interface AdBanner {
    interface Listener {
        fun onAdLoaded(banner: AdBanner)
        fun onAdFailed(banner: AdBanner, msg: String)
    }

    fun init(context: Context, id: String)
    fun setListener(listener: Listener?)
    fun pause()
    fun destroy()
    fun showBanner(parent: ViewGroup)
    fun loadAd()
    fun getTitle(): String
    fun getDescription(): String
    fun getIcon(): String
    fun getCallToAction(): String
    fun getNetwork(): String
}
