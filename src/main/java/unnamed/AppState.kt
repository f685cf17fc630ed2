package unnamed

/** Ids of the screens that post list events, so a screen can skip the events it posted itself. */
object AppState {
    private const val HOME = 1
    private const val FAVOURITES = 2
    private const val DETAIL = 3
    private const val AUTHOR = 4
    private const val TOPIC = 5

    @JvmStatic
    fun getFromHome() = HOME

    @JvmStatic
    fun favourites() = FAVOURITES

    /** The detail screen, where like and favourite are tapped. */
    @JvmStatic
    fun current() = DETAIL

    @JvmStatic
    fun getSourceId() = DETAIL

    /** An author's page and the author lists. */
    @JvmStatic
    fun authorFrom() = AUTHOR

    /** A topic's image grid. */
    @JvmStatic
    fun getFromTopic() = TOPIC
}
