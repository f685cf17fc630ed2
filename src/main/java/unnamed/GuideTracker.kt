package unnamed

import android.content.Context

/** Logs the steps of the home feed's guide cards. */
object GuideTracker {
    fun track(context: Context, step: String) {
        Analytics.logEvent(context, "HomeGuide", step)
    }
}
