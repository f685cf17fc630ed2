package unnamed

import galvinex.com.news.detail.comments.AbstractUser

/** What a post list hears besides its posts: the author it shows and the users who contributed. */
interface NewsListCallbacks {
    fun onAuthorInfoLoaded(info: AbstractUser)

    fun onContributeUsersLoaded(list: List<AbstractUser>)
}
