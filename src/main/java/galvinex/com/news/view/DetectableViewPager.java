/*
 * ViewPager that never intercepts touches with more than one pointer, leaving them to its
 * children. It also catches IllegalArgumentException from ViewPager's interception and treats it
 * as not intercepting.
 */
package galvinex.com.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class DetectableViewPager extends ViewPager {
    private boolean swipeBlocked = false;

    public DetectableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        logDebug("on intercept");

        if (swipeBlocked) {
            return false;
        }

        int pointerCount = ev.getPointerCount();
        logDebug("pointer count: " + pointerCount);

        // Any event with two or more pointers, such as a pinch, returns false here, so page swipes
        // can only begin from single-finger drags.
        if (pointerCount > 1) {
            return false;
        }

        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ie) {
            ie.printStackTrace();
        }
        return false;
    }

    // 로그를 출력하지 않음
    private void logDebug(String message) {
    }
}
