/*
 * Turns the app bar's scroll offset into one of four states. It calls onStateChanged only when the
 * state differs from the last one.
 */
package unnamed

import com.google.android.material.appbar.AppBarLayout

/**
 * Follows an app bar: expanded, collapsed, or on its way to one of them ([currentState]).
 */
abstract class AppBarStateListener : AppBarLayout.OnOffsetChangedListener {

    enum class State { EXPANDED, COLLAPSED, EXPANDING, COLLAPSING }

    var currentState = State.EXPANDED
    private var lastOffset = 0

    abstract fun onStateChanged(appBarLayout: AppBarLayout, state: State)

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val state = when {
            verticalOffset == 0 -> State.EXPANDED
            Math.abs(verticalOffset) >= appBarLayout.totalScrollRange -> State.COLLAPSED
            // Offsets grow more negative as the bar collapses. Going from -40 to -60 gives
            // COLLAPSING, and -200 with a scroll range of 200 gives COLLAPSED.
            verticalOffset < lastOffset -> State.COLLAPSING
            else -> State.EXPANDING
        }
        lastOffset = verticalOffset
        if (state != currentState) {
            currentState = state
            onStateChanged(appBarLayout, state)
        }
    }
}
