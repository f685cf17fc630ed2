package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.activeandroid.query.Delete;
import com.galvinex.solat.home.entity.PrayTimeEntity;

import csu.org.dependency.volley.DefaultApplication;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The session time (the time of the last launch, written by
 * ApiClient.setSessionId) and the clearing of old prayer times.
 */
public class UsageTracker {

    static SharedPreferences prefs() {
        return DefaultApplication.getInstance().getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    /** The last launch time in ms, 0 before the first launch. */
    public long getSessionId() {
        return prefs().getLong("sessionId", 0L);
    }

    /** Drops the stored prayer times of days more than the given number of days ago. */
    public void flushOneTime(Integer days) {
        String oldest = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(DateUtil.getDate(-days));
        new Delete().from(PrayTimeEntity.class).where("cDate < ?", oldest).execute();
        Analytics.logEvent(DefaultApplication.getInstance(), "Flush", String.valueOf(days));
    }
}
