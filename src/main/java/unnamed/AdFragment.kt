/*
 * Loads an ad through an AdAgent each time the fragment resumes, shows it in the fragment's view,
 * and reloads it on a timer read from the remote config. A load either gets a new agent or reuses
 * one kept in adsAgent, which holds an ad that loaded while the fragment was paused. The flags
 * isLoading and isScheduleReloading are shared by loadAd, its listener, scheduleReload and
 * onPause. They keep at most one request and one pending reload at a time.
 */
package unnamed

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import galvinex.com.ads.R

/**
 * Loads and shows an ad, and reloads it as the remote config says.
 */
open class AdFragment : BaseAdFragment() {
  companion object {
  }

  val remoteConfig = RemoteConfig()

  // seconds before a reload; 0 or less turns reloading off
  private val RELOAD = remoteConfig.getInt(RemoteConfig.reloadKey())

  // 0 waits and then loads and shows; otherwise loads first and shows after the wait
  private val METHOD = remoteConfig.getInt(RemoteConfig.reloadMethodKey())
  var adType = 0
  var adAgent = 1

  private var adsAgent: AdAgent? = null
  private var isAdDisplayed = false
  private var isLoading = false
  private val handler = Handler()

  /**
   * Agent 1 picks between two feed layouts by adType, and any other agent value uses the third
   * layout.
   */
  private fun defaultLayout() = when (adAgent) {
    1 -> when (adType) {
      AdType.primary() -> R.layout.item_news_feed_ad1
      else -> R.layout.item_news_feed_ad2
    }
    else -> R.layout.item_news_feed_ie_ad3
  }

  open fun onAdClicked() {}
  open fun onAdDisplayed() {}
  open fun onAdError() {}

  /**
   * While paused, the loaded agent is kept instead of shown, so the next loadAd (from onResume)
   * reuses it rather than requesting another.
   */
  private fun displayAd(from: String, adAgent: AdAgent?) {
    if (!hasPaused) {
      scheduleReload()
      report(from + "_display")
      adAgent?.show(view as ViewGroup?)
    } else {
      this.adsAgent = adAgent
      report(from + "_paused")
    }
  }

  private fun report(key: String) {
    // For example, "load_display" is logged as "nb2_load_display".
    Analytics.logEvent(context, "nb2_" + key)
  }

  /**
   * Method 0 waits RELOAD seconds, then loads and displays. The other method waits 500 ms, loads,
   * then waits RELOAD seconds before displaying. For example, RELOAD 30 gives a 30000 ms delay.
   */
  private fun scheduleReload() {
    if (RELOAD > 0) {
      // Only one reload may be pending. The flag is cleared when the delayed step runs, when a
      // pause cancels it, or when the reload's load fails or finds another load running.
      if (isScheduleReloading) {
        log("reload already scheduled")
        return
      }

      isScheduleReloading = true
      if (METHOD == 0) {
        log("schedule reload")
        report("scheduleLoad")
        handler.postDelayed(runnable, RELOAD * 1000L)
      } else {
        handler.postDelayed({
          loadAd("reload1", adType) {
            report("scheduleDisplay")
            handler.postDelayed({
              // Cleared before displayAd so that its scheduleReload can queue the next cycle.
              isScheduleReloading = false
              displayAd("reload1", it)
            }, RELOAD * 1000L)
          }
        }, 500)
      }
    }
  }

  private var isScheduleReloading = false
  private val runnable = Runnable {
    isScheduleReloading = false
    log("reloading")
    loadAd("reload0", adType)
  }

  override fun doDestroy() {
    super.doDestroy()
    log("doDestroy")

    // Drops every pending reload, for either method, before the kept agent is destroyed.
    handler.removeCallbacksAndMessages(null)
    adsAgent?.destroy()
  }

  /**
   * Needs an attached context, since context!! throws otherwise.
   */
  open fun getAdAgent(adType: Int): AdAgent? {
    val adAgent = AdAgentImpl()
    val adId = AdAgentResolver(context!!).resolveId(adType)

    log("adId-> " + adId)

    adAgent.initialize(context!!, adId)
    return adAgent
  }

  /**
   * Ad types not in this map are logged by their number as text.
   */
  val adlogKeyMap: Map<Int, String> = mapOf(
      AdType.primary() to PopupHelper.requestKey(),
      AdType.secondary() to PopupHelper.displayKey(),
      AdType.tertiary() to PopupHelper.loadKey()
  )

  /**
   * A call made while a request is running returns at once. A kept agent is handed to then without
   * a request. Only otherwise is a new agent requested. By default then displays the ad.
   */
  open fun loadAd(
      from: String,
      adType: Int,
      then: (AdAgent) -> Unit = {
        displayAd(from, it)
      }) {
    if (isLoading) {
      log("loadAd but is loading")
      if (from == "reload1") isScheduleReloading = false
      return
    } else if (adsAgent != null) {
      report(from + "_reused")
      then(adsAgent!!)
      adsAgent = null
      return
    } else {
      isLoading = true
    }

    report(from)
    log("loadAd")

    PopupHelper(context).logRequest(adlogKeyMap[adType] ?: adType.toString())

    val agent = getAdAgent(adType)

    agent?.setAdListener(
        object : AdAgent.Listener {
          override fun onClick(adAgent: AdAgent?) {
            PopupHelper(context).logClick(adlogKeyMap[adType] ?: adType.toString())
            onAdClicked()
          }

          override fun onLoaded(adAgent: AdAgent?) {
            // Cleared before then runs, so a load started from then is not refused.
            isLoading = false
            report(from + "_loaded")
            PopupHelper(context).logLoaded(adlogKeyMap[adType] ?: adType.toString())
            log("onAdLoaded:" + adAgent?.getAdId())

            adAgent?.let { then(it) }
          }

          override fun onDisplayed(adAgent: AdAgent?) {
            report(from + "_displayed")
          }

          override fun onError(adAgent: AdAgent?, errorString: String?) {
            isLoading = false
            if (from == "reload1") isScheduleReloading = false
            PopupHelper(context).logError(
                adlogKeyMap[adType] ?: adType.toString(),
                errorString ?: "nil"
            )
            log("error" + errorString)
            onAdError()
          }
        }
    )
    agent?.loadAd()
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    // Without arguments, the primary type and agent 1 are used.
    adType = arguments?.getInt("adType", AdType.primary()) ?: AdType.primary()
    adAgent = arguments?.getInt("adAgent", 1) ?: 1

    log("WTF -> " + adAgent)
    return inflater.inflate(R.layout.fragment_ad, container, false)
  }

  override fun onPause() {
    super.onPause()

    report("cancelled")
    // Removes only the method-0 runnable, so its reload may be scheduled again on resume.
    // Lambdas posted by the other method stay queued.
    handler.removeCallbacks(runnable)
    if (METHOD == 0) isScheduleReloading = false
  }

  override fun onResume() {
    super.onResume()
    log("onResume")

    // After a pause, this picks up an ad that loaded in the meantime through the reuse branch of
    // loadAd.
    loadAd("load", adType)
  }
}
