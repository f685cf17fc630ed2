package unnamed;

import android.util.Log;

/**
 * App log: writes to logcat while enabled (the application turns it off for release).
 */
public class Logger {

    public static boolean enabled = true;

    public static void log(String tag, String message) {
        if (enabled) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void d(String tag, String message) {
        log(tag, message);
    }

    public static void debug(String tag, String message) {
        log(tag, message);
    }
}
