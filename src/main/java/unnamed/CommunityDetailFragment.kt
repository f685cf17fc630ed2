/*
 * Shows the community detail screen for a news item, with an author-based tab pager under a
 * toolbar, and lets the user submit a request post. The view is set up in onViewCreated: the
 * toolbar comes first, then the base setup, then the remaining views, the pager and the action
 * bar. The detail itself is not fetched. prepareDetail builds it locally and delivers it after a
 * short delay. A submitted post goes through NewsApi, and its result comes back to one of two
 * handlers. Each handler clears the loading state before reacting.
 */
package unnamed

import org.greenrobot.eventbus.EventBus
import com.android.volley.VolleyError
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import galvinex.com.news.R
import galvinex.com.news.entity.NewsDetailInfo
import galvinex.com.news.entity.v2.MediaItem
import galvinex.com.news.entity.v2.NewsItem
import galvinex.com.news.provider.PostCreatedResponse

import java.util.ArrayList

class CommunityDetailFragment : DetailFragmentBase() {
    private lateinit var bottom_bar_status: View
    private lateinit var sliding_tabs: TabLayout
    private lateinit var comment_label: TextView
    private lateinit var toolbar: Toolbar
    private lateinit var viewPager: ViewPager

    /**
     * The pager's count is taken from fragments, so titles needs at least as many entries as there
     * are fragments. Otherwise getPageTitle would index past its end.
     */
    private class TabPagerAdapter(
        private val fragments: ArrayList<Fragment>,
        private val titles: Array<String>,
        manager: FragmentManager
    ) : DayPagerAdapter(manager) {
        override fun getCount(): Int = fragments.size

        override fun getItem(position: Int): Fragment = fragments[position]

        override fun getPageTitle(position: Int): CharSequence? = titles[position]
    }

    private fun handleCreatePostResponse(response: PostCreatedResponse?) {
        hideLoading()
        // let runs even when response or its data is null. A non-null data means success: the
        // post-created hook runs and the data is broadcast as a DetailLoadedEvent. Otherwise the
        // server message is shown, and it is null when there is no response at all.
        response?.data.let {
            if (it != null) {
                onPostCreated()
                EventBus.getDefault().post(DetailLoadedEvent(it))
            } else {
                Toast.makeText(context, response?.msg, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun handleCreatePostError(error: VolleyError) {
        hideLoading()

        // A transport error shows only the generic error string. The error details are not used.
        Toast.makeText(context, R.string.error, Toast.LENGTH_LONG).show()
    }

    override fun submitPost() {
        // The post is authored by the current user and carries the author id of the item on
        // display. getCurrentUser() is asserted non-null three times, so a signed-out user makes
        // this throw.
        val item = NewsItem()
        item.brief = getInputText()
        item.ugc = getCurrentUser()!!.userName
        item.ugcId = getCurrentUser()!!.userId
        item.ugcPicture = getCurrentUser()!!.picture
        item.type = 1
        item.subType = 3
        item.authorId = newsItem.authorId

        NewsApi.getInstance().createPost(
            item,
            { handleCreatePostResponse(it) },
            { handleCreatePostError(it) })
    }

    private fun setupViewPager() {

        val fragments = ArrayList<Fragment>()

        val profileFragment: Fragment = AuthorNewsFragment()
        val postFragment: Fragment = MyRequestsFragment()

        // Both tab fragments receive the same Bundle instance, holding the displayed item's author
        // under "author".
        val bundle = Bundle()
        bundle.putSerializable("author", newsItem.getAuthor())
        profileFragment.arguments = bundle
        postFragment.arguments = bundle

        fragments.add(profileFragment)
        fragments.add(postFragment)

        // Titles come from the string array by position, so their order must match the order the
        // fragments were added: profile first, then posts.
        val tabs = requireContext().resources.getStringArray(R.array.array_doa_tabs)

        val adapter = TabPagerAdapter(fragments, tabs, childFragmentManager)

        viewPager.adapter = adapter
        sliding_tabs.setupWithViewPager(viewPager)
    }

    private fun showDelayedDetail(detail: NewsDetailInfo) {
        onDetailFetched(detail, true)
    }

    override fun getTypeId() = 3

    override fun prepareDetail() {
        // The detail is built from the item already held, with one media entry pointing at a
        // bundled drawable at a fixed 800 by 525 size. Delivery is deferred by 200 ms through a
        // Handler on the current thread's looper.
        val info = NewsDetailInfo(newsItem)
        info.mediaList = ArrayList()
        val media = MediaItem()
        media.url = "drawable://" + R.drawable.bg_doa.toString()
        media.width = 800
        media.height = 525
        info.mediaList.add(media)
        Handler().postDelayed({ showDelayedDetail(info) }, 200)
    }

    override fun onDataReady() {

    }

    override fun onTabSelected(index: Int) {

    }

    override fun bindNewsItem(item: NewsItem?) {
        super.bindNewsItem(item)

        // A null item clears the toolbar title.
        toolbar.title = item?.title
    }

    override fun getMenuId(): Int = R.menu.community_menu

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item goes to the same handler and is reported as consumed.
        onMenuClicked()

        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.news_detail_community, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // toolbar is assigned before super.onViewCreated, so that any override reached from the
        // base setup, such as bindNewsItem, finds this lateinit field already set.
        toolbar = view.findViewById(R.id.toolbar)

        super.onViewCreated(view, savedInstanceState)

        bottom_bar_status = view.findViewById(R.id.bottom_bar_status)
        sliding_tabs = view.findViewById(R.id.sliding_tabs)
        comment_label = view.findViewById(R.id.comment_label)
        viewPager = view.findViewById(R.id.viewPager)

        comment_label.setHint(R.string.enter_your_request)
        bottom_bar_status.visibility = View.GONE
        setupViewPager()
        onAttachToolbar()
    }

    private fun onAttachToolbar() {
        // The host activity is cast directly, so this fragment must sit in an AppCompatActivity.
        // The back-arrow icon is applied only when an action bar exists.
        val toolbarActivity = activity as AppCompatActivity
        toolbarActivity.setSupportActionBar(toolbar)
        val actionBar = toolbarActivity.supportActionBar

        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_icon_back)


            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }
}
