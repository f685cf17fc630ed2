package unnamed

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Interstitials of the home screen. [attach] and [start] name the activity the ads are shown on
 * ([activity], for the network implementations); [load] makes the ad of a placement with the ad
 * network the setting names (none for 0 or less).
 */
class InterstitialLoader {
    companion object {
        private var host: WeakReference<Activity>? = null

        val activity: Activity?
            get() = host?.get()

        fun attach(activity: Activity) {
            host = WeakReference(activity)
        }

        fun start(activity: Activity) {
            host = WeakReference(activity)
        }

        fun load(activity: Activity, type: Int, agent: Int): InterstitialAd? =
            if (agent > 0) AdFactory.createInterstitialAd(activity, type, agent) else null
    }
}
