package unnamed

/** The signed-in user's own posts under the author (the doa requests they sent). */
class MyRequestsFragment : AuthorPostsFragment() {
    override fun getAuthorPath() = "mine"
}
