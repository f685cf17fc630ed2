package unnamed

/** The cards of an author's posts, as the feed shows them. */
class AuthorPostsAdapter(fragment: FragmentHost, provider: NewsService?) : NewsFeedAdapter(fragment, provider!!)
