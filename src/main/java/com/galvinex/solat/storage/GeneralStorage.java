/*
 * Wraps a Tray preference module named "general" as typed getters and setters for app settings:
 * reading progress, Hijri adjustment, calculation method, location and zone, language, first-run
 * flags, content timestamps, login data and ad timing. Several values are stored twice, once for
 * automatic and once for manual mode, and the getter chooses by the stored "auto" flag, so calling
 * setAutomatic changes what later reads return. Many is/need methods read and mark in one call:
 * they return the old value and store a new one, so a second call answers differently. When the
 * module is first created, onCreate copies every key of the old "general" shared preferences file.
 */
package com.galvinex.solat.storage;

import android.content.Context;
import android.location.Location;
import android.text.format.DateUtils;

import common.ie.SolatConfigs;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

import net.grandcentrix.tray.TrayPreferences;

import unnamed.AdConfig;
import unnamed.ApiConfig;
import unnamed.AppConfig;
import unnamed.CoordinateParser;
import unnamed.Logger;
import net.grandcentrix.tray.core.SharedPreferencesImport;
import unnamed.UserInfo;

public class GeneralStorage extends TrayPreferences {

    private Context context;
    /**
     * Remote-config lookup used by get99NameMp3Url and isNewsEnabled, each passing its own
     * default.
     */
    private SolatConfigs configs;
    /**
     * Bit flags with values 1 and 2 (1 << 1), so they can be combined with OR.
     */
    public static final int FLAG_NEWS = 1;

    public static final int FLAG_QURAN = 1 << 1;
    public static final int GUIDE_GREETING_CARD = 5;

    public GeneralStorage(Context context) {
        // Module name "general" and version 1; Tray calls onCreate(version) when this module is
        // created for the first time.
        super(context, "general", 1);
        // Keeps the application context, not the caller's, for the config object built next.
        this.context = context.getApplicationContext();
        configs = new SolatConfigs(this.context);
    }

    public long getLastReadVerseTime() {
        return getLong("last_read_verse_ms", 0);
    }

    public void updateLastReadVerseTime() {
        put("last_read_verse_ms", System.currentTimeMillis());
    }

    public int getLastReadVerse(int chapter) {
        // Returns the stored value plus one: with nothing saved it gives 1, and after
        // setLastReadVerse(chapter, 4) it gives 5. Each chapter has its own key, such as
        // "last_read_verse:2".
        return getInt("last_read_verse:" + chapter, 0) + 1;
    }

    public void setLastReadVerse(int chapter, int verse) {
        put("last_read_verse:" + chapter, verse);
    }

    public int getLastReadVerse() {
        // Same plus-one offset as the per-chapter version, on the single key "last_read_verse".
        return getInt("last_read_verse", 0) + 1;
    }

    public void setLastReadVerse(int verse) {
        put("last_read_verse", verse);
    }

    public String getLastReadPrayer() {
        return getString("last_read_prayer", "");
    }

    public void setLastReadPrayer(String id) {
        put("last_read_prayer", id);
    }

    public int getHijriAdjustValue() {
        // The stored adjustment is offset by 2: the default 2 gives 0, a stored 0 gives -2 and a
        // stored 4 gives +2.
        return getHijriAdjustment() - 2;
    }

    public int getHijriAdjustment() {
        return getInt("adjustment", 2);
    }

    public void setHijriAdjustment(int adjustment) {
        put("adjustment", adjustment);
    }

    public String getMethod(boolean automatic) {
        // Reads the requested mode's key ("method_auto" or "method") and, if that is empty, falls
        // back to the other mode's key; it returns "" only when both are empty.
        String m = getString("method" + (automatic ? "_auto" : ""), "");
        if (m.equals("")) {
            m = getString("method" + (automatic ? "" : "_auto"), "");
        }
        return m;
    }

    public String getMethod() {
        return getMethod(getAutomatic());
    }

    public void setMethod(String method, boolean automatic) {
        put("method" + (automatic ? "_auto" : ""), method);
    }

