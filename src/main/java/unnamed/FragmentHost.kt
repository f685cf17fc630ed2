package unnamed

import galvinex.com.news.entity.v2.NewsItem

/** A screen that lists posts and hosts their adapter. */
abstract class FragmentHost : NewsListFragment<NewsItem>()
