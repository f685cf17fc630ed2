package unnamed

/**
 * The ad slots' placements, in order of preference (the same numbers as AdType).
 */
class AdTypes {
    companion object {
        fun defaultType() = AdType.primary()
        fun secondType() = AdType.secondary()
        fun thirdType() = AdType.tertiary()
    }
}
