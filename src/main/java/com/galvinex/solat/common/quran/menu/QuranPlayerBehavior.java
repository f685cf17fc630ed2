/*
 * Scroll steps move the child by dy with no lock, while a fling animates it over 400 ms to one
 * end. Scrolling posts the hidden event on the step that first lands at the lower end; a downward
 * fling posts it when its animation ends. translationOffset takes the fling target at once, so
 * later scroll steps continue from it even while the animation runs. The first layout places the
 * child at -barHeight.
 */
package com.galvinex.solat.common.quran.menu;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.galvinex.solat.R;

import unnamed.PlayerHiddenEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * Slides the child between -barHeight and its own height; when it reaches its height, a
 * PlayerHiddenEvent is posted on EventBus.getDefault().
 */
public class QuranPlayerBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Set on the first layout, so the start position is applied once.
     */
    private boolean laidOut = false;
    private int translationOffset = 0;
    private int barHeight;

    public QuranPlayerBehavior(Context context, AttributeSet attrs) {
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
        if (dy < 0) {
            translationOffset = Math.max(-barHeight, translationOffset + dy);
        } else {
            int before = translationOffset;
            // With a child height of 120: offset 100 and dy 30 gives 120, which posts the event; a
            // further dy of 10 stays at 120 and posts nothing.
            translationOffset = Math.min(child.getHeight(), translationOffset + dy);
            // Fully scrolled out of view: posted once, on the step that gets there
            if (translationOffset == child.getHeight() && before != translationOffset) {
                EventBus.getDefault().post(new PlayerHiddenEvent());
            }
        }
        // dy is never written to consumed, so the scrolling view still scrolls by the full amount.
        child.setTranslationY(translationOffset);
    }


    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                     View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Accepts every nested scroll, whatever its axis.
        return true;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, final View child, View target, float velocityX, float velocityY) {
        // A GONE child stays where it is, and its offset is unchanged.
        if (child.getVisibility() == View.GONE) {
            return false;
        }

        ViewPropertyAnimator anim = child.animate();
        // Unlike scrolling, flings animate. A velocityY above 0 hides the child; anything else,
        // including 0, shows it at -barHeight.
        anim.setDuration(400);

        if (velocityY > 0) {
            translationOffset = child.getHeight();
            anim.translationY(translationOffset);
            // The listener stays on the view's animator until replaced; the upward branch below
            // clears it.
            anim.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    EventBus.getDefault().post(new PlayerHiddenEvent());
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

        } else {
            translationOffset = -barHeight;
            anim.translationY(-barHeight);
            anim.setListener(null);
        }
        // Returns false, so the scrolling view still flings.
        return false;
    }
}
