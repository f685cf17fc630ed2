package unnamed

import android.app.Activity

/**
 * When no interstitial could be shown: loads one from the fallback ad network the setting [key]
 * names and shows it; [onSkipped] runs when there is none to show.
 */
class AdFallbackHelper(private val activity: Activity) {

    fun fallback(key: String, source: String, onShown: () -> Unit, onSkipped: () -> Unit) {
        val ad = InterstitialLoader.load(activity, AdType.primary(), AppConfig().getInt(key))
        if (ad == null) {
            onSkipped()
            return
        }
        PopupHelper(activity).logLoad(source)
        ad.load(object : InterstitialAd.LoadCallback {
            override fun onLoadFailed(msg: String) {
                PopupHelper(activity).logLoadFailed(source, msg)
                onSkipped()
            }

            override fun onAdLoaded(ad: InterstitialAd) {
                val shown = !activity.isFinishing && ad.show(object : InterstitialAd.ShowCallback {
                    override fun onAdShown(ad: InterstitialAd) {
                        PopupHelper(activity).logDisplay(source)
                        onShown()
                    }
                })
                if (!shown) onSkipped()
            }
        })
    }
}
