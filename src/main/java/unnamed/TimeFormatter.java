package unnamed;

import android.content.Context;
import android.text.format.DateUtils;

import galvinex.com.news.R;

import java.util.Locale;

/**
 * Play times and moments as text.
 */
public class TimeFormatter {

    /** Milliseconds as "m:ss", e.g. 75000 gives "1:15"; a negative time gives "0:00". */
    public static String format(int ms) {
        int seconds = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** A moment (ms since 1970) as the time since: "Just now" within a minute, else "5 minutes ago", "2 days ago". */
    public static String format(Context context, long time) {
        long now = System.currentTimeMillis();
        if (now - time < DateUtils.MINUTE_IN_MILLIS) return context.getString(R.string.just_now);
        return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
