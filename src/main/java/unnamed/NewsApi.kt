/*
 * Creates one NewsProvider lazily on first use; both getters return that same instance.
 */
package unnamed

import galvinex.com.mplus.news.NewsProvider

/** The one news-server client. */
class NewsApi {
    companion object {
        private val provider: NewsService by lazy { NewsProvider() }

        @JvmStatic
        fun getInstance(): NewsService = provider

        @JvmStatic
        fun getService(): NewsService = provider
    }
}
