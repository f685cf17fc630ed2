/*
 * Shows one item of a list per fragment and moves to a neighbouring item by handing a new
 * instance, built by newFragment, to startWithFinish. The item list, position and animation
 * direction travel in the arguments bundle from buildArguments. onCreate reads them back, and flag
 * then selects the enter animator. Unless isSwipeEnabled returns false, onViewCreated hooks
 * gestures onto the first scrollable descendant: a horizontal fling, or a vertical overscroll past
 * 80 on a RecyclerView, calls showNext or showPrevious. Two-finger pinches on other views scale
 * the text between 0.75 and 1.25, and the scale is stored when the pinch ends.
 */
package com.galvinex.solat.common.fragment;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation.anim.ReverseHorizontalAnimator;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import unnamed.Analytics;
import unnamed.NavigationFragment;
import unnamed.TextScalable;

public abstract class SwipeNavigationFragment<T extends me.yokeyword.fragmentation.SupportFragment> extends NavigationFragment implements TextScalable {

    protected int flag = 0;             // 1 = next, 2 = previous, otherwise vertical animation
    /**
     * Position of this fragment's item in getItems(); showNext and showPrevious change it before
     * building the neighbour.
     */
    protected int index = 0;
    private float textSizeScale = 1f;


    /**
     * Creates the fragment instance for the given arguments.
     */
    protected abstract T newFragment(Bundle args);

    /**
     * Returns the list of items to navigate through.
     */
    protected abstract List<?> getItems();

    protected boolean isSwipeEnabled() {
        return true;
    }

    /**
     * Direction 0 makes the new fragment enter with the vertical animator.
     */
    public static Bundle newArguments(List items, int index) {
        return SwipeNavigationFragment.buildArguments(items, index, 0);
    }

    public static Bundle buildArguments(List items, int index, int direction) {
        Bundle bundle = new Bundle();
        // At runtime the list must be Serializable, such as an ArrayList, or this cast throws
        // ClassCastException.
        bundle.putSerializable("extra_data", (Serializable) items);
        bundle.putInt("index", index);
        bundle.putInt("flag", direction);
        return bundle;
    }

    public T createFragment(List items, int index, int direction) {
        Bundle bundle = buildArguments(items, index, direction);
        // The same bundle goes to newFragment and is then set as arguments, so the instance has it
        // even if newFragment ignores args.
        T fragment = newFragment(bundle);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void showNext() {
        // With 5 items and index 3, this builds index 4 with flag 1; at index 4 nothing happens.
        // The field is incremented in place, so this fragment's own index moves too.
        if (index < getItems().size() - 1) {
            startWithFinish(createFragment(getItems(), ++index, 1));
        }
    }

    public void showPrevious() {
        if (index > 0) {
            startWithFinish(createFragment(getItems(), --index, 2));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // getArguments() must be non-null here, and index defaults to 1 when the key is absent.
        // Both fields are set before super.onCreate, so they are ready if the superclass builds
        // the animator during creation.
        index = bundle.getInt("index", 1);
        flag = bundle.getInt("flag", 0);
        super.onCreate(savedInstanceState);
        // Restores the last stored pinch scale; mGeneralStorage is used only after super.onCreate
        // has run.
        textSizeScale = mGeneralStorage.getTextSizeChange();
    }

    @Override
    protected FragmentAnimator onCreateFragmentAnimation() {
        switch (flag) {
            case 2:     return new ReverseHorizontalAnimator();
            case 1:     return new DefaultHorizontalAnimator();
            default:    return new DefaultVerticalAnimator();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isSwipeEnabled()) {
            setupGestures(view);
        }
    }

    /**
     * Depth-first search in child order that returns the first ListView, RecyclerView or
     * ScrollView, which may be v itself, or null when none exists.
     */
    private View findScrollableView(View v) {
        if (v instanceof ListView) {
            return v;
        } else if (v instanceof RecyclerView) {
            return v;
        } else if (v instanceof ScrollView) {
            return v;
        } else if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                View actual = findScrollableView(child);
                if (actual != null) {
                    return actual;
                }
            }
        }
        return null;
    }

    ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Scale factors multiply, so steps compound: 1.2 then 1.1 gives 1.32, which is clamped
            // to 1.25.
            textSizeScale *= detector.getScaleFactor();
            if (textSizeScale < 0.75f) textSizeScale = 0.75f;
            if (textSizeScale > 1.25) textSizeScale = 1.25f;
            applyTextScale(textSizeScale);
            log("pinch: " + textSizeScale);
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            log("pinch end");
            Analytics.trackEvent(getContext(), "ChangeFontSize", textSizeScale + "");
            // The scale is persisted only when the pinch ends, not on every step.
            mGeneralStorage.setTextSizeChange(textSizeScale);
        }

    };

    GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            log("onFling");

            // Either event may be null, and the fling is ignored then.
            if (e1 == null || e2 == null) return false;

            // If scrolling vertically then stop
            if (Math.abs(e1.getY() - e2.getY()) > Math.abs(e1.getX() - e2.getX()))
                return false;

            // Too much time
            if (e2.getEventTime() - e1.getEventTime() >= 200) return false;
            // A leftward move of more than 150 pixels, such as X going from 400 to 200, goes to
            // the next item, and a rightward one goes to the previous. At most one branch can
            // hold, and false is returned, so the fling is never reported as consumed.
            if (e1.getX() - e2.getX() > 150f) {
                Analytics.trackEventParam(getContext(), "Swipe", "position", "next");
                showNext();
            }
            if (e2.getX() - e1.getX() > 150f) {
                Analytics.trackEventParam(getContext(), "Swipe", "position", "previous");
                showPrevious();
            }

            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }


        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

    };

    private void setupGestures(View view) {
        // Each call creates new detectors bound to the listeners above.
        final GestureDetector gestureDetector = new GestureDetector(getActivity(), gestureListener);
        final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(getActivity(), scaleListener);
        if (view != null) {
            View listView = findScrollableView(view);
            if (listView == null) {
                log("ListView not found");
            } else {
                log("ListView found");
                // When no scrollable view is found, the root view is used instead.
                view = listView;
            }

            // A RecyclerView gets the overscroll decor instead of the touch listener, so pinch
            // scaling and fling swipes are not attached to it.
            if (view instanceof RecyclerView) {
                OverScrollDecoratorHelper.setUpOverScroll((RecyclerView) view, OverScrollDecoratorHelper.ORIENTATION_VERTICAL).setOverScrollUpdateListener(new IOverScrollUpdateListener() {
                    // Tracks the previous state so the page change fires only on the update that
                    // enters state 3, not on later updates in that state. An over value above 80
                    // goes to the previous item, and one below -80 to the next.
                    int lastState = -1;
                    @Override
                    public void onOverScrollUpdate(IOverScrollDecor parent, int state, float over) {
                        log("overscroll : " + over + ", " + state);
                        if (state == 3 && lastState != 3) {
                            if (over > 80f) {
                                showPrevious();
                            }
                            if (over < -80f) {
                                showNext();
                            }
                        }
                        lastState = state;
                    }
                });
            } else {
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only two-pointer events reach the scale detector, while every event
                        // reaches the fling detector.
                        if (event.getPointerCount() == 2) {
                            scaleDetector.onTouchEvent(event);
                        }
                        gestureDetector.onTouchEvent(event);
                        // The event is consumed only when more than one pointer is down, so
                        // single-finger touches still scroll the view.
                        return event.getPointerCount() > 1;
                    }
                });
            }
        }
    }
}
