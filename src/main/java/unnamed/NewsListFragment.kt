/*
 * Base for paged news feeds: it loads pages from a subclass-supplied NewsService, puts them into
 * the inherited list adapter, and keeps visible rows in step with changes posted elsewhere on
 * EventBus. loadData asks the subclass for a RequestState, and loadNews runs it; on success the
 * list goes through onNewsLoaded to onDataLoaded. The isLoading flag blocks overlapping requests
 * until a callback or the missing-provider branch clears it. The fragment subscribes in
 * onViewCreated and unsubscribes in onDestroyView. Each handler walks the adapter data, patches
 * the matching item or a poll nested in a group item, and redraws that row with the adapter's
 * refresh payload.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.SimpleClickListener

import galvinex.com.common.fragment.BaseListFragment
import galvinex.com.news.R
import galvinex.com.news.author.AuthorData
import galvinex.com.news.detail.comments.AbstractUser
import galvinex.com.news.entity.IAuthor
import galvinex.com.news.entity.INewsItem
import galvinex.com.news.entity.v2.NewsItem
import galvinex.com.news.list.AdNewsItem

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import java.util.ArrayList
import java.util.Collections
import java.util.Random

/**
 * Subclasses supply newsQuery, getNewsRequest and newsProvider; pages arrive as NewsItem lists and
 * are cast to lists of T.
 */
abstract class NewsListFragment<T : INewsItem> : BaseListFragment<T, String>(), ScrollToTop {
    lateinit var source: String
    /**
     * Set by loadData before a request and cleared by every loadNews outcome unless the fragment
     * was destroyed first; while true, loadData returns at once.
     */
    var isLoading = false

    /**
     * Triggered once per accepted loadData call, right after the news request is started.
     */
    val authorsRequest = AuthorsRequest()
    lateinit var storage: CommentStorage


