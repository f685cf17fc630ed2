/*
 * Sends postcard actions to Analytics under the fixed category "Postcard", either as an event name
 * alone or as a key with a value.
 */
package unnamed

import android.content.Context

/** Logs what is done with postcards. */
class PostcardAnalytics {
    companion object {
        fun logEvent(context: Context, event: String) {
            Analytics.logEvent(context, "Postcard", event)
        }

        fun logValue(context: Context, key: String, value: String) {
            Analytics.logEvent(context, "Postcard", key, value)
        }
    }
}
