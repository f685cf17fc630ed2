/*
 * Supplies the home feed's query, provider and adapter to FragmentHost, and turns premium cards
 * into go-premium cards before they reach it. getNewsRequest marks the single NewsListParams as a
 * refresh or a next page and returns it. newsQuery returns the same object, so both share one
 * paging state.
 */
package unnamed

import android.content.Context
import android.view.View
import com.galvinex.solat.storage.GeneralStorage
import common.ie.SolatConfigs
import galvinex.com.mplus.news.GoPremiumItem
import galvinex.com.news.entity.v2.NewsItem

/** The news feed from the server, as the home tab shows it. */
open class BaseNewsFragment : FragmentHost() {
    lateinit var mGeneralStorage: GeneralStorage
    lateinit var configs: SolatConfigs
    private val params = NewsListParams()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mGeneralStorage = GeneralStorage(context)
        configs = SolatConfigs(context)
    }

    /**
     * The service is read once, when the fragment is constructed. getAdapter asserts it non-null
     * with !!, which throws if it is null.
     */
    override val newsProvider: NewsService? = NewsApi.getService()

    override val newsQuery: NewsQuery
        get() = params

    override fun getNewsRequest(refresh: Boolean): RequestState {
        params.setRefresh(refresh)
        return params
    }

    override fun from(): Int = AppState.getFromHome()

    override fun getAdapter(): NewsAdapter<NewsItem> = HomeNewsAdapter(this, newsProvider!!)

    /** Premium cards (type 53) show as the go-premium card. */
    override fun onNewsLoaded(clear: Boolean, news: ArrayList<NewsItem>) {
        val list = ArrayList<NewsItem>()
        for (item in news) {
            // A type-53 item that is not already a GoPremiumItem is replaced by one that keeps its
            // id, type and cover. Other items pass through unchanged, in the same order.
            list.add(if (item.type != 53 || item is GoPremiumItem) item else GoPremiumItem().also { it.id = item.id; it.type = 53; it.coverUrl = item.coverUrl })
        }
        super.onNewsLoaded(clear, list)
    }
}
