package common.ie

import android.content.Context
import unnamed.AppConfig

/**
 * Typed settings: a value the server sent (the "config" answer) wins, then a value kept here on
 * the device, then the caller's default.
 */
class SolatConfigs(context: Context) {

    private val prefs = context.getSharedPreferences("solat_configs", Context.MODE_PRIVATE)

    enum class Key(val key: String) {
        CONFIG_INVALID_HOURS("configInvalidHours"),
        BILLING_INTERVAL_HOURS("billingIntervalHours"),
        FLUSH_ONE_TIME("flushOneTime");

        fun getName(): String = key
    }

    enum class ConfigKey(val key: String) {
        REMINDER_MINUTES("reminderMinutes")
    }

    object Keys {
        val ninetyNineNamesUrlKey = "ninetyNineNamesUrl"
        val newsEnabledKey = "newsEnabled"
        @JvmStatic fun showGuideCardsKey() = "showGuideCards"
        @JvmStatic fun ugPostcardKey() = "ugPostcard"
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, def: T): T {
        val v: Any? = AppConfig.instance.serverValue(key) ?: prefs.all[key] ?: return def
        return (when (def) {
            is Int -> (v as? Number)?.toInt() ?: v.toString().toIntOrNull()
            is Long -> (v as? Number)?.toLong() ?: v.toString().toLongOrNull()
            is Boolean -> v as? Boolean ?: v.toString().toBooleanStrictOrNull()
            is String -> v.toString()
            else -> v
        } ?: def) as T
    }

    fun doGet(key: String, def: Boolean): Boolean = get(key, def)

    fun getBoolean(key: String, def: Boolean): Boolean = get(key, def)

    fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    /** Adds one to the count kept under the key (starting from start) and returns the new count. */
    fun updateInt(key: String, start: Int): Int {
        val value = prefs.getInt(key, start) + 1
        prefs.edit().putInt(key, value).apply()
        return value
    }
}
