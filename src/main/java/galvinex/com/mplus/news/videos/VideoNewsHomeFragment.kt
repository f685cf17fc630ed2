/*
 * Shows one video news item, passed in the "post" argument, in a dark list with no paging.
 * loadData always reports an empty result, so the rows come from VideoNewsAdapter built around
 * that item, plus anything addNews appends. When the adapter supports auto-play, AutoPlayHelper is
 * attached to the list. Taps routed to go do nothing.
 */
package galvinex.com.mplus.news.videos

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.ftstkmb.solat.R
import galvinex.com.news.entity.INewsItem
import galvinex.com.news.entity.v2.NewsItem
import unnamed.AutoPlayAdapter
import unnamed.AutoPlayHelper
import unnamed.BaseNewsFragment
import unnamed.NewsAdapter
import unnamed.NewsListView
import unnamed.VideoNewsAdapter

class VideoNewsHomeFragment : BaseNewsFragment(), NewsListView {
  override fun addNews(list: List<NewsItem>) {
    mAdapter.addData(list)
  }

  lateinit var newsItem: NewsItem

  override fun enableLoadMore(): Boolean {
    return false
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Set before super.onViewCreated so the item exists if the base class asks getAdapter for the
    // adapter there. A missing argument makes the cast fail.
    newsItem = arguments?.getSerializable("post") as NewsItem
    super.onViewCreated(view, savedInstanceState)
    val adapter = mAdapter
    if (adapter is AutoPlayAdapter)
      AutoPlayHelper.attach(recyclerView, adapter)
    recyclerView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.video_black))
  }

  override fun getAdapter(): NewsAdapter<NewsItem> {
    return VideoNewsAdapter(this, newsProvider, newsItem)
  }

  override fun loadData(query: String?, isRefresh: Boolean) {
    onDataLoaded(isRefresh, ArrayList())
  }

  override fun go(news: INewsItem) {

  }

}
