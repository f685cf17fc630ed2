/*
 * onViewCreated loads the first page of comments. rows flattens each server page into list order,
 * and the adapter shows it with one layout per row type. A tap on a comment makes it the reply
 * target for send, and a tap on a "more" row swaps that row for the next page. replyTo is the
 * state shared between tapping and sending, and a successful send clears it and loads the list
 * again.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import galvinex.com.common.base.BaseFragment
import galvinex.com.news.R
import galvinex.com.news.detail.comments.AbstractUser
import galvinex.com.news.detail.comments.Comment
import galvinex.com.news.detail.comments.CommentData
import galvinex.com.news.entity.v2.NewsItem

/**
 * A post's comments (argument "news_item") as a tree: each comment with its replies under it, and a
 * "more" row where the server has more. Tapping a comment answers it; the box at the bottom posts
 * (a signed-in user only). The comment named under getCommentIdKey() is scrolled to.
 */
class CommentFragment : BaseFragment() {
    companion object {
        /** The argument naming the comment to show (a push's, a notification's). */
        fun getCommentIdKey(): String = DetailArgs.REF_ID.key
    }

    private lateinit var newsItem: NewsItem
    private lateinit var list: RecyclerView
    private lateinit var input: EditText
    private var replyTo: Comment? = null

    /**
     * Row types are level plus an offset: plain comments and replies each get a layout, and both
     * their "more" and "previous" rows use item_comment_more.
     */
    private val adapter = object : ListAdapter2<Comment, ItemHelper>(ArrayList()) {
        init {
            val types = Comment.Companion
            addItemType(types.levelParent, R.layout.item_comment)
            addItemType(types.levelChild, R.layout.item_comment_reply)
            for (level in intArrayOf(types.levelParent, types.levelChild)) {
                addItemType(level + types.typeMore, R.layout.item_comment_more)
                addItemType(level + types.typePrevious, R.layout.item_comment_more)
            }
        }

        override fun convert(helper: ItemHelper, item: Comment) {
            // Every row, placeholders included, routes its taps to onCommentClick.
            helper.itemView.setOnClickListener { onCommentClick(item, helper.adapterPosition) }
            // Placeholder rows only need the click handler; their texts are not filled.
            if (item.type != Comment.Companion.typeNone) return
            helper.setText(R.id.comment_name, item.owner?.name ?: item.name)
            // A reply to someone is shown as "@name content".
            helper.setText(R.id.comment_content, if (item.reply != null) "@${item.reply.name} ${item.content}" else item.content)
            helper.setImageUrlWithPlaceholder(R.id.comment_item_logo, item.picture, R.drawable.user_avatar_holder)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_comments, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The "news_item" argument is required; every request uses its id.
        newsItem = arguments?.getSerializable("news_item") as NewsItem
        list = view.requireViewById(R.id.comment_list)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        input = view.requireViewById(R.id.comment_input)
        view.requireViewById<View>(R.id.comment_send).setOnClickListener { send() }
        load()
    }

    private fun load() {
        // First page of the post's top-level comments: no parent, cursor 0.
        NewsApi.getService().getComments(newsItem.id, null, 0, { response ->
            if (isDestroyed || view == null) return@getComments
            adapter.setNewData(rows(response?.data, null))
            // Finds the row whose id equals the comment id argument, if one was given, and scrolls
            // to it.
            val shown = adapter.data.indexOfFirst { it.id == arguments?.getString(getCommentIdKey()) }
            if (shown >= 0) list.scrollToPosition(shown)
        }, { error() })
    }

    /** The page's comments in list order, each followed by its replies (the placeholders included). */
    private fun rows(data: CommentData?, parent: Comment?): ArrayList<Comment> {
        val rows = ArrayList<Comment>()
        val comments = data?.list ?: return rows
        // Fetched replies are linked to their parent before handleData runs, so the data can be
        // processed under that parent.
        if (parent != null) comments.forEach { it.parent = parent }
        data.handleData(parent)
        // Comments A (replies a1, a2) and B become the rows A, a1, a2, B.
        for (comment in comments) {
            rows.add(comment)
            comment.replies?.list?.let { rows.addAll(it) }
        }
        return rows
    }

    private fun onCommentClick(comment: Comment, position: Int) {
        if (comment.type == Comment.Companion.typeNone) {
            replyTo = comment
            input.hint = getString(R.string.reply_to, comment.owner?.name ?: comment.name)
            input.requestFocus()
            return
        }
        // A "more" row: the next page of its level (a comment's replies, or the post's comments).
        val parent = comment.parent
        // The "more" row's createTime is the cursor, and its parent picks whether the page is
        // replies or top-level comments.
        NewsApi.getService().getComments(newsItem.id, parent?.id, comment.createTime, { response ->
            if (isDestroyed || view == null) return@getComments
            // The tapped "more" row is removed and the new rows go in at the same position.
            adapter.remove(position)
            adapter.addData(position, rows(response?.data, parent))
        }, { error() })
    }

    private fun send() {
        val user = AbstractUser.Companion.loadLoggedInUser(requireContext())
        // A signed-in user is needed; otherwise the login screen opens and nothing is sent.
        if (user == null) {
            LoginRouter.open(requireContext(), LoginSource.commentType())
            return
        }
        val text = input.text.toString()
        if (text.isEmpty()) {
            Toast.makeText(context, R.string.empty_comment, Toast.LENGTH_SHORT).show()
            return
        }
        NewsApi.getService().comment(newsItem.id, replyTo?.id, text, user, { response ->
            if (isDestroyed || view == null) return@comment
            // Status 1 is a success: the box and reply target are reset and the whole list reloads
            // to show the new comment. Any other status shows the server's message.
            if (response?.status == 1) {
                input.setText("")
                input.setHint(R.string.hint_comment)
                replyTo = null
                load()
            } else {
                Toast.makeText(context, response?.msg, Toast.LENGTH_LONG).show()
            }
        }, { error() })
    }

    private fun error() {
        Toast.makeText(context, R.string.error, Toast.LENGTH_LONG).show()
    }
}
