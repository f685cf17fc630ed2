/*
 * Binds author rows and sends follow, unfollow and notification changes to the server. convert
 * shows either the follow group or the more group, chosen by the author's followed flag, and both
 * lead to setFollowed. On success setFollowed flips the flag, redraws the row and posts an
 * AuthorFollowChangedEvent on the EventBus. On failure it shows a toast. The bell asks the server
 * for the opposite of FollowNotifier's current state and redraws the row only when the call
 * succeeds.
 */
package unnamed

import android.widget.Toast
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter
import galvinex.com.news.R
import galvinex.com.news.detail.comments.AbstractUser
import org.greenrobot.eventbus.EventBus

/**
 * Author rows: picture, name and the follow button; a followed author's row has unfollow and the
 * bell (new-post notifications). Each action goes to the server and the row follows its answer.
 */
open class BaseAuthorAdapter<T : AbstractUser>(
    private val fragment: Fragment,
    private val provider: NewsService,
    list: ArrayList<T>
) : BaseQuickAdapter<T, ItemHelper>(R.layout.item_author, list) {
    private val followNotifier = FollowNotifier(fragment.requireContext())

    init {
        // Toasts in setFollowed read mContext, so it is set before any row is bound. This call and
        // the FollowNotifier above both use requireContext, which throws if the fragment is not
        // attached when the adapter is built.
        mContext = fragment.requireContext()
    }

    fun getFollowNotifier() = followNotifier

    /** The follow state of the author changed on the server; the rows showing them are redrawn. */
    open fun onFollowStateChanged(loginState: Int, author: T) {
        // indexOf relies on the author's equals. If that author is no longer in the list, no row
        // is redrawn, but the event is still posted.
        val index = data.indexOf(author)
        if (index >= 0) notifyItemChanged(index)
        EventBus.getDefault().post(AuthorFollowChangedEvent(author, AppState.authorFrom()))
    }

    override fun convert(helper: ItemHelper, item: T) {
        convert(helper, item, ArrayList())
    }

    open fun convert(helper: ItemHelper?, author: T?, payload: MutableList<Any>?) {
        if (helper == null || author == null) return
        helper.setText(R.id.feed_account_name, author.userName)
        helper.setImageUrlWithPlaceholder(R.id.feed_account_icon, author.picture, R.drawable.user_avatar_holder)
        helper.setVisible(R.id.feed_account_follow_group, !author.followed)
        helper.setVisible(R.id.feed_account_more_group, author.followed)
        helper.setOnClickListener(R.id.feed_account_follow_group) { setFollowed(author, true) }
        helper.setOnClickListener(R.id.feed_account_more_group) { setFollowed(author, false) }
        // The requested state is the inverse of what FollowNotifier reports for this author at tap
        // time.
        helper.setOnClickListener(R.id.feed_account_notification_icon) { setNotification(author, !followNotifier.isNotificationOn(author.userId)) }
    }

    private fun setFollowed(author: T, follow: Boolean) {
        // The flag changes only after the server reports success, so a failed call leaves the row
        // as it was. A null message falls back to the generic error string.
        val callback = ResultCallback { success, message ->
            if (success) {
                author.followed = follow
                onFollowStateChanged(0, author)
            } else {
                Toast.makeText(mContext, message ?: mContext.getString(R.string.error), Toast.LENGTH_LONG).show()
            }
        }
        if (follow) provider.follow(author.userId, callback) else provider.unfollow(author.userId, callback)
    }

    private fun setNotification(author: T, on: Boolean) {
        val callback = ResultCallback { success, _ ->
            val index = data.indexOf(author)
            if (success && index >= 0) notifyItemChanged(index)
        }
        if (on) provider.subscribe(author.userId, callback) else provider.unsubscribe(author.userId, callback)
    }
}
