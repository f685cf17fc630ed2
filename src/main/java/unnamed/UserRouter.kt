/*
 * Wraps the author in a Bundle under "author" and starts the fragment host for AuthorPageFragment
 * with it.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import galvinex.com.common.base.BaseTerminalActivity
import galvinex.com.news.detail.comments.AbstractUser

/** Opens an author's page (AuthorPageFragment) in the fragment host. */
class UserRouter {
    companion object {
        fun openUserDetail(context: Context, author: AbstractUser) {
            val args = Bundle()
            // putSerializable needs AbstractUser to be Serializable.
            args.putSerializable("author", author)
            BaseTerminalActivity.startFragmentActivity(context, AuthorPageFragment::class.java, args, 0)
        }
    }
}
