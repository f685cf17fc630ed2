/*
 * Lists one author's posts, fetched from a URL built from that author's id. When the arguments
 * carry a ready list, it is used as the local data. Author info and contributor lists are also
 * passed to an enclosing AuthorPageFragment, and follow is turned off on every loaded item.
 */
package unnamed

import android.os.Bundle
import android.view.View
import galvinex.com.mplus.news.NewsProvider
import galvinex.com.news.detail.comments.AbstractUser
import galvinex.com.news.entity.v2.NewsItem

class AuthorNewsFragment : BaseNewsFragment(), NewsListCallbacks {
  companion object
  var author: AbstractUser? = null
    private set

  override fun from() = AppState.authorFrom()

  /**
   * A new provider is built on each access, and the URL reads author at that moment.
   */
  override val newsProvider: NewsService? get() {
    return object : NewsProvider() {
      public override fun provideUrl(): String {
        return ApiConfig.baseUrl + "content/post/author/" + author?.userId
      }
    }
  }

  override fun loadFromLocal(): ArrayList<NewsItem> {
    // A "list" argument replaces the base class's local load.
    arguments?.getSerializable("list")?.let { return it as ArrayList<NewsItem> }
    return super.loadFromLocal()
  }

  override fun onAuthorInfoLoaded(info: AbstractUser) {
    super.onAuthorInfoLoaded(info)
    val parentFragment = this.parentFragment
    if (parentFragment is AuthorPageFragment) {
      parentFragment.onAuthorInfoLoaded(info)
    }
  }

  override fun onContributeUsersLoaded(list: List<AbstractUser>) {
    super.onContributeUsersLoaded(list)
    val parentFragment = this.parentFragment
    if (parentFragment is AuthorPageFragment) {
      parentFragment.onContributeUsersLoaded(list)
    }
  }


  override fun onDataLoaded(isRefresh: Boolean, data: List<NewsItem>?) {
    super.onDataLoaded(isRefresh, data)
    // Runs after the base has handled the data.
    data?.forEach { it.disableFollow = true }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // The "author" argument is required: if it is missing, the cast throws. It is assigned before
    // the base onViewCreated runs.
    author = arguments?.getSerializable("author") as AbstractUser
    super.onViewCreated(view, savedInstanceState)
  }
}
