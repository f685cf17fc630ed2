package unnamed

/**
 * Ad placements: the three interstitial kinds, in order of preference, and the banner.
 */
class AdType {
    companion object {
        fun primary() = 1
        fun secondary() = 2
        fun tertiary() = 3
        fun banner() = 4
    }
}
