package unnamed

/** A topic's post (arguments "news_item", "topicId", "postId"), shown as the detail of any post. */
class PostDetailFragment : ContributeFragment()
