package unnamed

/**
 * Why the login dialog was opened (its "from" extra): each source has its own title and text.
 */
class LoginSource {
    companion object {
        fun commentType() = 1
        fun followType() = 2
        fun doaType() = 3
        fun notificationsType() = 4
        fun myPostsType() = 5
        fun createPostType() = 6
        fun balanceType() = 7
        fun contributeType() = 8
        fun topUpType() = 9
        fun payType() = 10
    }
}
