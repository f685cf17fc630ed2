package unnamed

import android.content.Context
import galvinex.com.news.entity.v2.NewsItem

/**
 * Where a push for a post leads through the splash: the detail fragment for the post and the
 * theme flags of its screen. No detail fragment is in the build yet (they come with the news
 * screens), so there is no target and the splash opens home.
 */
object DeepLinks {
    fun resolveTargetClass(context: Context, item: NewsItem): Class<*>? = null

    fun resolveRequestCode(item: NewsItem): Int = 0
}
