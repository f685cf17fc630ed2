package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import csu.org.dependency.volley.DefaultApplication;

/**
 * Usage events (through Analytics) and the session time: the time of the last launch, written by
 * ApiClient.setSessionId.
 */
public class UsageTracker {

    static SharedPreferences prefs() {
        return DefaultApplication.getInstance().getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public static void logEvent(Context context, String event) {
        Analytics.logEvent(context, event);
    }

    public static void logEventWithValue(Context context, String event, String value) {
        Analytics.logEventValue(context, event, value);
    }

    /** The last launch time in ms, 0 before the first launch. */
    public long getSessionId() {
        return prefs().getLong("sessionId", 0L);
    }

    /** Reports the flush of data older than the given number of days. */
    public void flushOneTime(Integer days) {
        Analytics.logEvent(DefaultApplication.getInstance(), "Flush", String.valueOf(days));
    }
}
