package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The premium store, plus when the premium dialog was last shown. recordShowTime is kept until
 * apply().
 */
public class BillingPrefs extends PremiumStore {

    private SharedPreferences.Editor pending;

    public BillingPrefs(Context context) {
        super(context);
    }

    public long lastShownTime() {
        return prefs.getLong("dialogShownMs", 0L);
    }

    public void recordShowTime() {
        pending = prefs.edit().putLong("dialogShownMs", System.currentTimeMillis());
    }

    public void apply() {
        if (pending != null) {
            pending.apply();
            pending = null;
        }
    }
}
