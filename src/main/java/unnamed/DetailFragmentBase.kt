package unnamed

import android.os.Bundle
import android.view.View
import galvinex.com.news.entity.NewsDetailInfo
import galvinex.com.news.entity.v2.NewsItem

/**
 * A topic's page: its detail is prepared by the subclass, and what the user types in the comment
 * sheet is sent as a new post of the topic (submitPost) instead of a comment.
 */
abstract class DetailFragmentBase : NewsDetailBaseFragment(), FeedbackCallback {

    abstract fun submitPost()

    abstract fun prepareDetail()

    abstract fun getTypeId(): Int

    abstract fun onDataReady()

    abstract fun onTabSelected(index: Int)

    /** The menu the fragment host shows for this page (0: none); its items come to onOptionsItemSelected. */
    override fun getMenuId(): Int = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareDetail()
    }

    fun getInputText(): String = commentText

    override fun submitComment() {
        submitPost()
    }

    override fun openCommentPage(type: Int) {
        openCommentDialog()
    }

    fun hideLoading() {
        hidePostProgress()
    }

    /** The post went up: the sheet closes and its text is cleared. */
    fun onPostCreated() {
        commentText = ""
        dismissCommentDialog()
    }

    fun onDetailFetched(detail: NewsDetailInfo, success: Boolean) {
        if (isDestroyed || view == null) return
        newsDetail = detail
        onDetailInfoLoaded(detail, success)
        bindNewsItem(detail)
        onDataReady()
    }

    open fun bindNewsItem(item: NewsItem?) {
    }

    /** The menu's share item shares the topic. */
    fun onMenuClicked() {
        showShareDialog()
    }
}
