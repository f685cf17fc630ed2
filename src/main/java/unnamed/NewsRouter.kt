package unnamed

import android.content.Context
import android.content.Intent
import galvinex.com.mplus.HomepageActivity
import galvinex.com.news.entity.v2.NewsItem

/**
 * Opens a post. Its detail screen is not in the build yet (it comes with the news screens), so a
 * post opens home.
 */
class NewsRouter {
    companion object {
        fun openNews(context: Context, item: NewsItem) {
            Logger.log("NewsRouter", "open " + item.id)
            context.startActivity(HomepageActivity.LAUNCHER.createIntent(context)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        }
    }
}
