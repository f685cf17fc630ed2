/*
 * Moves its child vertically in step with nested scrolling, between -barHeight and barHeight,
 * where barHeight is the standard action bar height. The child starts at -barHeight on the first
 * layout. Each scroll step shifts it by dy, and a fling snaps it at once to either end. A fling
 * sets animationLocked, and a zero-delay message on the handler clears it, so scroll steps that
 * arrive before that message is handled are ignored.
 */
package com.galvinex.solat.common.quran.menu;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.galvinex.solat.R;

public class BottomBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Keeps the initial offset from being reapplied on later layouts.
     */
    private boolean laidOut = false;
    private int translationOffset = 0;
    private boolean animationLocked = false;
    private int barHeight;
    private Handler handler = new Handler();

    public BottomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = (int) context.getResources().getDimension(R.dimen.abc_action_bar_default_height_material);
    }

    @Override
    public void onAttachedToLayoutParams(CoordinatorLayout.LayoutParams params) {
        super.onAttachedToLayoutParams(params);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return super.layoutDependsOn(parent, child, dependency);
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
        // With barHeight 56: offset -56 and dy 20 gives -36, while dy 200 is capped at 56. Steps
        // already at the bound in their direction return early. consumed is left alone, so the
        // scrolling view still receives the whole dy.
        if (animationLocked) return;

        if (dy < 0) {
            if (translationOffset == -barHeight) return;
            translationOffset = Math.max(-barHeight, translationOffset + dy);
        } else {
            if (translationOffset == barHeight) return;
            translationOffset = Math.min(barHeight, translationOffset + dy);
        }

        child.setTranslationY(translationOffset);
    }


    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Accepts every nested scroll, whatever its axis.
        return true;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, final View child, View target, float velocityX, float velocityY) {
        if (animationLocked) return false;

        ViewPropertyAnimator anim = child.animate();

        // A zero duration makes the snap take effect without any visible animation.
        anim.setDuration(0);
        if (velocityY > 0) {
            if (translationOffset == barHeight)
                return false;
            animationLocked = true;

            // The lock lasts only until the handler's Looper processes this message.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animationLocked = false;
                }
            }, 0);
            translationOffset = barHeight;
            anim.translationY(barHeight);
        } else {
            if (translationOffset == -barHeight)
                return false;
            animationLocked = true;

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animationLocked = false;
                }
            }, 0);
            translationOffset = -barHeight;
            anim.translationY(-barHeight);
        }
        // Returns false, so the scrolling view still performs the fling.
        return false;
    }
}