    public String getCountry(boolean automatic) {
        // The key is "country" followed by the boolean as text, "countrytrue" or "countryfalse";
        // when that key is absent, the plain "country" key supplies the default.
        return getString("country" + automatic, getString("country", ""));
    }

    public String getCountry() {
        return getCountry(getAutomatic());
    }

    public void setCountry(String country) {
        // Writes under the key of the current mode, so the mode must be set before the country.
        put("country" + getAutomatic(), country);
    }

    public boolean getAutomatic() {
        // With nothing stored, the app counts as being in automatic mode.
        return getBoolean("auto", true);
    }

    public void setAutomatic(boolean automatic) {
        put("auto", automatic);
    }

    /**
     * Returns null when no latitude was saved for the current mode: in automatic mode no automatic
     * one, in manual mode neither a manual nor an automatic one.
     */
    public Location getLastKnownLocation() {
        boolean automatic = getAutomatic();
        if (getString("lat", "").isEmpty() && (automatic || getString("lat_manual", "").isEmpty())) {
            return null;
        }
        // Automatic mode reads "lat" and "lng"; manual mode prefers "lat_manual" and "lng_manual"
        // and falls back to the automatic pair when a manual key is absent.
        String lat = getString("lat", "");
        String lng = getString("lng", "");
        if (!automatic) {
            lat = getString("lat_manual", lat);
            lng = getString("lng_manual", lng);
        }
        // The provider name is empty; only latitude and longitude are filled in.
        Location location = new Location("");
        location.setLatitude( CoordinateParser.parse(lat));
        location.setLongitude(CoordinateParser.parse(lng));
        return location;
    }

    public void setLastKnownLocation(Location location, boolean manual) {
        // Coordinates are stored as decimal strings; both lines add "_manual" exactly when manual
        // is true. A null location throws NullPointerException here.
        put("lat" + (manual ? "_manual" : ""), "" + location.getLatitude());
        put("lng" + (!manual ? "" : "_manual"), "" + location.getLongitude());
    }

    public String getLastKnownZone() {
        boolean automatic = getAutomatic();
        // Key "zone_auto" in automatic mode and "zone" in manual mode; an empty result falls back
        // to the state of the same mode.
        String m = getString("zone" + (automatic ? "_auto" : ""), "");
        Logger.log("PrayTime", "zone: " + m + "," + automatic);
        if (m == null || m.isEmpty()) {
            m = getLastKnownState();
        }
        return m;
    }

    public String getLastKnownState() {
        boolean automatic = getAutomatic();
        String m = getString("state" + (automatic ? "_auto" : ""), "");
        Logger.log("PrayTime", "state: " + m + "," + automatic);
        return m;
    }

    public void setAddressInfo(String state, String zone) {
        // The suffix follows the current mode, so setAutomatic decides which pair is written. Null
        // arguments are stored as "", which getLastKnownZone treats as empty and replaces with the
        // state.
        final String suffix = getAutomatic() ? "_auto" : "";
        Logger.log("PrayTime", "setAddress: " + state + ", " + zone + ", " + suffix);
        put("state" + suffix, state == null ? "" : state);
        put("zone" + suffix, zone == null ? "" : zone);
    }

    public float getTextSizeFromSettingBeforeVersion12() {
        // Reads the same key and default as getTextSizeChange, so both return the same value.
        return getFloat("text_size_change", 1.0f);
    }

    public float getTextSizeChange() {
        return getFloat("text_size_change", 1.0f);
    }

    public void setTextSizeChange(float size) {
        put("text_size_change", size);
    }

    public boolean jumpToLastRead() {
        return getBoolean("jumpToLastRead", true);
    }

    public boolean isJumpToLastReadNotified() {
        // Returns false only on the first call and sets the flag, so every later call returns
        // true.
        boolean notified = getBoolean("isJumpToLastReadNotified", false);
        if (!notified) {
            put("isJumpToLastReadNotified", true);
        }
        return notified;
    }

    public void jumpToLastRead(boolean bool) {
        put("jumpToLastRead", bool);
    }

