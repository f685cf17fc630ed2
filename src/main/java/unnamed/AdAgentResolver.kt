package unnamed

import android.content.Context

/**
 * The ad unit id of a placement, as the remote config names it ("adUnit" + placement).
 */
class AdAgentResolver(private val context: Context) {
    fun resolveId(adType: Int): String = AppConfig().getString("adUnit$adType")

    fun resolve(adType: Int): String = resolveId(adType)
}
