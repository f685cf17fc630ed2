package unnamed

import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import galvinex.com.news.R
import galvinex.com.news.entity.NewsDetailInfo

/** A post's detail: its related posts listed under it, comments from the bottom bar. */
abstract class UniversalNewsDetailFragment : NewsDetailBaseFragment() {

    /** 0 while a video plays (the screen stays on), other states let it sleep. */
    fun updatePlayerState(state: Int) {
        val window = activity?.window ?: return
        if (state == 0) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun openCommentPage(type: Int) {
        openCommentDialog()
    }

    override fun submitComment() {
        log("comment: $commentText")
        hidePostProgress()
        dismissCommentDialog()
    }

    override fun onRelatedPostsLoaded(detailInfo: NewsDetailInfo?, status: Boolean): Boolean {
        val list = view?.findViewById<ViewGroup>(R.id.news_detail_related) ?: return true
        list.removeAllViews()
        for (post in detailInfo?.relatedPosts ?: emptyList()) {
            val row = View.inflate(context, R.layout.item_news_highlight_row, null) as TextView
            row.text = post.title
            row.setOnClickListener { NewsRouter.openDetail(requireContext(), post, "detail_page_related_post") }
            list.addView(row)
        }
        return true
    }
}
