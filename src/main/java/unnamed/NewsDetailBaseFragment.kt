/*
 * Base fragment for a news detail page's bottom bar. It handles the collect, like, comment and
 * share actions and a bottom-sheet dialog for writing a comment. bindViews runs before
 * super.onViewCreated, so the lateinit views are already set if the base class then calls
 * onNewsItemLoaded or onDetailInfoLoaded. Both of those feed updateBottomBar, which redraws counts
 * and icons from newsStorage. The typed draft lives in commentText and is shared by the dialog's
 * watcher, commentLabel and the post button. Subclasses supply openCommentPage and submitComment,
 * and call hidePostProgress or dismissCommentDialog when posting ends.
 */
package unnamed

import org.greenrobot.eventbus.EventBus
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import galvinex.com.news.R
import galvinex.com.news.entity.NewsDetailInfo
import galvinex.com.news.entity.v2.NewsItem

abstract class NewsDetailBaseFragment : NewsBaseFragment() {
    /**
     * Bottom bar views are set once by bindViews; reading any of them before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bottomCollectIcon: ImageView
    private lateinit var bottomLikeIcon: ImageView
    private lateinit var bottomLikeProgress: View
    private lateinit var bottomLikeText: TextView
    private lateinit var bottomLikeLayout: View

    private lateinit var bottomCommentLayout: View
    private lateinit var bottomCommentText: TextView

    private lateinit var bottomShareIcon: View

    private lateinit var commentLabel: TextView
    /**
     * A new dialog replaces this on each showCommentDialog call; it stays null until the first
     * call.
     */
    private var commentDialog: BottomSheetDialog? = null
    /**
     * Holds the draft across dialog openings until dismissCommentDialog clears it.
     */
    var commentText = ""

    /**
     * openCommentsTab calls this with -1; what other values mean is left to subclasses.
     */
    abstract fun openCommentPage(type: Int)

