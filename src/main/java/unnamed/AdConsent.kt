package unnamed

import android.app.Activity
import android.content.Context
import com.google.android.ump.UserMessagingPlatform

/**
 * The ad consent form, shown when the consent service says it is still needed.
 */
object AdConsent {
    fun show(context: Context?) {
        if (context is Activity) {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(context) { }
        }
    }
}
