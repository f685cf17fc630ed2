package unnamed

import csu.org.dependency.volley.DefaultApplication
import galvinex.com.news.detail.comments.AbstractUser
import galvinex.com.news.entity.v2.NewsItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Posts the greeting cards the postcard editor hands on (PostEditEvent) to the community feed
 * through NewsPublisher, as a post of the signed-in user; without a user nothing is posted.
 */
object PostcardPoster {

    fun listen() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    @Subscribe
    fun onPostEdit(event: PostEditEvent) {
        val context = DefaultApplication.getInstance()
        val owner = AbstractUser.Companion.loadLoggedInUser(context) ?: return
        NewsPublisher(context, NewsItem(), {}, {}).prepareNewsItem(event.bitmap, owner, "")
    }
}
