package unnamed

import galvinex.com.news.entity.v2.NewsItem

/** A post was created (or its detail loaded): the lists that hold its kind reload. */
class DetailLoadedEvent(val news: NewsItem)
