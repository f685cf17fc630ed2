package unnamed

/** Extra arguments of a post's detail screen. */
enum class DetailArgs(val key: String) {
    /** The comment to show (a notification's reply, a comment push). */
    REF_ID("commentId")
}
