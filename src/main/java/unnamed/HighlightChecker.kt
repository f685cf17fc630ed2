/*
 * Tells whether a news item is a highlight, read straight from its flag.
 */
package unnamed

import galvinex.com.news.entity.v2.NewsItem

object HighlightChecker {
    fun isHighlight(news: NewsItem): Boolean = news.highlight
}
