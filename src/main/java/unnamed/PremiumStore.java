package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The one premium state of the app. It starts not premium; only the server's or the billing
 * answers change it (BillingConfigs, BillingPrefs and PremiumChecker read and write it here). A
 * premium code's state is kept beside a purchase's, so neither erases the other.
 */
public class PremiumStore {

    protected final SharedPreferences prefs;

    public PremiumStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("premium", Context.MODE_PRIVATE);
    }

    /** Premium by purchase (or the server's check) or by a valid premium code. */
    public boolean isPremium() {
        return isBought() || prefs.getBoolean("codePremium", false);
    }

    /** Premium by purchase (or the server's check), a code's aside. */
    public boolean isBought() {
        return prefs.getBoolean("premium", false);
    }

    public void setPremium(boolean premium) {
        prefs.edit().putBoolean("premium", premium).apply();
    }

    /** End of the premium or trial time the server gave (ms), 0 for none. */
    public long getPremiumEndDate() {
        return prefs.getLong("premiumEnd", 0L);
    }

    public void setPremiumEndDate(long premiumEnd) {
        prefs.edit().putLong("premiumEnd", premiumEnd).apply();
    }

    /** Whether a trial time given by the server is still running. */
    public boolean hasTrial() {
        return getPremiumEndDate() > System.currentTimeMillis();
    }

    /** Whole days left of the trial, 0 without one. */
    public int trialDays() {
        return hasTrial() ? (int) ((getPremiumEndDate() - System.currentTimeMillis()) / 86400000L) : 0;
    }

    public String getPremiumCode() {
        return prefs.getString("premiumCode", "");
    }

    public String getPremiumExpiredTime() {
        return prefs.getString("premiumExpiredTime", "");
    }

    /** Keeps the server's answer on a premium code: premium by code only for a valid, non-empty code; a purchase stays. */
    public void savePremium(String code, String expiredTime, boolean valid) {
        prefs.edit().putString("premiumCode", code).putString("premiumExpiredTime", expiredTime)
                .putBoolean("codePremium", valid && code != null && !code.isEmpty()).apply();
    }
}
