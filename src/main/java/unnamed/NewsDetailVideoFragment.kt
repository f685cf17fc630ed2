/*
 * Hosts a video news detail screen. A video list fragment, created by reflection from its class
 * name, is placed in a placeholder and given the post. Related posts of type 2 are forwarded to it
 * once they load.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import galvinex.com.news.R
import galvinex.com.news.entity.NewsDetailInfo
import galvinex.com.news.entity.v2.NewsItem

class NewsDetailVideoFragment : UniversalNewsDetailFragment() {
  private var videoFragment: Fragment? = null

  override fun loadVideoFragment(item: NewsItem) {
    // Reflection requires a public no-argument constructor on a Fragment subclass; the instance is
    // kept so related posts can be passed to it later.
    videoFragment = Class.forName("galvinex.com.mplus.news.videos.VideoNewsHomeFragment").newInstance() as Fragment
    val bundle = Bundle()
    // The item is passed as a Serializable argument under "post".
    bundle.putSerializable("post", item)
    videoFragment?.arguments = bundle
    childFragmentManager
      .beginTransaction()
      .replace(R.id.fragment_place_holder, videoFragment!!)
      .commit()
  }

  override fun onRelatedPostsLoaded(detailInfo: NewsDetailInfo?, status: Boolean): Boolean {
    // Returns false once destroyed, so no list update is attempted.
    if (isDestroyed) {
      return false
    }
    if (detailInfo != null && !(detailInfo.relatedPosts == null || detailInfo.relatedPosts.isEmpty())) {
      val newsItems = ArrayList<NewsItem>()
      for (item in detailInfo.relatedPosts) {
        if (item.type == 2) {
          newsItems.add(item)
        }
      }

      (videoFragment as NewsListHolder?)?.addNews(newsItems)
    }

    // Returns true whether or not any related posts were found.
    return true

  }

  override fun onNoDetail() {

  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.news_detail_video_list, container, false)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
