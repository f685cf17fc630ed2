/*
 * Moves its child with vertical nested scrolling, clamped between -barHeight and 0, where
 * barHeight is the standard action bar height. The first layout places it at -barHeight, and each
 * scroll step adds dy and applies the result at once. Flings neither animate nor snap; they only
 * reapply the current offset.
 */
package com.galvinex.solat.common.quran.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.galvinex.solat.R;

public class StatyBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Guards the one-time initial placement.
     */
    private boolean laidOut = false;
    private int translationOffset = 0;
    private int barHeight;

    public StatyBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = (int) context.getResources().getDimension(R.dimen.abc_action_bar_default_height_material);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        if (!laidOut) {
            laidOut = true;
            translationOffset = -barHeight;
            child.setTranslationY(-barHeight);
        }
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, final View child,
                  View target, int dx, int dy, int[] consumed) {
        // With barHeight 56: offset -56 and dy 30 gives -26, another dy of 40 stops at 0, and dy
        // -100 returns it to -56.
        if (dy < 0) {
            translationOffset = Math.max(-barHeight, translationOffset + dy);
        } else {
            translationOffset = Math.min(0, translationOffset + dy);
        }
        child.setTranslationY(translationOffset);
    }



    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child,
                  View target, int dxConsumed, int dyConsumed,
                  int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                     View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Declines horizontal nested scrolls, so only vertical ones reach onNestedPreScroll.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, final View child, View target, float velocityX, float velocityY) {
        // Keeps the child at the offset reached by scrolling; the return value comes from the base
        // Behavior.
        child.setTranslationY(translationOffset);

        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }
}
