package unnamed

import galvinex.com.mplus.news.NewsProvider

/** The one news-server client. */
class NewsApi {
    companion object {
        private val service: NewsService by lazy { NewsProvider() }

        @JvmStatic
        fun getInstance(): NewsService = service

        @JvmStatic
        fun getService(): NewsService = service
    }
}
