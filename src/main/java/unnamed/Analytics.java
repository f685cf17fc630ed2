/*
 * Writes every analytics call as one log line through Logger under the tag Analytics. The Context
 * and Activity arguments are not used, except for an activity's class name. All logging passes
 * through send, which marks lines written before init has run. The many overloads only reshape
 * their arguments into an event name and an optional detail.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * App analytics. There is no analytics backend here: every event, page and lifecycle step is
 * written to the app log under the tag "Analytics". The trackX and onX spellings are one thing.
 */
public class Analytics {

    private static final String TAG = "Analytics";

    /**
     * Set by init and never reset; it only changes the prefix of later lines.
     */
    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
        Logger.log(TAG, "init");
    }

    private static void send(String event, String detail) {
        // A null detail leaves the event alone; otherwise a space joins the two. So event Share
        // with detail 7 logs "Share 7", or "(not initialised) Share 7" before init.
        Logger.log(TAG, (initialized ? "" : "(not initialised) ") + event + (detail == null ? "" : " " + detail));
    }

    public static void logEvent(Context context, String event) {
        send(event, null);
    }

    public static void logEvent(Context context, String event, String value) {
        send(event, value);
    }

    public static void logEvent(Context context, String event, String key, String value) {
        // The pair becomes key=value, so (Share, id, 7) logs "Share id=7". A null key or value is
        // written as the text null.
        send(event, key + "=" + value);
    }

    public static void logEventParam(Context context, String event, String key, String value) {
        logEvent(context, event, key, value);
    }

    public static void logEventWithParam(Context context, String event, String key, String value) {
        logEvent(context, event, key, value);
    }

    public static void logEventWithParams(Context context, String event, Map params) {
        // The map is written by its own toString, for example {id=7}, and a null map is written as
        // null.
        send(event, String.valueOf(params));
    }

    public static void logEventValue(Context context, String event, String value) {
        logEvent(context, event, value);
    }

    public static void logVersion(Context context, String event, String value) {
        logEvent(context, event, value);
    }

    public static void logAction(Context context, String action) {
        logEvent(context, action);
    }

    public static void track(Context context, String event) {
        logEvent(context, event);
    }

    public static void trackEvent(Context context, String event, String value) {
        logEvent(context, event, value);
    }

    public static void trackEventParam(Context context, String event, String key, String value) {
        logEvent(context, event, key, value);
    }

    public static void clearNotifications(Context context) {
        logEvent(context, "ClearNotifications");
    }

    public static void onUninstall(Context context) {
        logEvent(context, "Uninstall");
    }

    public static void onPageStart(Context context, String page) {
        // Page names become the detail of the fixed events PageStart and PageEnd.
        send("PageStart", page);
    }

    public static void onPageEnd(Context context, String page) {
        send("PageEnd", page);
    }

    public static void trackPageStart(Context context, String page) {
        onPageStart(context, page);
    }

    public static void trackPageEnd(Context context, String page) {
        onPageEnd(context, page);
    }

    public static void onStart(Activity activity) {
        // Lifecycle lines carry the activity's simple class name, so an activity named
        // MainActivity logs "Resume MainActivity" when it resumes.
        send("Start", activity.getClass().getSimpleName());
    }

    public static void onResume(Activity activity) {
        send("Resume", activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        send("Pause", activity.getClass().getSimpleName());
    }

    public static void onStop(Activity activity) {
        send("Stop", activity.getClass().getSimpleName());
    }

    public static void trackStart(Activity activity) {
        onStart(activity);
    }

    public static void trackResume(Activity activity) {
        onResume(activity);
    }

    public static void trackPause(Activity activity) {
        onPause(activity);
    }

    public static void trackStop(Activity activity) {
        onStop(activity);
    }
}
