package unnamed

import android.content.Context
import android.os.Bundle
import com.galvinex.news.NewsDetailActivity
import galvinex.com.common.base.BaseTerminalActivity
import galvinex.com.news.detail.impl.WebViewNewsDetailFragment
import galvinex.com.news.entity.INewsItem
import galvinex.com.news.entity.v2.NewsItem

/**
 * Opens a post in NewsDetailActivity: a free video post in the video list (NewsDetailVideoFragment),
 * any other in the web-view detail. The post goes in the arguments as "news_item".
 */
class NewsRouter {
    companion object {
        fun openNews(context: Context, item: NewsItem) {
            openDetail(context, item, "link")
        }

        @JvmOverloads
        fun openDetail(context: Context, item: INewsItem, source: String = "") {
            val news = if (item is NewsItem) item else NewsItem().also { it.id = item.newsId; it.type = item.type; it.subType = item.subType; it.title = item.title }
            news.source = source
            val target = if (news.type == 2 && news.fees == null) NewsDetailVideoFragment::class.java else WebViewNewsDetailFragment::class.java
            val bundle = Bundle()
            bundle.putSerializable("news_item", news)
            BaseTerminalActivity.launch(context, NewsDetailActivity::class.java, target, bundle, 0)
        }
    }
}
