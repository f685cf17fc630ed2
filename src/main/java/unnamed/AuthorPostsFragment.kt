/*
 * Lists the posts of one author, who is read from the "author" argument before the base view setup
 * runs. Posts are fetched through a provider whose URL joins the base URL, that author's userId
 * and the subclass's getAuthorPath(). Loaded items have follow disabled, and a DetailLoadedEvent
 * starts a refresh with the spinner shown.
 */
package unnamed

import org.greenrobot.eventbus.Subscribe
import android.os.Bundle
import android.view.View
import galvinex.com.mplus.news.NewsProvider
import galvinex.com.news.detail.comments.AbstractUser
import galvinex.com.news.entity.INewsItem
import galvinex.com.news.entity.v2.NewsItem

abstract class AuthorPostsFragment : BaseNewsFragment() {

    override fun getAdapter() = AuthorPostsAdapter(this, newsProvider)

    private var author : AbstractUser? = null

    override fun go(news: INewsItem) {
    }

    fun getAuthor() = author

    /**
     * Each access builds a new provider, and author is read only when provideUrl runs.
     */
    override val newsProvider: NewsService? get() {
        return object : NewsProvider() {
            override fun provideUrl(): String {
                return ApiConfig.baseUrl+"content/post/author/"+author?.userId + "/" + getAuthorPath()
            }
        }
    }

    abstract fun getAuthorPath(): String

    override fun onDataLoaded(refresh: Boolean, result: List<NewsItem>?) {
        super.onDataLoaded(refresh, result)

        result?.forEach {
            it.disableFollow = true
        }
    }

    @Subscribe
    fun onPostCreated(event : DetailLoadedEvent) {
        swipeRefreshLyt.isRefreshing = true
        onRefreshRequested()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before super.onViewCreated, so any base work done in that call already sees the
        // author; a missing argument makes the non-null cast throw.
        author = arguments?.getSerializable("author") as AbstractUser

        super.onViewCreated(view, savedInstanceState)
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
