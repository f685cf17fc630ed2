/*
 * RelativeLayout that turns vertical finger drags into nested-scroll events for its parent, with
 * every NestedScrollingChild method forwarding to one NestedScrollingChildHelper. DOWN resets the
 * tracker, records the y and starts a vertical nested scroll. Each MOVE offers the delta to the
 * parent before and after splitting it against this layout's own scroll offset. UP, CANCEL or a
 * second pointer sends an upward-finger fling to the parent, then stops the nested scroll. Events
 * handed to super get RelativeLayout's plain View touch handling.
 */
package galvinex.com.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import unnamed.Logger;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

/**
 * 컨텐츠가 적을 경우 상위 ScrollView 다시 스크롤할수 있도록 NestedScrolling 제공
 */

public class NestedRelativeLayout extends RelativeLayout implements NestedScrollingChild {
    public static final String TAG = NestedRelativeLayout.class.getSimpleName();
    /**
     * Output arrays reused across dispatches, with index 1 holding y: windowOffsets gets this
     * layout's shift in the window, and consumedOffsets gets the parent's share of the delta.
     */
    private final int[] windowOffsets = new int[2];
    private final int[] consumedOffsets = new int[2];
    private NestedScrollingChildHelper nestedScrollingHelper;
    /**
     * Finger y from the previous DOWN or MOVE, corrected for window shifts so that each delta
     * reflects only finger travel.
     */
    private int lastTouchY;
    /**
     * Sum of the window shifts reported during the current gesture; it is applied to each event
     * copy so the tracker and super see positions free of the layout's own movement, and it is
     * zeroed on DOWN.
     */
    private int nestedScrollYOffset;

    /**
     * Null between gestures; it is set up on DOWN and recycled after UP, CANCEL or POINTER_DOWN.
     */
    private VelocityTracker velocityTracker = null;                 // NestedScroll 에 토스할 VelocityTracker

    public NestedRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initNestedScrolling();
    }

    /**
     * NestedScroller 초기화
     */
    private void initNestedScrolling() {
        nestedScrollingHelper = new NestedScrollingChildHelper(this);
        // Enabled up front because the helper's startNestedScroll does nothing while nested
        // scrolling is disabled.
        setNestedScrollingEnabled(true);
    }

    /**
     * VelocityTracker 리셋
     */
    private void resetVelocityTracker() {
        // Clearing keeps the same tracker for consecutive gestures; DOWN relies on it being
        // non-null afterwards.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    private void ensureVelocityTracker() {
        // Used by MOVE and UP so that a gesture with no DOWN still has a tracker; unlike the
        // reset, it keeps existing samples.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        // After recycling, the null lets the next DOWN or ensure call obtain a fresh tracker.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        Logger.log(TAG, "dispatchNestedFling: " + velocityY + ", " + consumed);
        return nestedScrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollingHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        Logger.log(TAG, "dispatchNestedScroll");
        return nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollingHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollingHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.log(TAG, "onTouchEvent: " + event.getAction());
        // Shiftable copy; the original keeps the raw coordinates for the UP and DOWN calls to
        // super.
        MotionEvent offsetEvent = MotionEvent.obtain(event);
        final int action = MotionEventCompat.getActionMasked(event);
        boolean result = false;

        if (action == MotionEvent.ACTION_DOWN) {
            // Clears shifts left over from the previous gesture before they are applied to this
            // copy.
            nestedScrollYOffset = 0;
        }

        // Raw y, read before the accumulated offset is applied to the copy.
        final int eventY = (int) event.getY();
        offsetEvent.offsetLocation(0, nestedScrollYOffset);

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                ensureVelocityTracker();
                velocityTracker.addMovement(offsetEvent);
                // Positive when the finger moves up: for example, lastTouchY 400 and eventY 380
                // give 20.
                int deltaY = lastTouchY - eventY;

                // Give parent views a chance to scroll
                if (dispatchNestedPreScroll(0, deltaY, consumedOffsets, windowOffsets)) {
                    // The parent's share is removed first: for example, 20 with 8 consumed leaves
                    // 12.
                    deltaY -= consumedOffsets[1];
                    // Update the event cause we cant actually offset the targeted event
                    offsetEvent.offsetLocation(0, windowOffsets[1]);
                    nestedScrollYOffset += windowOffsets[1];
                }

                // Then give ourselves the rest of the scroll
                int oldScrollY = getScrollY();
                // If the parent moved the layout down 15 px, a still finger's next raw y is 15
                // lower, so subtracting 15 keeps the next delta at zero.
                lastTouchY = eventY - windowOffsets[1];

                // Nothing in this class changes the layout's scroll offset, so from 0 a delta of
                // 30 counts as consumed, while -30 gives dyConsumed 0 and dyUnconsumed -30 for the
                // parent.
                int newScrollY = Math.max(0, oldScrollY + deltaY);
                int dyConsumed = newScrollY - oldScrollY;
                int dyUnconsumed = deltaY - dyConsumed;

                // Give parent views another chance to scroll
                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, windowOffsets)) {
                    // A shift from the post-scroll step is absorbed the same way as the pre-scroll
                    // one.
                    lastTouchY -= windowOffsets[1];
                    offsetEvent.offsetLocation(0, windowOffsets[1]);
                    nestedScrollYOffset += windowOffsets[1];
                }

                // 상위 뷰가 스크롤하지 않은 경우에만 직접 처리
                if (consumedOffsets[1] == 0 && windowOffsets[1] == 0) {
                    result = super.onTouchEvent(offsetEvent);
                    offsetEvent.recycle();
                }

                break;

            // CANCEL and POINTER_DOWN fall through, so a second finger ends the gesture exactly as
            // UP does.
            case MotionEvent.ACTION_CANCEL:

            case MotionEvent.ACTION_POINTER_DOWN:

            case MotionEvent.ACTION_UP:
                // If no tracker existed, the one created here holds no samples.
                ensureVelocityTracker();
                // Velocities are in pixels per second, and a negative y means the finger was
                // moving up.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                float velocityY = velocityTracker.getYVelocity();

                Logger.log(TAG, "onTouchEvent: " + velocityX + ", " + velocityY);

                // 위로 스크롤 하는 경우
                if (velocityY < 0) {
                    // Sent with the sign flipped, so -1500 becomes 1500, marked consumed, with no
                    // pre-fling offered first.
                    dispatchNestedFling(velocityX, -velocityY, true);
                }

                // The tracker is released before super sees the event; the nested scroll is
                // stopped last.
                recycleVelocityTracker();
                result = super.onTouchEvent(event);
                stopNestedScroll();
                break;

            case MotionEvent.ACTION_DOWN:
                resetVelocityTracker();
                velocityTracker.addMovement(event);
                lastTouchY = eventY;
                // MOVE dispatches reach a parent only if one accepted this start.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                result = super.onTouchEvent(event);
                break;

            default:
        }

        return result;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollingHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        Logger.log(TAG, "startNestedScroll");
        return nestedScrollingHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        Logger.log(TAG, "stopNestedScroll");
        nestedScrollingHelper.stopNestedScroll();
    }
}