    var suggestedRequested = false
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here and unregistered in onDestroyView, so the @Subscribe handlers below run
        // only between these two calls.
        EventBus.getDefault().register(this)
        storage = CommentStorage(context)
        source = LanguageSettings.getInstance(context).stringLang
        initView()
    }

    private fun initView() {
        recyclerView!!.addOnItemTouchListener(object : SimpleClickListener() {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Taps on a null item, an ad row or an item whose type isNormalNewsType rejects
                // are ignored; everything else goes to go, which subclasses may override.
                val data = mAdapter!!.data
                val item = data[position] as INewsItem?
                if (item == null || item is AdNewsItem || !NewsItem.NewsType.isNormalNewsType(item.type)) {
                    return
                }
                go(item)
            }

            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {}

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Only taps on feed_share_group act; the row view is looked up by adapter position
                // so share can take a snapshot from it.
                val item = mAdapter!!.getItem(position) as T
                if (view != null) {
                    when (view.id) {
                        R.id.feed_share_group -> {
                            val layoutManager = recyclerView!!.layoutManager
                            share(item, layoutManager?.findViewByPosition(position))
                        }
                    }
                }
            }

            override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {}
        })
    }

    /**
     * Attaches a snapshot when the row shows one: subType 1 uses feed_item_image's drawing cache
     * as is, and subType 2 snapshots feed_item_daily_verse and appends the QR postcard drawable,
     * passing 6 dp converted to pixels. Any other item, a missing row view or a null cache falls
     * back to a link-only share anchored on recyclerView. Both paths report the chosen channel
     * through doShare.
     */
    private fun share(item: INewsItem, view: View?) {
        var bitmap: Bitmap? = null
        if (item is NewsItem && item.subType == 1) {
            val imageView: ImageView? = view?.findViewById(R.id.feed_item_image)
            // drawingCache is read straight after enabling it; a null result leaves bitmap null
            // and selects the link-only branch.
            imageView?.isDrawingCacheEnabled = true
            val cache: Bitmap? = imageView?.drawingCache
            if (cache != null) {
                bitmap = cache
            }
        } else if (item is NewsItem && item.subType == 2) {
            val bitmapView: View? = view?.findViewById(R.id.feed_item_daily_verse)
            bitmapView?.isDrawingCacheEnabled = true
            val cache: Bitmap? = bitmapView?.drawingCache

            if (cache != null) {
                val qr = BitmapFactory.decodeResource(resources, R.drawable.mg_qrcode_postcard)

                bitmap = BitmapUtils.appendQrCode(cache, qr, null, DpUtil.dpToPx(context, 6.0f).toInt())
            }

        }

        if (bitmap != null) {
            ShareBuilder(activity, item.shareUrl, "news", item.newsId).setImage(bitmap)
                .setOnShareListener { shareChannel, _ -> doShare(item, shareChannel) }
                .show(view as ViewGroup, view)
        } else {
            ShareBuilder(activity, item.shareUrl, "news", item.newsId)
                .setOnShareListener { shareChannel, _ -> doShare(item, shareChannel) }
                .show(view as ViewGroup?, recyclerView)
        }
    }


    /**
     * Scrolls to the first item and shows the spinner before onRefreshRequested. reset calls this
     * after clearing the adapter.
     */
    fun refresh() {
        log("refresh")
        goTop()
        swipeRefreshLyt!!.isRefreshing = true
        onRefreshRequested()
    }

    private fun getFirstImageNews(data: List<NewsItem>): Int {
        val left = ArrayList<NewsItem>()
        for (news in data) {
            if (!android.text.TextUtils.isEmpty(news.headImg)) {
                break
            }
            left.add(news)
        }
        return left.size
    }

    private fun getRandomImageNews(data: List<NewsItem>): Int {
        for (i in 0 until 10) {
            val ran = Math.abs(Random().nextInt()) % data.size
            val news = data[ran]
            if (!android.text.TextUtils.isEmpty(news.headImg)) {
                return ran
            }
        }
        return -1
    }

    private fun arrangeNews(data: MutableList<NewsItem>?): List<NewsItem> {
        log("arrange: " + data!!.size)

        if (data.isEmpty()) {
            return data
        }
        var index = getRandomImageNews(data)
        if (index < 0) {
            index = getFirstImageNews(data)
            log("found image on first: ")
        } else {
            log("found image on random: " + data[index].title)
        }

        if (index >= 0 && index < data.size) {
            Collections.swap(data, index, 0)
        }
        return data
    }


    /**
     * Picks theme_night_descend or theme_day_descend for the whole fragment view; nothing happens
     * if the view is not yet created.
     */
    override fun applyTheme(night: Boolean) {
        view?.setBackgroundColor(
            if (night) {
                ContextCompat.getColor(requireContext(), R.color.theme_night_descend)
            } else {
                ContextCompat.getColor(requireContext(), R.color.theme_day_descend)
            }
        )
    }

    /**
     * The default route opens the detail screen with "home_list" as the source tag; subclasses can
     * redirect it.
     */
    open fun go(news: INewsItem) {
        NewsRouter.openDetail(requireContext(), news, "home_list")
    }

    open fun goTop() {
        log("goTop")
        recyclerView!!.scrollToPosition(0)
    }

    /**
     * Results that arrive after destruction are dropped; otherwise the initial loading layout is
     * hidden and clear is passed on unchanged.
     */
    open fun onNewsLoaded(clear: Boolean, news: ArrayList<T>) {
        if (isDestroyed) {
            return
        }
        loadingLyt!!.visibility = View.GONE
        onDataLoaded(clear, news)
    }


    /**
     * Gives the empty-state view the same day or night colour as applyTheme, reading night mode
     * from LanguageSettings because no flag is passed in.
     */
    override fun getNothingView(): View? {
        val nothingView = super.getNothingView()
        if (nothingView != null) {
            nothingView.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    if (LanguageSettings.getInstance().isNightMode()) R.color.theme_night_descend else R.color.theme_day_descend
                )
            )
        }
        return nothingView
    }


    abstract val newsQuery: NewsQuery
    /**
     * Called by loadData with clear as refresh; the returned state goes unchanged to
     * newsProvider.getNews.
     */
    abstract fun getNewsRequest(refresh: Boolean) : RequestState



    /**
     * The cursor is only logged here; paging state comes from getNewsRequest(clear).
     */
    override fun loadData(cursor: String?, clear: Boolean) {
        log("loadData: $cursor, $clear, $isLoading")

        if (isLoading) {
            return
        }
        isLoading = true
        val request = getNewsRequest(clear)
        // A null introduction means no intro row is inserted for regular page loads.
        loadNews(request, clear, null)
        authorsRequest.request(false)
    }

    /**
     * A non-null introduction is inserted as a NewsItem at index 1, and only when the page has at
     * least two items. For example, 5 items become 6 with the intro second, and a 1-item page
     * stays unchanged.
     */
    private fun loadNews(request: RequestState, clear: Boolean, introduction: AuthorData?) {
        val provider = newsProvider
        if (provider != null) {
            provider.getNews(request, object : NewsListListener {
                override fun onSuccess(list: MutableList<NewsItem>?, prop: String, topic: AbstractUser?, topContribute: List<AbstractUser>?) {
                    if (isDestroyed) {
                        return
                    }

                    isLoading = false
                    mAdapter!!.loadMoreComplete()
                    swipeRefreshLyt!!.isRefreshing = false
                    if (introduction != null) {
                        if ((list?.size ?: 0) > 1) {
                            list?.add(1, NewsItem(introduction))
                        }
                    }
                    // A null or empty page logs GetPostFailed with prop as the reason and is still
                    // passed on as an empty list.
                    if (list.isNullOrEmpty()) {
                        Analytics.logEvent(context, "GetPostFailed", prop)
                    }

                    onNewsLoaded(clear, (list ?: ArrayList()) as ArrayList<T>)
                    if (topic != null) {
                        onAuthorInfoLoaded(topic)
                    }
                    if (topContribute != null) {
                        onContributeUsersLoaded(topContribute)
                    }
                }

                // loadMoreFail is called only for paging loads (clear false); refresh loads just
                // stop the spinner, and the error toast shows either way.
                override fun onError() {
                    if (isDestroyed) {
                        return
                    }
                    isLoading = false
                    Analytics.logEvent(context, "GetPostFailed", "timeout")
                    if (!clear) {
                        mAdapter!!.loadMoreFail();
                    }
                    swipeRefreshLyt!!.isRefreshing = false
                    Toast.makeText(context, R.string.error, Toast.LENGTH_LONG).show()
                }
            })
        } else {
            // Without a provider, the flag and the spinner are still reset so later loadData calls
            // are not blocked.
            isLoading = false
            swipeRefreshLyt!!.isRefreshing = false
        }
    }

    abstract val newsProvider: NewsService?
    private fun doShare(news: INewsItem, platform: String) {
        newsProvider?.share(news.newsId, "home_list", platform)
    }

    @Subscribe
    fun onNotificationChangedEvent(notificationChangedEvent: FollowEvent) {
        // Events whose origin is the same object as from() are ignored.
        if (notificationChangedEvent.origin === from()) {
            return
        }
        if (mAdapter!!.getData() == null) {
            return
        }
        // index counts the items already read, so index - 1 is the adapter position of the current
        // item. Every row whose author matches is redrawn, and each row must implement IAuthor or
        // the cast throws.
        val iterator = mAdapter!!.getData().iterator()
        var index = 0
        while (iterator.hasNext()) {
            index++
            val author = iterator.next() as IAuthor
            if (author.author?.userId == notificationChangedEvent.user.userId) {
                mAdapter!!.notifyItemChanged(index - 1, NewsAdapter.refreshPayload())
                log("post author " + author.author?.userName + " notification")
            }
        }
    }

    @Subscribe
    fun onAuthorFollowChangedEvent(authorFollowChangedEvent: AuthorFollowChangedEvent) {
        if (authorFollowChangedEvent.origin === from() || mAdapter!!.getData() == null) {
            return
        }
        val iterator = mAdapter!!.getData().iterator()
        var index = 0
        while (iterator.hasNext()) {
            index++
            val item = iterator.next() as IAuthor
            if (item.author?.userId == authorFollowChangedEvent.user.userId) {

                // For group items of type 108, nested polls by the same author also get the new
                // follow state, so the redrawn group row shows it.
                if (item is NewsItem) {
                    val poll = item as NewsItem
                    // item type 108 holds a group of related polls
                    if (poll.itemType == 108) {
                        if (poll.relatedPolls.size > 0) {
                            for (p in poll.relatedPolls) {
                                if (p.authorId == authorFollowChangedEvent.user.userId) {
                                    p.getAuthor().followed = authorFollowChangedEvent.user.followed
                                }
                            }
                        }
                    }
                }

                // The row's own author is updated whether or not it is a group item.
                item.author.followed = authorFollowChangedEvent.user.followed
                log("post author " + item.author.userName + " followed-> " + item.author.followed)
                mAdapter!!.notifyItemChanged(index - 1, NewsAdapter.refreshPayload())
            }
        }
    }

    @Subscribe
    fun onLikeChangedEvent(likeChangedEvent: LikeChangedEvent) {
        if (likeChangedEvent.origin === from()) {
            return
        }
        if (mAdapter!!.getData() == null) {
            return
        }
        // Only NewsItem events are handled; other INewsItem types are ignored.
        if (likeChangedEvent.news !is NewsItem) {
            return
        }
        val news = likeChangedEvent.news as NewsItem
        val data: List<T> = mAdapter!!.getData()
        val iterator = data.iterator()
        var index = 0
        var find = false
        while (true) {
            if (iterator.hasNext()) {
                index++
                val item: INewsItem = iterator.next()
                // Top-level items match by newsId, while nested polls in a 108 group are found
                // with contains and indexOf, which rely on NewsItem equality.
                if (item.newsId == news.newsId) {
                    item.likes = news.likes
                    find = true
                } else if (item is NewsItem) {
                    val newsItem = item as NewsItem
                    if (newsItem.itemType == 108 && newsItem.relatedPolls.contains(
                            news
                        )
                    ) {
                        val i = newsItem.relatedPolls.indexOf(news)
                        val poll = newsItem.relatedPolls[i]
                        poll.likes = news.likes
                        find = true
                    }
                }
                if (!find) {
                    continue
                }
                mAdapter!!.notifyItemChanged(index - 1, NewsAdapter.refreshPayload())
            }
            return
        }
    }

    @Subscribe
    fun onCommentAddedEvent(newsDetailEvent: NewsDetailEvent) {
        // Stops at the first match. For a nested poll, the poll receives the comment count, but
        // the position passed on is that of its group row.
        if (mAdapter!!.getData() == null) {
            return
        }
        val iterator = mAdapter!!.getData().iterator()
        var index = 0
        while (iterator.hasNext()) {
            index++
            val item: INewsItem = iterator.next()
            val itemId = newsDetailEvent.news.newsId
            if (item.newsId == itemId) {
                onCommentAdded(item, newsDetailEvent.news, index - 1)
                return
            } else if (item is NewsItem) {
                val newsItem = item as NewsItem
                if (newsItem.itemType == 108) {
                    if (newsItem.relatedPolls.contains(newsDetailEvent.news)) {
                        val i = newsItem.relatedPolls.indexOf(newsDetailEvent.news)
                        val poll = newsItem.relatedPolls[i]
                        onCommentAdded(poll, newsDetailEvent.news, index - 1)
                        return
                    }
                }
            }
        }
    }

    /**
     * Copies the comment count from the event's item onto the list item and redraws that position;
     * subclasses may override this to update more.
     */
    open fun onCommentAdded(
        itemToUpdate: INewsItem,
        commentItem: INewsItem,
        index: Int
    ) {
        itemToUpdate.comments = commentItem.comments
        mAdapter!!.notifyItemChanged(index, NewsAdapter.refreshPayload())
    }


    /**
     * Forwards the login to the adapter, which must be a NewsAdapter or the cast throws.
     */
    @Subscribe
    fun onUserLogin(userLoggedInEvent: UserLoggedInEvent) {
        (mAdapter as NewsAdapter<*>).onUserLogin(userLoggedInEvent)
    }




    /**
     * Only the first matching row is redrawn. Unlike the like and follow handlers, no field on the
     * item is changed here.
     */
    @Subscribe
    open fun onCollectChangedEvent(collectChangedEvent: CollectChangedEvent) {
        if (collectChangedEvent.origin === from()) {
            return
        }
        if (mAdapter!!.getData() == null) {
            return
        }
        val iterator = mAdapter!!.getData().iterator()
        var index = 0
        while (iterator.hasNext()) {
            index++
            val item: INewsItem = iterator.next()
            if (item.newsId == collectChangedEvent.news.newsId || item is NewsItem && (item as NewsItem).itemType == 108 && (item as NewsItem).relatedPolls.contains(
                    collectChangedEvent.news
                )
            ) {
                mAdapter!!.notifyItemChanged(index - 1, NewsAdapter.refreshPayload())
                return
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    open fun onContributeUsersLoaded(authors: List<AbstractUser>) {}

    open fun onAuthorInfoLoaded(abstractUser: AbstractUser) {}

    /**
     * Opens a poll's content through go, so subclass routing applies; a null item is ignored.
     */
    open fun onClickPollContentView(item: NewsItem?) {
        if (item != null) {
            go(item)
        }
    }

    /**
     * Shares using the tapped view as the row view for snapshots; a null item is ignored.
     */
    open fun onClickShare(it: View, item: NewsItem?) {
        if (item != null) {
            share(item, it)
        }
    }

    /**
     * Empties the adapter before refresh, so the spinner shows over an empty list until the new
     * page arrives.
     */
    fun reset() {
        mAdapter!!.clear()

        refresh()
    }
}
