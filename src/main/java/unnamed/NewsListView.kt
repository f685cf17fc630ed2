package unnamed

import galvinex.com.news.entity.v2.NewsItem

/** A list that takes posts handed to it. */
interface NewsListView {
    fun addNews(list: List<NewsItem>)
}

typealias NewsListHolder = NewsListView
