package unnamed

/** A list screen: it scrolls to its top (goTop) and says which screen it is (an AppState id). */
interface ScrollToTop {
    fun from(): Int
}
