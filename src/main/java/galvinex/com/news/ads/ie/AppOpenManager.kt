/*
 * Loads and shows app-open full-screen ads for the whole process. The constructor registers for
 * activity lifecycle callbacks, which track the current, paused and stopped activities. Starting
 * an activity that implements IAppOpen triggers showAdIfAvailable. Restarting the same
 * non-IAppOpen activity can instead launch a splash through PopupTracker when an unexpired ad is
 * cached. At most one ad is held in appOpenAd: fetchAd fills it unless the feature is off or the
 * user is premium, and dismissing, failing or expiring drops it and fetches another.
 */
package galvinex.com.news.ads.ie

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import csu.org.dependency.volley.DefaultApplication
import galvinex.com.ads.R
import galvinex.com.common.version.IAppOpen
import unnamed.AdConfig
import unnamed.Analytics
import unnamed.AppConfig
import androidx.lifecycle.LifecycleObserver
import unnamed.PopupTracker
import unnamed.PremiumStore
import java.util.Date

class AppOpenManager(myApplication: DefaultApplication) : LifecycleObserver, Application.ActivityLifecycleCallbacks {
  private var appOpenAd: AppOpenAd? = null
  private var loadCallback: AppOpenAd.AppOpenAdLoadCallback? = null
  private val application = myApplication
  private var currentActivity: Activity? = null
  private val config = AppConfig()
  /**
   * Debug builds use a fixed test unit id. Otherwise the configured id is used, falling back to
   * the string resource when config returns an empty string.
   */
  private val adUnitId = if (AdConfig.isDebug()) "ca-app-pub-3940256099942544/3419835294" else {
    config.getString(AppConfig.PREF_APP_OPEN_ID)
      .let {
        if (it.isEmpty()) {
          myApplication.getString(R.string.ad_id_app_open)
        } else {
          it
        }
      }
  }
  /**
   * Read once at construction; zero or a negative value means isCacheExpired uses its default of 4
   * hours.
   */
  private val cacheTimes = config.getInt(AppConfig.PREF_APP_OPEN_CACHE)
  /** Keep track of the time an app open ad is loaded to ensure you don't show an expired ad. */
  private var loadTime: Long = 0
  /**
   * Together with pausedActivity, holds the last activity reported by onActivityStopped and
   * onActivityPaused. onActivityStarted compares them to spot a return to the same screen.
   */
  private var stoppedActivity: Activity? =  null
  private var pausedActivity: Activity? =  null
  /** Creates and returns ad request.  */
  private fun getAdRequest(): AdRequest {
    return AdRequest.Builder().build()
  }

