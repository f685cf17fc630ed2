package unnamed

import android.content.Context
import android.util.Base64
import csu.org.dependency.volley.DefaultApplication
import org.json.JSONObject

/**
 * The server's app settings (the "config" answer), kept in preferences, with the defaults below
 * for keys the server has not sent. Keys are reached through the companion, [keys] (ads) or the
 * named key functions.
 */
class AppConfig {

    enum class Popup { Default }

    private fun values(): JSONObject = try {
        JSONObject(prefs().getString("values", "{}")!!)
    } catch (e: Exception) {
        JSONObject()
    }

    private fun value(key: String): Any? = values().opt(key) ?: DEFAULTS[key]

    /** The server's value for the key, null when it sent none. */
    internal fun serverValue(key: String): Any? = values().opt(key)

    fun getString(key: String): String = value(key)?.toString() ?: ""

    fun getInt(key: String): Int = when (val v = value(key)) {
        is Number -> v.toInt()
        is String -> v.toIntOrNull() ?: 0
        is Boolean -> if (v) 1 else 0
        else -> 0
    }

    fun getBoolean(key: String): Boolean = when (val v = value(key)) {
        is Boolean -> v
        is Number -> v.toInt() != 0
        is String -> v == "true" || v == "1"
        else -> false
    }

    fun isEnabled(key: String): Boolean = getBoolean(key)

    fun matches(key: String): Boolean = getBoolean(key)

    fun isPopupEnabled(popup: Popup): Boolean = getBoolean("popup" + popup.name)

    fun getInterstitialKeySuffix(): String = getString("interstitialKeySuffix")

    /** Campaign data is sent Base64-encoded; "" when it does not decode. */
    fun decode(data: String): String = try {
        String(Base64.decode(data, Base64.DEFAULT), Charsets.UTF_8)
    } catch (e: Exception) {
        ""
    }

    /** Ad setting keys. */
    class Keys {
        fun interstitialOnBackKey() = "interstitialOnBack"
        fun fallbackKey() = "fallback"
        fun primaryKey() = "primary"
        fun primaryConfigKey() = "primaryConfig"
        fun secondaryKey() = "secondary"
        fun secondaryConfigKey() = "secondaryConfig"
        fun tertiaryKey() = "tertiary"
        fun tertiaryConfigKey() = "tertiaryConfig"
        fun bannerKey() = "banner"
        fun interstitialLimitKey() = "interstitialLimit"
        fun bannerLimitKey() = "bannerLimit"
        fun resumeAdKey() = "resumeAd"
    }

    companion object {
        const val PREF_APP_OPEN_ID = "appOpenId"
        const val PREF_APP_OPEN_CACHE = "appOpenCache"
        const val PREF_APP_OPEN_AD2 = "appOpenAd2"
        const val PREF_APP_OPEN_RESTART = "appOpenRestart"

        /** Used when the server sent no value; ads stay off unless the server turns them on. */
        private val DEFAULTS = mapOf<String, Any>(
            "splashDelay" to 1500,
            "quranLanguages" to "en;ms;id",
            "popupDefault" to true
        )

        @JvmField val instance = AppConfig()
        @JvmField val keys = Keys()

        private fun prefs() = DefaultApplication.getInstance().getSharedPreferences("app_config", Context.MODE_PRIVATE)

        /** Keeps the server's settings (the data object of its "config" answer). */
        @JvmStatic fun update(values: JSONObject) {
            prefs().edit().putString("values", values.toString()).apply()
        }

        @JvmStatic fun getInstance() = instance
        fun getPreferences() = instance
        fun getConfig() = instance
        @JvmStatic fun settings() = instance

        fun splashDelay() = "splashDelay"
        fun splashRetryDelay() = "splashRetryDelay"
        fun preloadAdTimeout() = "preloadAdTimeout"
        fun preloadAdWithAzanPopup() = "preloadAdWithAzanPopup"
        fun azanPlayReportDate() = "azanPlayReportDate"
        fun getInterstitialKey() = "interstitial"
        fun getInterstitialEnabledKey() = "interstitialEnabled"
        fun getInterstitialIntervalKey() = "interstitialInterval"
        fun getBannerKey() = "banner"
        fun getLangKey() = "quranLanguages"
        fun getPostcardSaveOnlyKey() = "postcardSaveOnly"
        fun getPostcardShareModeKey() = "postcardShareMode"
        @JvmStatic fun homeModeKey() = "homeMode"
        @JvmStatic fun quranLanguagesKey() = "quranLanguages"
        @JvmStatic fun autoAddPostcardKey() = "autoAddPostcard"
        @JvmStatic fun postcardTitleKey() = "postcardTitle"
        @JvmStatic fun postcardDescKey() = "postcardDesc"
        @JvmStatic fun postcardIconKey() = "postcardIcon"
        @JvmStatic fun premiumLayoutKey() = "premiumLayout"
        @JvmStatic fun directShareSetting() = "directShare"
    }
}
