package unnamed

import android.content.Context

/** The report buttons show unless the server's settings turn "feedback" off. */
object FeedbackGuard {
    fun isEnabled(context: Context?): Boolean =
        AppConfig.instance.serverValue("feedback") == null || AppConfig.instance.isEnabled("feedback")
}
