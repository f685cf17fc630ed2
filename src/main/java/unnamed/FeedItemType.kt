package unnamed

/** Item types of the cards the home feed adds itself. */
object FeedItemType {
    fun dialogCardType(): Int = NewsFeedAdapter.getDialogTypeId()

    fun postcardType(): Int = NewsFeedAdapter.getMyPostcardTypeId()
}
