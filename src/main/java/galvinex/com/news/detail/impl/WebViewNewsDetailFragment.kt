package galvinex.com.news.detail.impl

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.galvinex.terminal.TerminalActivity
import galvinex.com.news.R
import galvinex.com.news.detail.comments.AbstractUser
import galvinex.com.news.entity.NewsDetailInfo
import galvinex.com.news.entity.v2.MediaItem
import galvinex.com.news.entity.v2.NewsItem
import unnamed.CommunityDetailFragment
import unnamed.ImageLoader
import unnamed.ImageTopicFragment
import unnamed.MediaImageFragment
import unnamed.MediaVideoFragment
import unnamed.NewsBundles
import unnamed.RunTarget
import unnamed.UniversalNewsDetailFragment

/** A post's detail page: title, author, its images and videos, the content as HTML, related posts. */
open class WebViewNewsDetailFragment : UniversalNewsDetailFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_news_detail_web, container, false)

    override fun onNewsItemLoaded(item: NewsItem?) {
        super.onNewsItemLoaded(item)
        view?.findViewById<TextView>(R.id.news_detail_title)?.text = item?.title
        bindAuthorHub(item)
        view?.findViewById<View>(R.id.news_detail_topic)?.let { topic ->
            topic.visibility = if (item?.topicId.isNullOrEmpty()) View.GONE else View.VISIBLE
            topic.setOnClickListener { openTopic(item!!) }
        }
    }

    /** The post's topic: a doa request's community (the request form and the user's requests), any other's image grid. */
    fun openTopic(item: NewsItem) {
        if (item.subType == 3) {
            val topic = NewsItem(item).also { it.id = item.topicId; it.title = item.author }
            TerminalActivity.LAUNCHER.startWithExtras(requireContext(), CommunityDetailFragment::class.java, NewsBundles.toBundle(topic), 0)
        } else {
            TerminalActivity.LAUNCHER.startWithExtras(requireContext(), ImageTopicFragment::class.java, Bundle().apply { putString("topicId", item.topicId) }, 0)
        }
    }

    override fun onDetailInfoLoaded(info: NewsDetailInfo?, success: Boolean): Boolean {
        super.onDetailInfoLoaded(info, success)
        return bindDetail(info, success)
    }

    open fun bindAuthorHub(newsItem: NewsItem?) {
        val view = view ?: return
        view.requireViewById<TextView>(R.id.news_detail_author_name).text = newsItem?.author ?: ""
        ImageLoader.getInstance().display(newsItem?.authorPicture, view.findViewById<ImageView>(R.id.news_detail_author_icon), R.drawable.user_avatar_holder)
    }

    /** Shows the loaded detail: each media item as a page (image or video), then the content. */
    open fun bindDetail(newsDetailInfo: NewsDetailInfo?, up: Boolean): Boolean {
        val info = newsDetailInfo ?: return false
        val view = view ?: return false
        view.requireViewById<TextView>(R.id.news_detail_title).text = info.title
        val media = view.requireViewById<ViewGroup>(R.id.news_detail_media)
        val transaction = childFragmentManager.beginTransaction()
        for (item in info.mediaList ?: emptyList()) {
            val page = FrameLayout(requireContext())
            page.id = View.generateViewId()
            media.addView(page)
            val fragment = if (item.type == MediaItem.TYPE_VIDEO || item.type == MediaItem.TYPE_YOUTUBE) MediaVideoFragment() else MediaImageFragment()
            fragment.arguments = Bundle().apply { putSerializable("media", item); putSerializable("news_item", info) }
            transaction.add(page.id, fragment)
        }
        transaction.commitAllowingStateLoss()
        view.requireViewById<WebView>(R.id.news_detail_content).loadDataWithBaseURL(null, info.content ?: "", "text/html", "utf-8", null)
        return true
    }

    /** The user a contribution is made as: the signed-in one, or null. */
    fun getContributeUser(): AbstractUser? = getCurrentUser()

    fun hasContributed(info: NewsDetailInfo): Boolean = info.contributeUsers?.contains(getContributeUser()) == true

    /** Runs the action with a signed-in user: at once, or once the login screen has signed one in. */
    fun runOn(action: () -> Unit, target: RunTarget) {
        if (getCurrentUser() != null) action() else requireLogin(action, target.requestCode)
    }

    /** The free part of a paid video is over. */
    fun onPreviewLimitReached() {
        Toast.makeText(context, R.string.preview_limit_reached, Toast.LENGTH_LONG).show()
    }
}
