package unnamed

import android.content.Context

/**
 * The azans shipped in the assets: the default one and the custom (subuh) one.
 */
object AssetsPaths {

    fun defaultAdhanPath() = "azan_default.mp3"

    fun customAdhanPath() = "azan_custom.mp3"

    fun hasDefaultAdhan(context: Context) = has(context, defaultAdhanPath())

    fun hasCustomAdhan(context: Context) = has(context, customAdhanPath())

    private fun has(context: Context, name: String) = context.assets.list("")?.contains(name) == true
}