    public float getBrightness() {
        return getFloat("bright_change", 0);
    }

    public void setBrightness(float value) {
        put("bright_change", value);
    }

    public void setTheme(int id) {
        put("theme", id);
    }

    public int getTheme() {
        return getInt("theme", 0);
    }

    public boolean needAnnotation() {
        return getBoolean("annotation", true);
    }

    public void needAnnotation(boolean bool) {
        put("annotation", bool);
    }

    public int getLang() {
        return getInt("lang", 0);
    }

    public static class Languages {

        /**
         * The index stored under "lang" points into this array. autoSetLang compares only the
         * first two letters of each entry.
         */
        public static final String[] CODES = { "en", "ms", "id", "hi", "ur", "ar-jal", "ar-muy" };
    }

    public String getLangString() {
        // Throws ArrayIndexOutOfBoundsException if the stored index is outside 0 to 6.
        return Languages.CODES[getLang()];
    }

    public void setLang(int language) {
        // The result is discarded, but if the old stored index is outside CODES this throws before
        // the new value is written.
        getLangString();
        put("lang", language);
    }

    public void resetLanguageForIndo() {
        // Index 1 is "ms" in CODES; it is replaced by index 2, "id".
        if (getLang() == 1) {
            setLang(2);
        }
    }

    public boolean autoSetLang() {
        // The Indonesian branch is chosen from AdConfig's country code, not from the device
        // locale.
        boolean isIndo = "id".equals(AdConfig.getCountryCode());

        // Detection runs only once: the flag is set before any choice, and the method returns the
        // old flag, so the first call returns false on every path and later calls return true.
        boolean langAutoSet = getBoolean("lang_auto_set", false);
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        if (!langAutoSet) {
            put("lang_auto_set", true);
            if (!isIndo) {
                // Each code's first two letters go through Locale, so they take the same form as
                // the device language. For example, a device in "ur" selects index 4. "ar-jal" and
                // "ar-muy" both give "ar", so an Arabic device gets index 5, the first match.
                for (int i = 0; i < Languages.CODES.length; i++) {
                    String s = Languages.CODES[i].substring(0, 2);
                    if (lang.equals(new Locale(s).getLanguage())) {
                        setLang(i);
                        return false;
                    }
                }
                // No code matched, so the language falls back to index 0, "en".
                setLang(0);
            } else if (lang.equals(new Locale("in").getLanguage())) {
                setLang(2);
            } else {
                setLang(0);
            }
        }
        return langAutoSet;
    }

    public boolean isAddressLocated() {
        return getBoolean("addressLocated", false);
    }

    public void setAddressLocated(boolean located) {
        put("addressLocated", located);
    }

    public boolean isFirstTimeLoadingAds() {
        // True only on the very first call; the same call clears the flag.
        boolean firstLaunch = getBoolean("firstTimeLoadingAds", true);
        if (firstLaunch) {
            put("firstTimeLoadingAds", false);
        }
        return firstLaunch;
    }

    public boolean isFirstLaunch() {
        // Has its own key, separate from firstTimeLoadingAds, and is read and cleared the same
        // way.
        boolean firstLaunch = getBoolean("firstLaunch", true);
        if (firstLaunch) {
            put("firstLaunch", false);
        }
        return firstLaunch;
    }

    public boolean isFirstTime() {
        // Unlike isFirstTime(String), this only reads; setNotFirstTime clears it together with
        // "firstTimeMplus".
        return getBoolean("firstTime", true);
    }

    public boolean isFirstTimeUsingMuslimPlus() {
        return getBoolean("firstTimeMplus", true);
    }

    public void setNotFirstTime() {
        put("firstTimeMplus", false);
        put("firstTime", false);
    }

    public boolean isFirstTime(String key) {
        // One flag per key, "firstTime-" + key: true on the first call for that key, false after
        // that.
        boolean ft = getBoolean("firstTime-" + key, true);
        if (ft) {
            put("firstTime-" + key, false);
        }
        return ft;
    }

