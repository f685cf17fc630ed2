package unnamed

import galvinex.com.news.collection.v2.CollectionNewsItem

/** A list of posts kept on the device, in the feed's cards: it shows them from local storage only. */
abstract class ListFragmentBase : NewsListFragment<CollectionNewsItem>() {
    private val params = NewsListParams()

    override val newsProvider: NewsService? = NewsApi.getService()

    override val newsQuery: NewsQuery
        get() = params

    override fun getNewsRequest(refresh: Boolean): RequestState = params

    override fun enableLoadMore(): Boolean = false

    @Suppress("UNCHECKED_CAST")
    override fun getAdapter(): ListAdapter2<CollectionNewsItem, ItemHelper> =
        HomeNewsAdapter(this, newsProvider!!) as ListAdapter2<CollectionNewsItem, ItemHelper>

    override fun loadData(cursor: String?, clear: Boolean) {
        onDataLoaded(clear, if (clear) loadFromLocal() else ArrayList())
    }
}
