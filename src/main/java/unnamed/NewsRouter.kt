package unnamed

import android.content.Context
import android.os.Bundle
import com.galvinex.news.NewsDetailActivity
import galvinex.com.common.base.BaseTerminalActivity
import androidx.fragment.app.Fragment
import galvinex.com.news.entity.INewsItem
import galvinex.com.news.entity.v2.NewsItem

/**
 * Opens a post in NewsDetailActivity, in the detail fragment DeepLinks picks for it. The post goes
 * in the arguments as "news_item".
 */
class NewsRouter {
    companion object {
        fun openNews(context: Context, item: NewsItem) {
            openDetail(context, item, "link")
        }

        /** Opens the post with more arguments for its screen (DetailArgs). */
        fun openNews(context: Context, item: NewsItem, theme: Int, extras: Bundle?, source: String) {
            openDetail(context, item, source, extras)
        }

        @JvmOverloads
        fun openDetail(context: Context, item: INewsItem, source: String = "", extras: Bundle? = null) {
            val news = if (item is NewsItem) item else NewsItem().also { it.id = item.newsId; it.type = item.type; it.subType = item.subType; it.title = item.title }
            news.source = source
            @Suppress("UNCHECKED_CAST")
            val target = DeepLinks.resolveTargetClass(context, news) as Class<out Fragment>
            val bundle = NewsBundles.toBundle(news)
            extras?.let { bundle.putAll(it) }
            BaseTerminalActivity.launch(context, NewsDetailActivity::class.java, target, bundle, DeepLinks.resolveRequestCode(news))
        }
    }
}
