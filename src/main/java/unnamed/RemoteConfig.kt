package unnamed

/**
 * The ad slots' reload settings, read from the remote config (AppConfig).
 */
class RemoteConfig {
    fun getInt(key: String) = AppConfig().getInt(key)

    companion object {
        fun reloadKey() = "adReload"
        fun reloadMethodKey() = "adReloadMethod"
    }
}
