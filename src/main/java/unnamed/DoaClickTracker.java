/*
 * Stores when a doa was last made, per id and overall, in private preferences. saveClickTime
 * writes both in one apply, and each getter returns 0 when nothing is saved.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** When a doa was last made, per post and overall. */
public class DoaClickTracker {
    private final SharedPreferences prefs;

    public DoaClickTracker(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("doa_clicks", Context.MODE_PRIVATE);
    }

    public long getLastClickTimeFor(String id) {
        return prefs.getLong("doa_" + id, 0L);
    }

    public long getLastClickTime() {
        return prefs.getLong("last", 0L);
    }

    public void saveClickTime(String id, long time) {
        prefs.edit().putLong("doa_" + id, time).putLong("last", time).apply();
    }
}
