package unnamed

import galvinex.com.news.detail.impl.WebViewNewsDetailFragment

/** A topic's post (arguments "news_item", "topicId", "postId"), shown as the web-view detail. */
class PostDetailFragment : WebViewNewsDetailFragment()