  /**
   * i only tags analytics events and logs: 1 after a dismissal, 2 after a failed show, 4 after
   * expiry.
   */
  fun fetchAd(i: Int) {
    // Nothing loads while the app-open switch is off or the user is premium.
    if (!config.getBoolean(AppConfig.PREF_APP_OPEN_AD2) || PremiumStore(application).isPremium()){
      return
    }
    logDebug("fetchAd$i: $adUnitId")
    // Have unused ad, no need to fetch another.
    if (isAdAvailable()) {
      logDebug("fetchAd but available")
      return
    }
    trackEvent("load$i")

    // A new callback is made for each fetch. A loaded ad is shown at once only if the current
    // activity is an IAppOpen; otherwise it waits for the next start.
    loadCallback =
      object : AppOpenAd.AppOpenAdLoadCallback() {
        /**
         * Called when an app open ad has loaded.
         *
         * @param ad the loaded app open ad.
         */
        override fun onAdLoaded(ad: AppOpenAd) {
          trackEvent("loaded")
          appOpenAd = ad
          loadTime = Date().time
          logDebug("onAdLoaded, on ${currentActivity?.javaClass?.simpleName}")
          if (currentActivity is IAppOpen) {
            trackEvent("loadedShow")
            showAdIfAvailable(true)
          }
        }

        /**
         * Called when an app open ad has failed to load.
         *
         * @param loadAdError the error.
         */
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
          trackEvent("error")
          logDebug("onAdFailedToLoad: ${loadAdError.code}, ${loadAdError.message}")
        }
      }
    val request = getAdRequest()
    // Requests a portrait ad; the result arrives later through loadCallback.
    AppOpenAd.load(application, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback!!)
  }

  /** Utility method to check if ad was loaded more than n hours ago. */
  private fun isAdExpired(n: Long): Boolean {
    // With n = 4, an ad loaded 4 h 1 min ago gives 14,460,000 ms, which is more than 14,400,000,
    // so it is expired. At exactly 4 h it is not.
    val dateDifference = Date().time - loadTime
    val numMilliSecondsPerHour: Long = 3600000
    return dateDifference > n * numMilliSecondsPerHour
  }

  private fun isCacheExpired(): Boolean {
    val hours = cacheTimes.toLong()
    return isAdExpired(if (hours > 0) hours else 4)
  }

  private fun logDebug(s: String) {
    if (AdConfig.isDebug()) {
    }
  }

  /** Shows the ad if one isn't already showing. */
  fun showAdIfAvailable(isFirst: Boolean = false) {
    logDebug("showAdIfAvailable. on ${currentActivity?.javaClass?.simpleName}")
    // Only IAppOpen activities that also report isAppOpenEnabled show ads, and premium users never
    // see one.
    if (currentActivity !is IAppOpen || PremiumStore(application).isPremium()) {
      return
    }
      if (!(currentActivity as IAppOpen).isAppOpenEnabled()) {
        return
      }
      trackEvent("callshow${if (isFirst) "1" else ""}")
      if (isShowingAd) {
        logDebug("Can not show ad.")
        trackEvent("isShowingAd")
        return
      }

      if (!isAdAvailable()) {
        trackEvent("notAvailable")
        logDebug("not available.")
        return
      }
      // An expired ad is not shown; it is dropped so that a fresh one is fetched.
      if (isCacheExpired()) {
        trackEvent("expired")
        logDebug("not available.")
        appOpenAd = null
        fetchAd(4)
        return
      }

    logDebug("Will show ad.")
    trackEvent("show")
      val fullScreenContentCallback: FullScreenContentCallback =
        object : FullScreenContentCallback() {
          // The ad is cleared before fetchAd because fetchAd returns early while an ad is still
          // held.
          override fun onAdDismissedFullScreenContent() {
            appOpenAd = null
            isShowingAd = false
            fetchAd(1)
          }

          override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            // The ad that failed is dropped and a fresh one fetched.
            appOpenAd = null
            fetchAd(2)
          }

          // isShowingAd is set only once the SDK reports the ad on screen, and the activity is
          // then told through onAppOpenShowed.
          override fun onAdShowedFullScreenContent() {
            isShowingAd = true
            trackEvent("showed")
            val activity = currentActivity
            if (activity is IAppOpen) {
              activity.onAppOpenShowed()
            }
            // Called when fullscreen content is shown.
          }
        }

      appOpenAd!!.setFullScreenContentCallback(fullScreenContentCallback)
      // The non-null assertions rest on the checks above: the IAppOpen test excludes a null
      // activity and isAdAvailable excludes a null ad.
      appOpenAd!!.show(currentActivity!!)
  }


  /**
   * ActivityLifecycleCallback methods.
   */
  override fun onActivityDestroyed(activity: Activity) {
    // Cleared only when the current activity is destroyed.
    if (currentActivity === activity) currentActivity = null
  }

  override fun onActivityPaused(activity: Activity) {
    logDebug("onActivityPaused: ${activity.javaClass.simpleName}")
    pausedActivity = activity
  }

  override fun onActivityResumed(activity: Activity) {
    logDebug("onActivityResumed: ${activity.javaClass.simpleName}")
    // Both resume and start set currentActivity, so it follows whichever activity came to the
    // foreground last.
    currentActivity = activity
  }

  override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

  override fun onActivityStarted(activity: Activity) {
    logDebug("onActivityStarted: ${activity.javaClass.simpleName}")
    logDebug("stopped activity: ${stoppedActivity?.javaClass?.simpleName}")
    logDebug("paused activity: ${stoppedActivity?.javaClass?.simpleName}")
    // Assigned before showAdIfAvailable, which reads currentActivity.
    currentActivity = activity
    if (activity is IAppOpen) {
      showAdIfAvailable()
    } else if (config.getBoolean(AppConfig.PREF_APP_OPEN_RESTART) && currentActivity == stoppedActivity && stoppedActivity == pausedActivity) {
      logDebug("tripled! ")
      trackEvent( "restarted")
      // The splash is launched only with a cached, unexpired ad; this path never fetches one.
      if (isAdAvailable() && !isCacheExpired()) {
        trackEvent("splash")
        PopupTracker.launch(application, "app.open")
      }
    }
  }

  override fun onActivityStopped(activity: Activity) {
    logDebug("onActivityStopped: ${activity.javaClass.simpleName}")
    stoppedActivity = activity
  }

  override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

  /**
   * Observes process start through ProcessLifecycleOwner, but the body is empty.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  fun onStart() {
  }

  /** Check if an ad is loaded. */
  fun isAdAvailable(): Boolean {
    // Checks only that an ad is held, not its age; callers pair it with isCacheExpired where age
    // matters.
    return appOpenAd != null
  }

  private fun trackEvent(name: String) {
    Analytics.logEvent(application, "OpenAd2_$name")
  }

  companion object {
    /**
     * Lives in the companion, so the showing state is shared by all instances.
     */
    private var isShowingAd = false
  }

  /**
   * Registers with both the application's activity callbacks and the process lifecycle as soon as
   * the object is built.
   */
  init {
    application.registerActivityLifecycleCallbacks(this)
    ProcessLifecycleOwner.get().lifecycle.addObserver(this)
  }
}
