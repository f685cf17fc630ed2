package unnamed

/** The feeds a post list can show (their AppState-style ids). */
class FeedSources {
    companion object {
        fun getFollowing(): Int = 4
    }
}
