package unnamed

import android.content.Context

/** Whether new posts of an author are notified: the flag that subscribe and unsubscribe keep. */
class FollowNotifier(context: Context) {
    private val storage = CommentStorage(context)

    fun isNotificationOn(authorId: String): Boolean = storage.isFollowed(authorId)
}
