package unnamed

/**
 * The placement an azan popup's ad takes when the popup names no prayer.
 */
class PrayerDefaults {
    companion object {
        fun currentPrayer(): Int = AdType.tertiary()
    }
}
