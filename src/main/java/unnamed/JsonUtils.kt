package unnamed

import org.json.JSONObject

/**
 * Null-safe JSON reads: null when the key is missing, null or of another type.
 */
class JsonUtils {
    companion object {
        @JvmStatic
        fun getJsonObject(json: JSONObject?, key: String): JSONObject? = json?.optJSONObject(key)

        @JvmStatic
        fun getString(json: JSONObject?, key: String): String? =
            if (json == null || json.isNull(key) || !json.has(key)) null else json.optString(key)
    }
}
