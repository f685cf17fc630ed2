package unnamed

/** An adapter whose rows hold a video player (the view of playerViewId) that plays when in sight. */
interface AutoPlayAdapter {
    fun getPlayerViewId(): Int
}
