package unnamed;

import android.content.Context;

/**
 * The premium store, plus the user's ad consent.
 */
public class BillingConfigs extends PremiumStore {

    public BillingConfigs(Context context) {
        super(context);
    }

    public void setConsent(boolean consent) {
        prefs.edit().putBoolean("consent", consent).apply();
    }
}
