/*
 * Shows two vertical author lists, one of followed authors and one of suggested authors, and fills
 * both from the news service when the view is created and on each swipe-to-refresh. loadData
 * requests follows and suggestions together. Only the follows callbacks stop the refresh spinner,
 * while the suggestions callbacks touch only loadState and the suggestion adapter. Both lists use
 * the inner AuthorAdapter, whose follow-state handler updates both lists, and each list gets a
 * click listener that opens the tapped author's detail. The service is created lazily and shared
 * by the fragment and both adapters.
 */
package unnamed

import com.android.volley.VolleyError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.SimpleClickListener

import galvinex.com.common.base.BaseFragment
import galvinex.com.news.R
import galvinex.com.news.author.MyFollowsResponse
import galvinex.com.news.author.SuggestedAuthorsResponse
import galvinex.com.news.detail.comments.AbstractUser

class FollowerFragment : BaseFragment() {

  private lateinit var followed_authors: RecyclerView
  private lateinit var suggesting_authors: RecyclerView

  lateinit var followedAdapter: AuthorAdapter
  lateinit var suggestAdapter: AuthorAdapter

  private lateinit var swipeRefreshLyt: SwipeRefreshLayout
  /**
   * Null until the first getNewsProvider call; after that the same service is returned.
   */
  private var newsProvider: NewsService? = null
  /**
   * Passed to every suggestions request, and marked as no longer the first load after the first
   * suggestions response that carries authors.
   */
  private val loadState = LoadState()

  override fun onCreateView(inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?): View? =
    inflater.inflate(R.layout.fragment_followers, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    followed_authors = view.findViewById(R.id.followed_authors)
    suggesting_authors = view.findViewById(R.id.suggesting_authors)
    swipeRefreshLyt = view.findViewById(R.id.swipeRefreshLyt)

    followedAdapter = AuthorAdapter(this)
    suggestAdapter = AuthorAdapter(this)

    followed_authors.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    followed_authors.adapter = followedAdapter
    // Must come after the adapter is set, because the listener's init casts recyclerView.adapter
    // to AuthorAdapter and would throw if it were still null.
    followed_authors.addOnItemTouchListener(AuthorClickListener(followed_authors))

    suggesting_authors.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    suggesting_authors.adapter = suggestAdapter
    suggesting_authors.addOnItemTouchListener(AuthorClickListener(suggesting_authors))

    swipeRefreshLyt.setOnRefreshListener { onRefreshRequested() }
    // Shows the spinner for the load started directly below; onFollowsLoaded or onFollowsFailed
    // turns it off.
    swipeRefreshLyt.isRefreshing = true

    loadData()
  }

  private fun loadSuggested() {
    getNewsProvider().getSuggested(loadState, ::onSuggestedLoaded, ::onSuggestedFailed)
  }

  private fun onSuggestedLoaded(response: SuggestedAuthorsResponse?) {
    // A null response, null data or null author list returns early, leaving both loadState and the
    // suggestions unchanged.
    val authorList = (response?.data)?.authors ?: return
    loadState.setFirstLoad(false)
    suggestAdapter.setNewData(authorList)
  }

  private fun onSuggestedFailed(error: VolleyError) {
  }

  private fun onRefreshRequested() {
    loadData()
  }

  private fun getNewsProvider(): NewsService {
    if (newsProvider == null) {
      newsProvider = NewsApi.getService()
    }

    return newsProvider!!
  }

  private fun loadData() {
    getNewsProvider().getFollows(::onFollowsLoaded, ::onFollowsFailed)
    loadSuggested()
  }

  private fun onFollowsLoaded(response: MyFollowsResponse?) {
    // Skips the update once isDestroyed is set, so a late response does not touch the views. Null
    // data leaves the followed list as it was but still stops the spinner.
    if (isDestroyed) return
    (response?.data)?.let { followedAdapter.setNewData(it) }
    swipeRefreshLyt.isRefreshing = false
  }

  private fun onFollowsFailed(error: VolleyError) {
    if (isDestroyed) return
    swipeRefreshLyt.isRefreshing = false
  }

  /**
   * Construction calls getNewsProvider(), so building the first adapter creates the service if
   * needed.
   */
  inner class AuthorAdapter(fragment: Fragment) :
    BaseAuthorAdapter<AbstractUser>(fragment, getNewsProvider(), ArrayList<AbstractUser>()) {

    // Keeps the followed list in sync and drops the author from the suggestions
    override fun onFollowStateChanged(loginState: Int, author: AbstractUser) {
      super.onFollowStateChanged(loginState, author)

      // Either adapter's handler updates both lists, whichever list the change came from. For
      // example, a newly followed suggested author is not yet in followedAdapter, so it is
      // appended, fresh suggestions are requested, and it is removed from the suggestions. An
      // author already in the list has only its row redrawn. indexOf relies on AbstractUser
      // equality.
      val followedIdx = followedAdapter.data.indexOf(author)
      if (followedIdx >= 0) {
        followedAdapter.notifyItemChanged(followedIdx)
      } else {
        followedAdapter.addData(author)
        loadSuggested()
      }
      suggestAdapter.remove(author)
    }

    override fun convert(helper: ItemHelper?, author: AbstractUser?, payload: MutableList<Any>?) {
      super.convert(helper, author, payload)
      helper?.setVisible(R.id.feed_account_dismiss_btn, false)
      helper?.setText(R.id.feed_account_detail, author?.description)
      // A followed author hides the follow group and shows a bell icon reflecting the notifier's
      // state for that user id. Any other author, including a null one, has the bell hidden.
      if (author != null && author.getFollowed()) {
        helper?.setVisible(R.id.feed_account_follow_group, false)
        helper?.setVisible(R.id.feed_account_more_group, true)

        val notificationOn = getFollowNotifier().isNotificationOn(author.getUserId())

        helper?.setVisible(R.id.feed_account_notification_icon, true)
        helper?.setImageResource(R.id.feed_account_notification_icon,
          if (notificationOn) R.drawable.ic_notification_on else R.drawable.ic_notification_off)
      } else {
        helper?.setVisible(R.id.feed_account_notification_icon, false)
      }
    }
  }

  inner class AuthorClickListener(recyclerView: RecyclerView) :
    SimpleClickListener() {

    private val recyclerView: RecyclerView = recyclerView
    private val authorAdapter: AuthorAdapter

    init {
      authorAdapter = recyclerView.adapter as AuthorAdapter
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    }

    override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    }

    @Suppress("UNCHECKED_CAST")
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
      // Reads from the adapter captured at construction, not from the adapter parameter; position
      // indexes its data list.
      val author = authorAdapter.data[position] as AbstractUser?
      if (author != null) {
        // context!! throws if the fragment is no longer attached when the click arrives.
        UserRouter.openUserDetail(context!!, author)
      }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    }
  }
}
