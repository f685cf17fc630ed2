package unnamed

/** Item types of the cards the home feed adds itself. */
object FeedItemType {
    fun dialogCardType(): Int = NewsFeedAdapter.Companion.getDialogType()

    fun postcardType(): Int = NewsFeedAdapter.Companion.getMyPostcardType()
}
