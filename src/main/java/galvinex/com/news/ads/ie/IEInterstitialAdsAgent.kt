/*
 * Loads one Mobile Ads interstitial for adId and shows it at most once. load keeps the loaded ad
 * and tells the callback. show returns false while no ad is held or no activity is found.
 * Otherwise it hands the ad to the activity and reports to the callback when the ad is on screen.
 */
package galvinex.com.news.ads.ie

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import unnamed.InterstitialAd
import unnamed.InterstitialLoader

/**
 * The interstitial of the IE agent, on Mobile Ads; shown on the activity that InterstitialLoader
 * names (else the one it was set up with).
 */
class IEInterstitialAdsAgent : InterstitialAd() {
    private var ad: com.google.android.gms.ads.interstitial.InterstitialAd? = null

    override fun load(callback: LoadCallback) {
        com.google.android.gms.ads.interstitial.InterstitialAd.load(context, adId, AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(loaded: com.google.android.gms.ads.interstitial.InterstitialAd) {
                    ad = loaded
                    callback.onAdLoaded(this@IEInterstitialAdsAgent)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    callback.onLoadFailed(error.message ?: "")
                }
            })
    }

    override fun show(callback: ShowCallback): Boolean {
        val shown = ad ?: return false
        val activity = InterstitialLoader.activity ?: context as? Activity ?: return false
        shown.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                callback.onAdShown(this@IEInterstitialAdsAgent)
            }
        })
        // Cleared before showing, so the same ad is never shown twice and the next show returns
        // false until another load succeeds.
        ad = null
        shown.show(activity)
        return true
    }

    override fun destroy() {
        // Only the reference to the loaded ad is dropped.
        ad = null
    }
}
