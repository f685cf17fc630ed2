/*
 * Shows one video from the "media" argument in an auto-play player and reports whether it is
 * playing to the parent fragment. For news that needs a fee check, it polls the playback position
 * every 250 ms until the free limit is reached, then pauses and leaves fullscreen. The player is
 * bound in onViewCreated before the base class runs, so it must exist before bindNews uses it.
 * playWhenResumed is set when playback starts and cleared at the limit, and it decides whether
 * onResume restarts playback.
 */
package unnamed

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.jzvd.AutoPlayVideoPlayer
import cn.jzvd.JZVideoPlayer
import galvinex.com.news.R
import galvinex.com.news.detail.impl.WebViewNewsDetailFragment
import galvinex.com.news.entity.v2.Fees
import galvinex.com.news.entity.v2.MediaItem
import galvinex.com.news.entity.v2.NewsItem

class MediaVideoFragment : NewsBaseFragment() {

  /**
   * Assigned before super.onViewCreated so base-class code run from there can use it; any earlier
   * access throws UninitializedPropertyAccessException.
   */
  private lateinit var videoPlayer: AutoPlayVideoPlayer

  /**
   * Stays false until the player first reports CURRENT_STATE_PLAYING, so onResume never starts a
   * video the user has not played yet.
   */
  private var playWhenResumed = false

  // Polls the playback position until the free limit of the fees is reached
  private fun scheduleLimitCheck(fees: Fees) {
    // The Handler posts to the looper of the thread calling this method, so every poll runs on
    // that thread.
    val handler = Handler()
    handler.post(object : Runnable {
      override fun run() {
        if (isDestroyed) {
          return
        }
        val position = videoPlayer.currentPositionWhenPlaying
        log("current->$position")
        // The limit is in seconds and the position in milliseconds: a limit of 30 stops playback
        // once the position reaches 30000 ms, give or take one 250 ms poll.
        if (position >= fees.limit * 1000) {
          // No repost happens on this branch, so the polling loop ends after the limit is handled
          // once.
          onLimitReached(fees)

          JZVideoPlayer.goOnPlayOnPause()
          if (videoPlayer.currentScreen == JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
            JZVideoPlayer.quitFullscreenOrTinyWindow()
          }

        } else {
          handler.postDelayed(this, 250)
        }
      }
    })
  }

  override fun bindNews(news: NewsItem) {
    // The cast fails with an exception if the "media" argument is missing or null.
    val media = arguments?.getSerializable("media") as MediaItem
    videoPlayer.setUp(media.url, 0, "")
    loadImage(media.thumbnail, videoPlayer.thumbImageView)
    videoPlayer.setOnStateChangeCallback {
      // Every state other than playing, such as paused, completed or error, is reported with the
      // same code 3.
      if (it == JZVideoPlayer.CURRENT_STATE_PLAYING) {
        // While playing, playWhenResumed is set so that onResume calls JZVideoPlayer.goOnPlayOnResume().
        playWhenResumed = true
        (parentFragment as UniversalNewsDetailFragment).updatePlayerState(0)
      } else {
        (parentFragment as UniversalNewsDetailFragment).updatePlayerState(3)
      }
    }

    JZVideoPlayer.setJzUserAction { type, url, screen, objects ->

    }

    // Polling starts before startVideo and keeps reposting until playback passes the limit.
    if (needsFeeCheck(news)) {
      scheduleLimitCheck(news.fees)
    }

    videoPlayer.startVideo()
  }

  override fun onFragmentHidden() {
    super.onFragmentHidden()
    JZVideoPlayer.goOnPlayOnPause()
  }

  override fun onLimitReached(fees: Fees) {
    super.onLimitReached(fees)
    playWhenResumed = false
    if (parentFragment is WebViewNewsDetailFragment) {
      (parentFragment as WebViewNewsDetailFragment).onPreviewLimitReached()
    }
  }

  override fun onFragmentPaused() {
    videoPlayer.release()
    // The fully loaded news is used when available, and the news passed at creation is the
    // fallback.
    val news = loadedNews ?: initialNews
    if (needsFeeCheck(news)) {
      scheduleLimitCheck(news.fees)
    }
  }

  override fun onBackPressedSupport(): Boolean {
    // The back press is consumed whenever JZVideoPlayer.backPress() returns true.
    if (JZVideoPlayer.backPress()) {
      return true
    }
    return super.onBackPressedSupport()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.fragment_media_video, container, false)
  }

  override fun onPause() {
    super.onPause()
    JZVideoPlayer.goOnPlayOnPause()
  }

  override fun onResume() {
    super.onResume()
    if (playWhenResumed) {
      JZVideoPlayer.goOnPlayOnResume()
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // requireViewById throws if the layout has no view with this id, rather than returning null.
    videoPlayer = view.requireViewById(R.id.videoplayer)
    super.onViewCreated(view, savedInstanceState)
  }

  override fun onDestroyView() {
    super.onDestroyView()

  }

  fun showRelatedPost(related: List<NewsItem>) {
    if (isDestroyed) {
      return
    }
    // Only the first related item becomes the next video, and an empty list leaves the player
    // unchanged.
    if (related.isNotEmpty()) {
      val next = related[0]
      videoPlayer.setNextVideo(next.title, Runnable {
        // Normal news types open the related item's detail page before this activity is finished.
        if (NewsItem.NewsType.isNormalNewsType(next.type)) {
          CommonWebActivity2Launcher.launch(context!!, next, "detail_page_related_post")
          activity?.finish()
        }

        activity?.finish()
      })
    }
  }
}
