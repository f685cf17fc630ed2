/*
 * Starts the video of the first row whose player is wholly visible in a RecyclerView. attach makes
 * three events run play: every layout change, scrolling coming to rest, and each child attach. A
 * detached row is passed to JZVideoPlayer.
 */
package unnamed

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.JZVideoPlayer
import cn.jzvd.JZVideoPlayerManager

/** Plays the first video of a list that is wholly in sight, after each layout and each scroll. */
object AutoPlayHelper {
    fun attach(recyclerView: RecyclerView, adapter: AutoPlayAdapter) {
        recyclerView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> play(recyclerView, adapter) }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) play(rv, adapter)
            }
        })
        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: android.view.View) {
                // Posted so the check runs after the new row has been laid out.
                recyclerView.post { play(recyclerView, adapter) }
            }

            override fun onChildViewDetachedFromWindow(view: android.view.View) {
                JZVideoPlayer.onChildViewDetachedFromWindow(view)
            }
        })
    }

    private fun play(recyclerView: RecyclerView, adapter: AutoPlayAdapter) {
        for (i in 0 until recyclerView.childCount) {
            val player = recyclerView.getChildAt(i).findViewById<JZVideoPlayer>(adapter.getPlayerViewId()) ?: continue
            val rect = Rect()
            // Skips rows that are off screen or clipped, such as a player showing 300 of its 400
            // px.
            if (!player.getLocalVisibleRect(rect) || rect.height() < player.height) continue
            // A player that is already current and not in the normal state keeps playing rather
            // than restarting. The return stops the search at the first fully visible player in
            // child order.
            if (JZVideoPlayerManager.getCurrentJzvd() !== player || player.currentState == JZVideoPlayer.CURRENT_STATE_NORMAL) player.startVideo()
            return
        }
    }
}