    public long getFirstTime(String key, boolean sav) {
        // -1 means no time has been saved for this key.
        long ft = getLong("firstTimeMs-" + key, -1);
        // With sav false nothing is stored, so each such call returns a fresh current time until a
        // call with sav true records one.
        if (ft == -1) {
            long t = System.currentTimeMillis();
            ft = t;
            if (sav) put("firstTimeMs-" + key, t);
        }
        return ft;
    }

    public boolean isUpdateExecuted() {
        // Version 0 maps to the plain key "bUpdateExcuted".
        return isUpdateExecuted(0);
    }

    /**
     * Migrates every key of the old "general" shared preferences into this storage.
     */
    @Override
    protected void onCreate(int version) {
        super.onCreate(version);
        // Lists the keys in the old SharedPreferences file and imports each one into this module.
        final Set<String> keys = getContext().getSharedPreferences("general", Context.MODE_PRIVATE).getAll().keySet();
        for (String key : keys) {
            // Source and target use the same key string, so readers keep the old key names.
            migrate(new SharedPreferencesImport(getContext(), "general", key, key));
        }
    }

    private void updateExecuted(int version) {
        // Version 0 uses "bUpdateExcuted" with no suffix; any other version appends its number, so
        // 3 gives "bUpdateExcuted3".
        put("bUpdateExcuted" + (version == 0 ? "" : ((version + ""))), true);
    }

    public boolean isUpdateExecuted(int version) {
        // Returns the old flag and then sets it, so the first call for a version returns false and
        // later calls return true.
        boolean ft = getBoolean("bUpdateExcuted" + (version == 0 ? "" : ((version + ""))), false);
        updateExecuted(version);
        return ft;
    }

    public boolean isVersionUpdateExecuted(int version) {
        // Same read-then-set pattern on a separate "vUpdateExcuted" key family; here version 0
        // becomes "vUpdateExcuted0".
        boolean ft = getBoolean("vUpdateExcuted" + version, false);
        updateVersionExecuted(version);
        return ft;
    }

    public void updateVersionExecuted(int version) {
        put("vUpdateExcuted" + version, true);
    }

    //QURAN

    public void needGuideOnQuran(boolean bool) {
        put("needGuideOnQuran", bool);
    }

    public boolean needGuideOnQuran() {
        return getBoolean("needGuideOnQuran", true);
    }

    public void setQiblatTheme(int theme) {
        put("QiblatTheme", theme);
    }

    public int getQiblatTheme() {
        return getInt("QiblatTheme", 0);
    }

    public String getLastReadJuz() {
        return getString("last_read_juz", "");
    }

    public void setLastReadJuz(String id) {
        put("last_read_juz", id);
    }

    public String getLastReadQuran() {
        return getString("last_read_quran", "");
    }

    public void setLastReadQuran(String id) {
        put("last_read_quran", id);
    }

    public String getLastReadDoa() {
        return getString("last_read_doa", "");
    }

    public void setLastReadDoa(String id) {
        put("last_read_doa", id);
    }

    public String getLastModifiedDateJuz() {
        return getString("last_modified_date_juz", "");
    }

    public void setLastModifiedDateJuz(String id) {
        put("last_modified_date_juz", id);
    }

    public String getLastModifiedDatePrayer() {
        return getString("last_modified_date_prayer", "");
    }

    public void setLastModifiedDatePrayer(String id) {
        put("last_modified_date_prayer", id);
    }

    public String getLastModifiedDateDoa() {
        return getString("last_modified_date_doa", "");
    }

    public void setLastModifiedDateDoa(String id) {
        put("last_modified_date_doa", id);
    }

    public String getLastModifiedDateAzan() {
        return getString("last_modified_date_azan", "");
    }

    public void setLastModifiedDateAzan(String id) {
        put("last_modified_date_azan", id);
    }

    public String getLastModifiedDateQuranList() {
        return getString("last_modified_date_quran_list", "");
    }

    public void setLastModifiedDateQuranList(String id) {
        put("last_modified_date_quran_list", id);
    }

