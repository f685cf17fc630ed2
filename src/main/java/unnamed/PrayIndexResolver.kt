package unnamed

/**
 * The interstitial placement of an azan popup by its prayer key: the five prayers' azans take the
 * primary one, imsak and syuruk the secondary one, anything else the tertiary one.
 */
class PrayIndexResolver {
    companion object {
        fun resolveIndex(key: String?): Int = when (key) {
            "subuh", "zohor", "asar", "maghrib", "isyak" -> AdType.primary()
            "imsak", "syuruk" -> AdType.secondary()
            else -> AdType.tertiary()
        }
    }
}
