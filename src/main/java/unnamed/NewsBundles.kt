package unnamed

import android.os.Bundle
import galvinex.com.news.entity.v2.NewsItem

/** The arguments of a post's detail screen: the post under "news_item". */
object NewsBundles {
    @JvmStatic
    fun toBundle(item: NewsItem): Bundle = Bundle().apply { putSerializable("news_item", item) }
}
