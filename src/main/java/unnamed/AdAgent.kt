package unnamed

import android.view.ViewGroup

/**
 * One ad of a slot: loaded, then shown in a container, then destroyed.
 */
interface AdAgent {
    interface Listener {
        fun onClick(adAgent: AdAgent?)
        fun onLoaded(adAgent: AdAgent?)
        fun onDisplayed(adAgent: AdAgent?)
        fun onError(adAgent: AdAgent?, errorString: String?)
    }

    fun setAdListener(listener: Listener)
    fun loadAd()
    fun show(container: ViewGroup?)
    fun getAdId(): String?
    fun destroy()
}
