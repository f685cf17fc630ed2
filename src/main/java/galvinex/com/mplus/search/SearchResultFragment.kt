/*
 * Shows the posts found for a keyword. The provider sends list requests to the post search
 * endpoint with this fragment's keyword.
 */
package galvinex.com.mplus.search

import galvinex.com.mplus.news.NewsProvider
import org.json.JSONObject
import unnamed.ApiConfig
import unnamed.BaseNewsFragment
import unnamed.NewsService

/** The posts the server finds for the keyword in the arguments. */
class SearchResultFragment : BaseNewsFragment() {
    override val newsProvider: NewsService? = object : NewsProvider() {
        override fun provideUrl(): String = ApiConfig.BASE_URL + "content/post/search"

        override fun addParamsForNewsListRequest(bundle: JSONObject) {
            // Read at each request. A missing argument gives put a null value, which leaves no
            // keyword in the JSON.
            bundle.put("keyword", arguments?.getString(KEYWORD))
        }
    }

    companion object {
        const val KEYWORD = "keyword"
    }
}
