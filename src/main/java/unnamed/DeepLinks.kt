package unnamed

import android.content.Context
import galvinex.com.news.entity.v2.NewsItem

/**
 * Where a push for a post leads through the splash: the detail fragment the post opens in (as
 * NewsRouter picks it: a free video post in the video list, any other in the web-view detail with
 * its contribute section, shown for a contributable post) and the theme flags of its screen (none).
 */
object DeepLinks {
    fun resolveTargetClass(context: Context, item: NewsItem): Class<*> =
        if (item.type == 2 && item.fees == null) NewsDetailVideoFragment::class.java else ContributeFragment::class.java

    fun resolveRequestCode(item: NewsItem): Int = 0
}
