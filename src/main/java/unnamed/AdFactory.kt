/*
 * Instantiates ad fragments and interstitial ads by reflection. createAdFragment puts the ad type
 * and agent into the arguments of the fragment that createFragment builds from the configured
 * class name. createInterstitialAd picks its class by agent and then sets the instance up.
 */
package unnamed

import android.content.Context
import android.os.Bundle

class AdFactory {
  companion object {
    fun createFragment(): BaseAdFragment? {
      val className = AdConfig.fragmentClassName()
      Logger.log("HomepageActivity", "fragment=$className")
      try {
        // Needs a public no-argument constructor; a missing class or a wrong type is caught and
        // gives null.
        return Class.forName(className).newInstance() as BaseAdFragment
      } catch (e: Exception) {
        e.printStackTrace()
        Logger.log("HomepageActivity", "error " + e.message)
      }
      return null
    }

    fun createAdFragment(adType: Int, adAgent: Int): BaseAdFragment? {
      val bundle = Bundle()
      bundle.putInt("adType", adType)
      bundle.putInt("adAgent", adAgent)
      val fragment = this.createFragment()
      if (fragment != null) {
        fragment.arguments = bundle
        return fragment
      }
      return null
    }

    fun createInterstitialAd(context: Context, adType: Int, adAgent: Int): InterstitialAd? {
      val className = if (adAgent == InterstitialAd.Companion.starkAgentType()) {
        "galvinex.com.news.ads.impl.StarkInterstitialAd"
      } else {
        "galvinex.com.news.ads.ie.IEInterstitialAdsAgent"
      }
      try {
        val interstitialAd = Class.forName(className).newInstance() as InterstitialAd?
        if (interstitialAd != null) {
          // Shadows the parameter: setup gets the agent resolved from adType, not the adAgent
          // argument.
          val adAgent = AdAgentResolver(context).resolve(adType)
          interstitialAd.setup(context, adAgent)
        }
        return interstitialAd
      } catch (e: Exception) {
        e.printStackTrace()
        return null
      }
    }
  }
}