    /**
     * 用于监听底部输入框的文字变化
     */
    class CommentTextWatcher(
            val postButton: View,
            val fragment: NewsDetailBaseFragment,
            val editText: EditText,
            val commentView: View
    ) :
            TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
        // Posting is enabled only while the field holds at least one character, so deleting the
        // last character disables the button.
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            postButton.isEnabled = !TextUtils.isEmpty(charSequence)
        }

        // Copies the text into the fragment's draft, then re-measures the sheet so its peek height
        // follows the text as it grows or shrinks.
        override fun afterTextChanged(s: Editable) {
            fragment.onCommentTextChanged(s, editText)
            fragment.setBottomSheetPeekHeight(commentView)
        }
    }

    /**
     * Does nothing when no user is logged in; onUserLogin calls it again after a login.
     */
    private fun loadUserAvatar() {
        if (getCurrentUser() != null) {
            val user = getCurrentUser()!!
            val avatar = user.picture
            ImageLoader.getInstance().display(avatar, view?.findViewById(R.id.comment_item_logo), R.drawable.user_avatar_holder)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindViews(view)
        super.onViewCreated(view, savedInstanceState)
        loadUserAvatar()
    }

    private fun bindViews(view: View) {
        bottomCollectIcon = view.requireViewById(R.id.bottom_news_collect_icon)
        bottomLikeIcon = view.requireViewById(R.id.bottom_news_like_icon)
        bottomLikeProgress = view.requireViewById(R.id.bottom_news_like_progress)
        bottomLikeText = view.requireViewById(R.id.bottom_news_like_text)
        bottomLikeLayout = view.requireViewById(R.id.bottom_news_like_layout)
        bottomCommentLayout = view.requireViewById(R.id.bottom_news_comment_layout)
        bottomCommentText = view.requireViewById(R.id.bottom_news_comment_text)
        bottomShareIcon = view.requireViewById(R.id.bottom_news_share_icon)
        commentLabel = view.requireViewById(R.id.comment_label)
        bottomCollectIcon.setOnClickListener {
            // The state returned by the local toggle drives the icon, the server request and the
            // CollectChangedEvent, in that order.
            val collect = newsStorage.toggleCollect(newsItem, false, System.currentTimeMillis())
            setCollectIcon(collect)
            NewsApi.getService().favourite(newsItem.newsId, collect, "detail_page")
            EventBus.getDefault().post(CollectChangedEvent(newsItem, AppState.getSourceId()))
        }
        // Uses the detail record once it has loaded and falls back to the list item before that.
        bottomLikeLayout.setOnClickListener { v -> toggleLike(newsDetail ?: newsItem) }
        bottomCommentLayout.setOnClickListener { v -> openCommentsTab() }
        bottomShareIcon.setOnClickListener { v -> showShareDialog() }
        commentLabel.setOnClickListener { openCommentDialog() }
    }

    private fun setBottomSheetPeekHeight(view: View) {
        // The sheet is the view's parent, so the view must already be set as the dialog's content.
        val behavior = BottomSheetBehavior.from(view.parent as View)
        // measure(0, 0) passes UNSPECIFIED specs, which yields the content's natural height; that
        // height becomes the peek height so the whole comment view shows while collapsed.
        view.measure(0, 0)
        behavior.setPeekHeight(view.measuredHeight)
    }

    /**
     * Flips the stored like state. The button is disabled and a spinner shown until the request
     * ends, and on status 1 the count, storage, bar and LikeChangedEvent are updated.
     */
    private fun toggleLike(item: NewsItem) {
        val likeLayout: View? = bottomLikeLayout
        val likeIcon: ImageView? = bottomLikeIcon
        val progress: View? = bottomLikeProgress
        val like = !newsStorage.isLiked(item.id)
        likeLayout!!.setEnabled(false)
        likeIcon!!.setVisibility(View.GONE)
        progress!!.setVisibility(View.VISIBLE)
        // The request is sent after a 100 ms delay; the button is already disabled, so repeated
        // taps cannot start a second request.
        Handler().postDelayed({
            NewsApi.getService().like(item, like, "detail_page", onResponse@{ response ->
                if (isDestroyed) return@onResponse
                resetLikeButton(likeLayout, progress, likeIcon)
                if (response != null && response.status == 1) {
                    // For example, 10 likes with like = true becomes 11; unliking at 11 gives 10.
                    item.likes = item.likes + if (like) 1 else -1
                    newsStorage.setLiked(item.id, like)
                    updateBottomBar(item)
                    EventBus.getDefault().post(LikeChangedEvent(item, AppState.getSourceId()))
                } else {
                    // A null response or any status other than 1 leaves the stored state and the
                    // count unchanged.
                    Toast.makeText(context, response?.msg, Toast.LENGTH_LONG).show()
                }
            }, onError@{ _ ->
                if (isDestroyed) return@onError
                resetLikeButton(likeLayout, progress, likeIcon)
                Toast.makeText(context, R.string.error, Toast.LENGTH_LONG).show()
            })
        }, 100)
    }

    override fun onNewsItemLoaded(item: NewsItem?) {
        if (item == null) return
        updateBottomBar(item)
    }

    /**
     * Undoes the loading state that toggleLike set, on both the success and the error path.
     */
    private fun resetLikeButton(
        likeLayout: View,
        progress: View?,
        likeIcon: ImageView?
    ) {
        likeLayout.setEnabled(true)
        progress!!.setVisibility(View.GONE)
        likeIcon!!.setVisibility(View.VISIBLE)
    }


    private fun setCollectIcon(collect: Boolean) {
        bottomCollectIcon.setImageResource(if (collect) R.drawable.ic_news_collected else R.drawable.ic_news_collect_white)
    }

    /**
     * 发送评论
     */
    abstract fun submitComment()

    /**
     * Shows both progress indicators and hides the round post button; hidePostProgress reverses
     * exactly these three views. While no dialog exists, these calls do nothing.
     */
    private fun showPostProgress() {
        commentDialog?.findViewById<View>(R.id.comment_post_progress)?.visibility = View.VISIBLE
        commentDialog?.findViewById<View>(R.id.comment_post_round_progress)?.visibility = View.VISIBLE
        commentDialog?.findViewById<View>(R.id.comment_post_round_btn)?.visibility = View.GONE
    }

    fun openCommentDialog() {
        // Without a user, it passes itself to requireLogin as the callback and returns. Otherwise
        // it opens the round-button variant of the dialog.
        if (getCurrentUser() == null) {
            requireLogin({ openCommentDialog() }, loginRequestCode)
            return
        }
        showCommentDialog(false)
    }

    fun hidePostProgress() {
        commentDialog?.findViewById<View>(R.id.comment_post_progress)?.visibility = View.GONE
        commentDialog?.findViewById<View>(R.id.comment_post_round_progress)?.visibility = View.GONE
        commentDialog?.findViewById<View>(R.id.comment_post_round_btn)?.visibility = View.VISIBLE
    }

    /**
     * Subclasses may override this to use a different login request code.
     */
    open val loginRequestCode: Int
        get() = LoginRequest.getRequestCode()

    open val commentHintResId: Int
        get() = R.string.hint_comment

    override fun onUserLogin(event: UserLoggedInEvent) {
        super.onUserLogin(event)
        if (event.getUser() != null) {
            loadUserAvatar()
        }
    }

    /**
     * Always returns true, whether or not loading succeeded; the bar is refreshed only on success
     * with non-null info.
     */
    override fun onDetailInfoLoaded(info: NewsDetailInfo?, success: Boolean): Boolean {
        if (success && info != null) {
            updateBottomBar(info)
        }
        return true
    }

    /**
     * Liked and collected state come from newsStorage, not from the item, so the item supplies
     * only the counts; for example, 12 likes gives the like label followed by "・12".
     */
    open fun updateBottomBar(news: NewsItem) {
        val isLiked: Boolean = newsStorage.isLiked(news.id)
        if (isLiked) {
            bottomLikeIcon.setImageResource(R.drawable.ic_news_liked)
            bottomLikeText.setTextColor(resources.getColor(R.color.theme))
        } else {
            bottomLikeIcon.setImageResource(R.drawable.ic_news_like_white)
            //Make like Text white color
            bottomLikeText.setTextColor(resources.getColor(R.color.white))
        }
        bottomLikeText.text = getString(R.string.like) + "・" + news.likes
        bottomCommentText.text = getString(R.string.comment) + "・" + news.comments
        val collect: Boolean = newsStorage.isCollected(news)
        setCollectIcon(collect)
    }

    /**
     * Clears the draft and the label as well as closing the dialog, so the next dialog opens
     * empty.
     */
    open fun dismissCommentDialog() {
        commentDialog?.dismiss()
        commentText = ""
        commentLabel.text = ""
    }

    /* Open Comments Tab */
    fun openCommentsTab() {
        openCommentPage(-1)
    }

    open fun onCommentTextChanged(
        editable: Editable,
        editText: EditText
    ) {
        commentText = editable.toString()
        // Mirrors the draft into commentLabel, so the collapsed bar shows what was typed.
        commentLabel.text = commentText
    }

    /**
     * This base version ignores commentView and returns the shared draft; overrides can supply the
     * initial text another way.
     */
    open fun getCommentInput(commentView: View): String {
        return commentText
    }

    /**
     * Share Dialog
     */
    open fun showShareDialog() {
        val dialog: NewsShareDialog = NewsShareDialog(activity, newsItem.shareUrl, "news", newsItem.id)
        // The cast requires the fragment's root view to be a ViewGroup, or null.
        dialog.setOnShareListener { platform, allowShare -> shareToPlatform(platform, allowShare) }
            .show(view as ViewGroup?, view)
    }

    /**
     * Report the share to the news API
     */
    private fun shareToPlatform(platform: String, allowShare: Boolean) {
        // The share is reported with newsId as the identifier, while the dialog above was given
        // id.
        val newsId: String = newsItem.newsId
        NewsApi.getService().share(newsId, "detail_page", platform)
    }

    /**
     * Builds a fresh dialog on every call. fromCommentTab chooses between the post/cancel button
     * row and the single round post button.
     */
    fun showCommentDialog(fromCommentTab: Boolean) {
        commentDialog = BottomSheetDialog(context!!)
        val commentView: View = LayoutInflater.from(getContext()).inflate(R.layout.comment_dialog_layout, null)
        val text: String = getCommentInput(commentView)
        val avatar: String = getCurrentUser()?.picture ?: ""
        ImageLoader.getInstance()
                .display(avatar, commentView.requireViewById(R.id.comment_item_logo), R.drawable.user_avatar_holder)
        val commentEditText: EditText = commentView.requireViewById(R.id.dialog_comment_et)
        commentEditText.setHint(commentHintResId)
        // setContentView must come before setBottomSheetPeekHeight, because it gives commentView
        // the parent that BottomSheetBehavior.from reads.
        commentDialog!!.setContentView(commentView)
        commentEditText.setText(text)
        // The cursor is placed after the restored text, so typing continues the draft.
        Selection.setSelection(commentEditText.getText(), text.length)
        val postButton: View
        if (fromCommentTab) {
            postButton = commentView.requireViewById(R.id.comment_post_btn)
            commentView.requireViewById<View>(R.id.comment_post_round_layout)
                .setVisibility(View.GONE)
            commentView.requireViewById<View>(R.id.comment_btn_layout)
                .setVisibility(View.VISIBLE)
            commentView.requireViewById<View>(R.id.comment_cancel_btn)
                .setOnClickListener { v -> dismissCommentDialog() }
        } else {
            postButton = commentView.requireViewById(R.id.comment_post_round_btn)
            // The round button starts disabled when the draft is empty; the tab variant's button
            // keeps its state until the watcher first fires.
            postButton.setEnabled(commentText.length > 0)
            commentView.requireViewById<View>(R.id.comment_post_round_layout)
                .setVisibility(View.VISIBLE)
            commentView.requireViewById<View>(R.id.comment_btn_layout)
                .setVisibility(View.GONE)
        }
        setBottomSheetPeekHeight(commentView)
        // The watcher is added after setText, so restoring the draft does not re-run
        // onCommentTextChanged.
        commentEditText.addTextChangedListener(CommentTextWatcher(postButton, this, commentEditText, commentView))
        postButton.setOnClickListener { v ->
            if (!TextUtils.isEmpty(commentText)) {
                showPostProgress()
                submitComment()
            } else {
                Toast.makeText(context, R.string.empty_comment, Toast.LENGTH_SHORT).show()
            }
        }
        // Keeps the soft keyboard open when the dialog appears.
        commentDialog!!.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        )
        commentDialog!!.show()
    }
}
