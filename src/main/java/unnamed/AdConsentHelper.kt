package unnamed

import android.app.Activity
import com.google.android.ump.UserMessagingPlatform

/**
 * Ads after consent: runs [onReady] when the consent service says ads may be requested.
 */
class AdConsentHelper {
    companion object {
        fun requestConsent(activity: Activity, onReady: () -> Unit) {
            if (UserMessagingPlatform.getConsentInformation(activity).canRequestAds()) {
                onReady()
            }
        }
    }
}
