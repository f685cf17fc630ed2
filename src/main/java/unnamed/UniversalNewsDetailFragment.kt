package unnamed

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import galvinex.com.common.base.BaseTerminalActivity
import galvinex.com.news.R
import galvinex.com.news.entity.NewsDetailInfo

/** A post's detail: its related posts listed under it, its comments from the bottom bar. */
abstract class UniversalNewsDetailFragment : NewsDetailBaseFragment() {

    /** 0 while a video plays (the screen stays on), other states let it sleep. */
    fun updatePlayerState(state: Int) {
        val window = activity?.window ?: return
        if (state == 0) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Opened for a comment (a notification's reply, a comment push): its comments show at once.
        if (savedInstanceState == null && arguments?.getString(CommentFragment.getCommentIdKey()) != null) openCommentPage(-1)
    }

    /** The comments over the detail; Back returns to it. */
    override fun openCommentPage(type: Int) {
        val page = CommentFragment()
        page.arguments = Bundle(arguments)
        (activity as? BaseTerminalActivity)?.openScreen(page)
    }

    override fun submitComment() {
        val user = getCurrentUser() ?: return
        NewsApi.getService().comment(newsItem.id, null, commentText, user, { response ->
            if (isDestroyed || view == null) return@comment
            hidePostProgress()
            if (response?.status == 1) {
                dismissCommentDialog()
                newsItem.comments = newsItem.comments + 1
                updateBottomBar(newsItem)
                openCommentPage(-1)
            } else {
                Toast.makeText(context, response?.msg, Toast.LENGTH_LONG).show()
            }
        }, {
            hidePostProgress()
            Toast.makeText(context, R.string.error, Toast.LENGTH_LONG).show()
        })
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
