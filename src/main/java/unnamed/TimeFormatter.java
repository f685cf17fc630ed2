package unnamed;

import java.util.Locale;

/**
 * Play times as text.
 */
public class TimeFormatter {

    /** Milliseconds as "m:ss", e.g. 75000 gives "1:15"; a negative time gives "0:00". */
    public static String format(int ms) {
        int seconds = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
