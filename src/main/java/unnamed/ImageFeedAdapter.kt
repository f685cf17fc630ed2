/*
 * Binds image-style news feed rows on top of the base feed adapter. Each bind hides the text
 * content, shows an author-prefixed brief, rebuilds the inline comment list and wires a double-tap
 * like on the image. Taps are timed per adapter position through a shared timestamp map. For items
 * that are still uploading, the bind switches between a progress bar and a retry prompt and shows
 * the local bitmap instead of a remote image.
 */
package unnamed

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ftstkmb.solat.R
import galvinex.com.news.detail.comments.Comment
import galvinex.com.news.detail.impl.publish.UploadingNewsItem
import galvinex.com.news.entity.IAuthor
import galvinex.com.news.entity.v2.NewsItem

class ImageFeedAdapter(fragment: FragmentHost, provider: NewsService) : NewsFeedAdapter(fragment, provider) {

    /**
     * Maps an adapter position to the time of the last image tap at that position, which is used
     * to detect double taps.
     */
    private val commentTimestamps = HashMap<Int, Long>()

    init {
        initAdapter()
        addItemType(1, R.layout.item_news_feed_image_v2)
    }

    /**
     * The heart pops in over 280 ms with an overshoot, stays for 700 ms and then shrinks and fades
     * out over 210 ms.
     */
    private fun playLikeAnimation(view: View) {
        view.alpha = 0f
        view.scaleX = 0f
        view.scaleY = 0f
        view.animate().alpha(1f).setStartDelay(0).setDuration(280).scaleX(1f).scaleY(1f)
                .setInterpolator(OvershootInterpolator()).withEndAction {
                    view.animate().setStartDelay(700).alpha(0f).setDuration(210).setInterpolator(DecelerateInterpolator())
                            .scaleX(0f)
                            .scaleY(0f)
                            .start()
                }
                .start()
    }

    override fun convert(helper: ItemHelper?, feedsAdapterModel: NewsItem?, payload: List<Any>?) {
        // This is set before the base binding runs, so that binding already sees the follow
        // control as disabled.
        feedsAdapterModel?.disableFollow = true
        super.convert(helper, feedsAdapterModel, payload)
        helper?.setVisible(R.id.feed_item_content, false)
        // The brief is shown only when it holds more than whitespace.
        helper?.setVisible(R.id.feed_item_brief, feedsAdapterModel?.brief?.trim()?.isNotEmpty() ?: false)
        helper?.setText(R.id.feed_item_brief, Html.fromHtml("<b>${feedsAdapterModel?.author}</b> ${feedsAdapterModel?.brief}"))

        val group = helper?.getView<LinearLayout>(R.id.layout_news_feed_comments)
        // Recycled rows still hold the previous item's comment views, so they are cleared before
        // rebuilding.
        group?.removeAllViews()

        val comments = feedsAdapterModel?.commentList
        if (feedsAdapterModel != null && comments != null && comments.isNotEmpty() && group != null) {
            for (comment in comments) {
                val commentView: TextView = createCommentView(comment, group)
                commentView.setOnClickListener { openNewsDetail(feedsAdapterModel) }
                group.addView(commentView)
            }
            helper?.setVisible(R.id.btn_more_comments, true)
        } else {
            helper?.setVisible(R.id.btn_more_comments, false)
        }

        val contentImage = helper?.getView<ImageView>(R.id.feed_item_image)
        contentImage?.setOnClickListener {
            val position = helper!!.position
            val currentMills = System.currentTimeMillis()
            val mills = commentTimestamps[position]
            // Two taps on the same position less than 200 ms apart count as a double tap. For
            // example, taps at 1000 ms and 1150 ms differ by 150 ms and trigger the like. The
            // animation always plays, but the like request is sent only when liking is allowed and
            // no like is already in progress.
            if (mills != null && currentMills - mills < 200) { // quick double click
                val likeView = helper.getView<View>(R.id.feed_item_like_image)
                playLikeAnimation(likeView)
                if (canLike(feedsAdapterModel!!) && !isLikeInProgress()) {
                    onMakeDoaClick(position, helper.itemView, feedsAdapterModel)
                }
            }
            // Every tap is recorded, so the next tap is measured against the latest one.
            commentTimestamps[position] = currentMills
        }

        helper?.setOnClickListener(R.id.btn_more_comments) {
            openNewsDetail(feedsAdapterModel!!)
        }

        if (feedsAdapterModel is UploadingNewsItem) {
            val percent = feedsAdapterModel.progress
            // A progress of 100 or more hides the loading overlay. A negative progress marks a
            // failed upload and shows the retry prompt. For example, 40 shows the progress bar,
            // and -1 shows the retry prompt.
            helper?.setVisible(R.id.loading_view, percent < 100)
            if (percent < 0) { // failed
                helper?.setVisible(R.id.tap_to_retry, true)
                helper?.setVisible(R.id.progress_bar, false)
            } else {
                helper?.setVisible(R.id.tap_to_retry, false)
                helper?.setVisible(R.id.progress_bar, true)
            }
        } else {
            helper?.setVisible(R.id.loading_view, false)
        }
    }

    private fun createCommentView(comment: Comment, group: ViewGroup): TextView {
        val commentView = LayoutInflater.from(mContext).inflate(R.layout.layout_comment_on_post, group, false) as TextView
        val nameSpan = Html.fromHtml("<b>${comment.name}</b> ${comment.content}")
        commentView.text = nameSpan
        return commentView
    }

    override fun convertAuthor(holder: ItemHelper?, author: IAuthor?, payload: List<Any>?) {
        // Author rows are bound by the same logic as news rows, with the author treated as a
        // NewsItem.
        convert(holder, author as NewsItem?, payload)
    }

    override fun bindUploadingImage(holder: ItemHelper?, imageView: Int, news: NewsItem?) {
        // A local bitmap is used only for an uploading item that has one. All other cases fall
        // back to the base image binding.
        if (news !is UploadingNewsItem || news.bitmap == null) {
            super.bindUploadingImage(holder, imageView, news)
        } else {
            holder?.getView<ImageView>(imageView)?.setImageBitmap(news.bitmap!!.bitmap)
        }
    }

    override fun openNewsDetail(content: NewsItem) {
        NewsRouter.openDetail(mContext, content)
    }
}
