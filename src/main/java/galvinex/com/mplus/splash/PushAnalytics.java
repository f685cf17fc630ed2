/*
 * Forwards push-launch analytics to Analytics.logEventValue: "PushStatus" carries the launch
 * status and "PushLaunchId" carries the id of the opened item.
 */
package galvinex.com.mplus.splash;

import android.content.Context;

import unnamed.Analytics;

public final class PushAnalytics {
    /**
     * Single shared instance; the private constructor keeps it the only one.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final void reportStatus(Context context, String value) {
            Analytics.logEventValue(context, "PushStatus", value);
        }

        public final void reportLaunchId(Context context, String id) {
            Analytics.logEventValue(context, "PushLaunchId", id);
        }

        private Companion() {
        }
    }
}
