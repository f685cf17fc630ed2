package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import csu.org.dependency.volley.DefaultApplication;

import java.util.Locale;

/**
 * Build and ad settings: the debug switch, version, country and language, and the class names the
 * app loads by reflection.
 */
public class AdConfig {

    /** Debug output switch; the application sets it at start. */
    public static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDebug() {
        Context context = DefaultApplication.getInstance();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Test mode is off: interstitials show and keep their intervals, the profile shows the user's own email. */
    public static boolean isTestMode() {
        return false;
    }

    /** Ads are held back for premium users. */
    public static boolean isAdsDisabled() {
        return new PremiumStore(DefaultApplication.getInstance()).isPremium();
    }

    public static String getServiceClassName() {
        return "galvinex.com.mplus.MplusService";
    }

    public static String fragmentClassName() {
        return "galvinex.com.mplus.ads.MPlusAdFragment";
    }

    /** The device's country, lower case ("id" for Indonesia). */
    public static String getCountryCode() {
        return Locale.getDefault().getCountry().toLowerCase(Locale.ENGLISH);
    }

    public static String getLanguage() {
        return LanguageUtil.getLanguage();
    }

    public static String getLanguageCode() {
        return LanguageUtil.getLanguage();
    }

    private static PackageInfo packageInfo() {
        Context context = DefaultApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionCode : 0;
    }
}
