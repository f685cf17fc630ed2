/*
 * Passes the post and source straight to NewsRouter.openDetail and adds nothing of its own.
 */
package unnamed

import android.content.Context
import galvinex.com.news.entity.v2.NewsItem

/** Opens a post's page. */
object CommonWebActivity2Launcher {
    fun launch(context: Context, item: NewsItem, source: String) {
        NewsRouter.openDetail(context, item, source)
    }
}
