package unnamed

import android.content.Context

/**
 * Logs each step of an interstitial ("popup") of a placement: the chance, the request, the load,
 * the show and the failures.
 */
class PopupHelper(private val context: Context?) {

    private fun log(step: String, type: String) = Analytics.logEvent(context, "popup_$step", type)

    fun logOpportunity(type: String) = log("opportunity", type)
    fun logAvailability(key: String, minutes: Int) = log("availability", "$key:$minutes")
    fun logRequest(type: String) = log("request", type)
    fun logLoad(type: String) = log("load", type)
    fun logLoaded(type: String) = log("loaded", type)
    fun logLoadedDisplay(type: String) = log("loaded_display", type)
    fun logLoadFailed(type: String, msg: String) = log("load_failed", "$type:$msg")
    fun logFailed(type: String, msg: String) = logLoadFailed(type, msg)
    fun logShowAd(type: String) = log("show", type)
    fun logDisplay(type: String) = log("display", type)
    fun logShown(type: String) = log("shown", type)
    fun logDestroy(type: String) = log("destroy", type)
    fun logClick(type: String) = log("click", type)
    fun logError(type: String, msg: String) = logLoadFailed(type, msg)

    /** Names of the home screen's placements in the logs. */
    object Names {
        @JvmStatic fun primaryName() = "primary"
        @JvmStatic fun secondaryName() = "secondary"
        @JvmStatic fun tertiaryName() = "tertiary"
        @JvmStatic fun bannerName() = "banner"
    }

    companion object {
        /** Name of the feature screens' interstitial in the logs. */
        fun getInterstitialType() = "interstitial"

        /** Names of the ad slots' placements in the logs. */
        fun requestKey() = "slot1"
        fun displayKey() = "slot2"
        fun loadKey() = "slot3"
    }
}
