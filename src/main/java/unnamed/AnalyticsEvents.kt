package unnamed

import android.content.Context

/**
 * Another name for [Analytics], reached through its companion.
 */
class AnalyticsEvents {
    companion object {
        fun logEvent(context: Context?, event: String) = Analytics.logEvent(context, event)
    }
}