    public Long getLastModifiedDateQuranThemes() {
        // Unlike most "last modified" values here, this one is a long with default 0 rather than a
        // string.
        return getLong("last_modified_date_quran_themes", 0);
    }

    public void setLastModifiedDateQuranThemes(long id) {
        put("last_modified_date_quran_themes", id);
    }

    public String getLastModifiedDateQuranTitle() {
        return getString("last_modified_date_quran_title", "");
    }

    public void setLastModifiedDateQuranTitle(String id) {
        put("last_modified_date_quran_title", id);
    }

    public long getLastModifiedDateQuranPatch() {
        return getLong("lastModifiedDateQuranPatch", 0);
    }

    public void setLastModifiedDateQuranPatch(long id) {
        put("lastModifiedDateQuranPatch", id);
    }

    public String getLastModifiedDatePopAyat() {
        return getString("last_modified_date_pop_ayat", "");
    }

    public void setLastModifiedDatePopAyat(String id) {
        put("last_modified_date_pop_ayat", id);
    }

    public Long getLastModifiedDateGCardItems() {
        return getLong("last_modified_date_gcard_items", 0);
    }

    public void setLastModifiedDateGCardItems(long id) {
        put("last_modified_date_gcard_items", id);
    }

    public Long getLastModifiedDateQiblat() {
        return getLong("last_modified_date_qiblat", 0);
    }

    public void setLastModifiedDateQiblat(long id) {
        put("last_modified_date_qiblat", id);
    }

    public long getLastModifiedStateZone() {
        return getLong("last_modified_state_zone", 0);
    }

    public void setLastModifiedStateZone(long time) {
        put("last_modified_state_zone", time);
    }

    public void updateFeedAdDisplayTime() {
        put("feedAdDisplayTime", System.currentTimeMillis());
    }

    public long getFeedAdDisplayTime() {
        return getLong("feedAdDisplayTime", 0);
    }

    /**
     * @param day start date in yyyyMMdd format
     * @return number of whole days from that date until today, 0 if empty or unparsable
     */
    private int getDaysFrom(String day) {
        // Works in whole calendar days in yyyyMMdd form; an empty start returns 0 without parsing.
        int days = 0;
        if (day.equals("")) return 0;
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        try {
            Date today = dateFormat.parse(getCurrentDate());
            Date start = dateFormat.parse(day);
            // Both dates parse to local midnight and the difference is divided by one day in
            // milliseconds and truncated, so a start two calendar days back gives 2.
            long diffMs = today.getTime() - start.getTime();
            days = (int) (diffMs / DateUtils.DAY_IN_MILLIS);
        } catch (ParseException e) {
            // A start that does not parse leaves days at 0.
            e.printStackTrace();
        }
        return days;
    }

