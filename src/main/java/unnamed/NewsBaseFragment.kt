package unnamed

import android.content.Intent
import com.galvinex.account.LoginDialogActivity
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import galvinex.com.common.base.BaseFragment
import galvinex.com.news.detail.comments.AbstractUser
import galvinex.com.news.entity.NewsDetailInfo
import galvinex.com.news.entity.v2.Fees
import galvinex.com.news.entity.v2.NewsItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * A screen of one post (argument "news_item"): it counts the view and loads the post's detail from
 * the server, handing it to the hooks. A media page of a detail (argument "media") only binds the
 * post its parent already loaded.
 */
abstract class NewsBaseFragment : BaseFragment() {
    lateinit var newsItem: NewsItem
    lateinit var initialNews: NewsItem
    var newsDetail: NewsDetailInfo? = null
    var loadedNews: NewsItem? = null
    lateinit var newsStorage: CommentStorage
    private var bitmap: Bitmap? = null
    private var afterLogin: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        newsStorage = CommentStorage(requireContext())
        initialNews = arguments?.getSerializable("news_item") as NewsItem
        newsItem = initialNews
        onNewsItemLoaded(newsItem)
        bindItem(newsItem)
        bindNews(newsItem)
        if (arguments?.containsKey("media") == true) return
        newsStorage.increaseViewCount(newsItem.id)
        if (newsItem.type == 2) loadVideoFragment(newsItem)
        NewsApi.getService().getNewsDetail(newsItem, object : NewsDetailListener {
            override fun onSuccess(info: NewsDetailInfo) {
                if (isDestroyed || view == null) return
                info.source = newsItem.source
                newsDetail = info
                loadedNews = info
                onDetailInfoLoaded(info, true)
                onRelatedPostsLoaded(info, true)
            }

            override fun onError() {
                if (isDestroyed || view == null) return
                onDetailInfoLoaded(null, false)
                onNoDetail()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    fun getCurrentUser(): AbstractUser? = AbstractUser.Companion.loadLoggedInUser(requireContext())

    /** Opens the login screen; the action runs once a user has signed in. */
    fun requireLogin(action: () -> Unit, requestCode: Int) {
        afterLogin = action
        startActivityForResult(Intent(requireContext(), LoginDialogActivity::class.java), requestCode)
    }

    @Subscribe
    open fun onUserLogin(event: UserLoggedInEvent) {
        afterLogin?.invoke()
        afterLogin = null
    }

    open fun onNewsItemLoaded(item: NewsItem?) {}

    open fun onDetailInfoLoaded(info: NewsDetailInfo?, success: Boolean): Boolean = true

    open fun onRelatedPostsLoaded(detailInfo: NewsDetailInfo?, status: Boolean): Boolean = true

    open fun onNoDetail() {}

    open fun loadVideoFragment(item: NewsItem) {}

    open fun bindItem(item: NewsItem?) {}

    open fun bindNews(news: NewsItem) {}

    /** Loads the image into the view; onFail runs when it cannot be had. */
    fun loadImage(url: String?, view: ImageView?, onFail: (() -> Unit)? = null) {
        ImageLoader.getInstance().display(url, view, 0, object : ImageCallback {
            override fun onLoaded(url: String, bitmap: Bitmap) {
                this@NewsBaseFragment.bitmap = bitmap
            }

            override fun onFailed(url: String?) {
                onFail?.invoke()
            }
        })
    }

    fun currentBitmap(): Bitmap? = bitmap

    /** A paid post (one with fees) plays only its free preview. */
    fun needsFeeCheck(news: NewsItem?): Boolean = news?.fees != null

    open fun onLimitReached(fees: Fees) {
        log("preview limit ${fees.limit}s reached")
    }

    open fun onFragmentHidden() {}

    open fun onFragmentPaused() {}
}