    private String getCurrentDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date());
    }

    private String getDailyVerseStartDate() {
        return getString("daily_verse_start_date", "");
    }

    private String setDailyVerseStartDate() {
        // Stores today in the same yyyyMMdd form that getDaysFrom parses.
        String startDate = getCurrentDate();
        putString("daily_verse_start_date", startDate);
        return startDate;
    }

    public int getDailyVerseDays() {
        String startDate = getDailyVerseStartDate();
        // On the first call the start becomes today, so the result is 0; each later calendar day
        // adds one.
        if (startDate.equals("")) {
            startDate = setDailyVerseStartDate();
        }
        return getDaysFrom(startDate);
    }

    public String get99NameMp3Url() {
        // The second argument is the value used when the config has no entry: the file on the
        // app's server (ApiConfig).
        return (String) configs.get(SolatConfigs.Keys.INSTANCE.getNinetyNineNamesUrlKey(),
                ApiConfig.BASE_URL + "files/99names/99names_v1.mp3");
    }

    public boolean isMainActivityAlive() {
        return getBoolean("mainActivityAlive", false);
    }

    public void setMainActivityAlive(boolean alive) {
        put("mainActivityAlive", alive);
    }

    public boolean hasNewNews() {
        return getBoolean("hasNewNews", false);
    }

    public void setHasNewNews(boolean hasData) {
        put("hasNewNews", hasData);
    }

    public boolean needSmartLockGuide() {
        // Counts every call and returns true only on the second one.
        int count = getInt("smartLockGuide", 0);
        count += 1;
        put("smartLockGuide", count);
        return count == 2;
    }

    public long getSmartLockGuideTime() {
        long time = getLong("smartLock", 0);
        // On the first call the current time is stored and returned, and later calls return that
        // first time.
        if (time == 0) {
            setSmartLockGuideTime(System.currentTimeMillis());
            time = System.currentTimeMillis();
        }
        return time;
    }

    public boolean needReloadNews() {
        // True when the last load was not today in device time; with nothing saved, 0 is the epoch
        // start, so it returns true.
        return !DateUtils.isToday(getLong("lastNewsLoadTime", 0));
    }

    public void updateLastNewsLoadTime() {
        put("lastNewsLoadTime", System.currentTimeMillis());
    }

    public void setSmartLockGuideTime(long time) {
        put("smartLock", time);
    }

    public boolean needSmartLockNotification() {
        // Counts every call and returns true for the first three.
        int count = getInt("smartLockNotification", 0);
        count += 1;
        put("smartLockNotification", count);
        return count <= 3;
    }

    public void setCurrentTopic(String topic, String sub) {
        put("current_topic_" + topic, sub);
    }

    public String getCurrentTopic(String topic) {
        // The default is null, not "", so callers can tell an unset topic from an empty one.
        return getString("current_topic_" + topic, null);
    }

    public boolean isLoadingPopularAyat() {
        return getBoolean("loadingPopAyat", false);
    }

    public void setLoadingPopularAyat(boolean loading) {
        put("loadingPopAyat", loading);
    }

    public boolean isLoadingPopularChapter() {
        return getBoolean("loadingPopChapter", false);
    }

    public void setLoadingPopularChapter(boolean loading) {
        put("loadingPopChapter", loading);
    }

    public void putBoolean(String key, boolean bool) {
        put(key, bool);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putLong(String key, long value) {
        put(key, value);
    }

    public long getLastUpdateTime() {
        return getLong("last_update_time", 0);
    }

    public void setLastUpdateTime(long t) {
        put("last_update_time", t);
    }

    public long getLastPopTime() {
        return getLong("last_pop_time", 0);
    }

    public void setLastPopTime(long t) {
        put("last_pop_time", t);
    }

    public void setAAVersion(String zone, int version) {
        put("AAVersion" + zone, version);
    }

    public int getAAVersion(String zone) {
        // Falls back to 2 for zones with no stored version.
        return getInt("AAVersion" + zone, 2);
    }

    public void setQuranTheme(String url) {
        put("quranThemeUrl", url);
    }

    public String getQuranTheme() {
        return getString("quranThemeUrl", "");
    }

    public boolean needCallShowGuide() {
        // Counts every call and returns true only on the third one.
        int count = getInt("CallShowGuide", 0);
        count += 1;
        put("CallShowGuide", count);
        return count == 3;
    }

    public String getLoadingPage() {
        return getString("loading_page", "");
    }

    public void setLoadingPage(String page) {
        put("loading_page", page);
    }

    public boolean isNewsEnabled() {
        // Read from remote config, not from this storage; the default is false.
        return (boolean) configs.get(SolatConfigs.Keys.INSTANCE.getNewsEnabledKey(), false);
    }

    public boolean isLegacyNewsEnabled() {
        return getBoolean("newsEnable", false);
    }

    public String getLoginPlatform() {
        return getString("platform", "");
    }

    public void setUserAviator(String aviator) {
        put("aviator", aviator);
    }

    public String getUserAviator() {
        return getString("aviator", "");
    }

    public int getPostcardEnabledStatus() {
        // Defaults to 1 when no status has been saved.
        return getInt("postcardEnabledStatus", 1);
    }

    public void setPostcardEnabledStatus(int value) {
        put("postcardEnabledStatus", value);
    }

    public void setLandingPageJson(String json) {
        put("landing_page_json", json);
    }

    public String getLandingPageJson() {
        return getString("landing_page_json", "");
    }

    public boolean isNewsHubEnable() {
        return getBoolean("news_hub_enabled", true);
    }

    public boolean isPushEnable(int cityId) {
        // One flag per city id; push is on unless it was turned off for that city.
        return getBoolean("push_enabled" + cityId, true);
    }

    public void setPushEnable(int cityId, boolean b) {
        put("push_enabled" + cityId, b);
    }

    public void setUserInfo(UserInfo info) {
        // Writes the id, name and avatar; the avatar shares the "aviator" key with setUserAviator.
        put("userId", info.id);
        put("userName", info.name);
        put("aviator", info.avatar);
    }

    public void logout() {
        // -1 marks that no user id is set; this resets the same three keys that setUserInfo
        // writes.
        put("userId", -1);
        put("userName", "");
        put("aviator", "");
    }

    public String getUserName() {
        return getString("userName", "");
    }

    public boolean hasUserEverChangeNewsHub() {
        return getBoolean("news_hub_disable_by_user", false);
    }

    public void setDisableNewsHubByUser() {
        put("news_hub_disable_by_user", true);
    }

    public void setNewsHubEnable(boolean b) {
        put("news_hub_enabled", b);
    }

    public boolean isSpecialImported() {
        // Returns the old flag and sets it to true, so only the first call returns false.
        boolean bool =  getBoolean("imported", false);
        put("imported", true);
        return bool;
    }

    public boolean isNotificationEnabled() {
        return getBoolean("isNotificationEnabled", false);
    }

    public void setNotificationEnabled(boolean bool) {
        putBoolean("isNotificationEnabled", bool);
    }

    public int getAzanNotificationPlayedCount() {
        return getInt("azanNotificationPlayCount", 0);
    }

    public void clearAzanNotificationPlayedCount() {
        put("azanNotificationPlayCount", 0);
    }

    public void onAzanNotificationLaunched() {
        // Opening the notification resets the play count to 0.
        clearAzanNotificationPlayedCount();
    }

    public void onAzanNotificationPlayed() {
        // Adds one to the count, starting from 0 when none is stored.
        put("azanNotificationPlayCount", getAzanNotificationPlayedCount() + 1);
    }

    public int changeLoopTime() {
        // Cycles through 0 to 3: from the default 1 the first call stores 2, then 3, 0 and 1.
        int loopTime = (getLoopTime() + 1) % 4;
        put("loopTime", loopTime);
        return loopTime;
    }

    public int getLoopTime() {
        return getInt("loopTime", 1);
    }

    public void setPhotoCommunityJson(String json) {
        putString("photo_community_json", json);
    }

    public String getPhotoCommunityJson() {
        // Defaults to null, which ableToShareToMG reads as no community data saved.
        return getString("photo_community_json", null);
    }

    public boolean ableToShareToMG() {
        return getPhotoCommunityJson() != null;
    }

    public void hasRatedUs(boolean bool) {
        put("hasRatedUs", bool);
    }

    public boolean hasRatedUs() {
        return getBoolean("hasRatedUs", false);
    }

    public Long getLastDisplayedInterstitial() {
        // The key suffix comes from AppConfig, so each suffix keeps its own last-display time.
        return getLong("last_displayed_interstitial" + AppConfig.instance.getInterstitialKeySuffix(), 0);
    }

    public void setLastDisplayedInterstitial(long t) {
        put("last_displayed_interstitial" + AppConfig.instance.getInterstitialKeySuffix(), t);
    }

    public boolean isGuideDisplayed(int loadingPage) {
        // Returns whether this page's guide was shown before and marks it as shown, so only the
        // first call for a page returns false.
        boolean displayed = getBoolean("guide" + loadingPage, false);
        put("guide" + loadingPage, true);
        return displayed;
    }
}
