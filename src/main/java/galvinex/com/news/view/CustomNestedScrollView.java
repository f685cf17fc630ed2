/*
 * ScrollView that acts as a nested-scrolling child. All nine NestedScrollingChild methods forward
 * to one NestedScrollingChildHelper, and onTouchEvent drives that helper through each gesture.
 * DOWN starts a vertical nested scroll. Each MOVE offers the finger's delta to the parent both
 * before and after working out how much this view can take. UP, CANCEL or a second pointer sends
 * an upward-finger fling to the parent and then stops the nested scroll. The velocity tracker,
 * last touch y and accumulated window offset are per-gesture state shared across these calls and
 * reset on DOWN.
 */
package galvinex.com.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.ScrollView;

import androidx.core.view.ViewCompat;

import unnamed.Logger;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

/**
 * 컨텐츠가 적을 경우 상위 ScrollView 다시 스크롤할수 있도록 NestedScrolling 제공
 */

public class CustomNestedScrollView extends ScrollView implements NestedScrollingChild {
    public static final String TAG = CustomNestedScrollView.class.getSimpleName();
    /**
     * Output arrays reused for every dispatch, with index 1 holding the y value: windowOffsets
     * receives how far this view moved in its window, and consumedOffsets how much of the delta
     * the parent took.
     */
    private final int[] windowOffsets = new int[2];
    private final int[] consumedOffsets = new int[2];
    private NestedScrollingChildHelper nestedScrollingHelper;
    /**
     * Finger y from the previous DOWN or MOVE, adjusted for window shifts so that the next delta
     * measures only finger travel.
     */
    private int lastTouchY;
    /**
     * Running total of window shifts during one gesture. It is added to the y of each event's copy
     * so coordinates stay stable while the view itself moves, and cleared on ACTION_DOWN.
     */
    private int nestedScrollYOffset;

    /**
     * Null between gestures: it is created on DOWN or by prepareScrollEvent, and recycled on UP,
     * CANCEL or POINTER_DOWN.
     */
    private VelocityTracker velocityTracker = null;                 // NestedScroll 에 토스할 VelocityTracker

    public CustomNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initNestedScrolling();
    }

    /**
     * NestedScroller 초기화
     */
    private void initNestedScrolling() {
        nestedScrollingHelper = new NestedScrollingChildHelper(this);
        // Enabled at construction so that startNestedScroll on the first DOWN can reach a
        // cooperating parent; the helper refuses to start while disabled.
        setNestedScrollingEnabled(true);
    }

    /**
     * VelocityTracker 리셋
     */
    private void resetVelocityTracker() {
        // Clearing instead of recycling keeps one tracker across back-to-back gestures, and DOWN
        // relies on it being non-null afterwards.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    // VelocityTracker 가 없으면 새로 만들고 이벤트와 NestedScroll 상태를 초기화한 뒤 true 반환
    private boolean prepareScrollEvent(MotionEvent event) {
        // Returns true only when no tracker exists, meaning a MOVE arrived without one set up by
        // DOWN; the caller then treats that MOVE as the start of a fresh nested scroll.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
            event.setAction(MotionEvent.ACTION_SCROLL);     // <-- 필요한지 의심
            nestedScrollYOffset = 0;
            event.offsetLocation(0, 0);
            velocityTracker.addMovement(event);
            // Ends any nested scroll still open so the caller's startNestedScroll begins from a
            // clean state.
            stopNestedScroll();
            return true;
        }

        return false;
    }

    private void recycleVelocityTracker() {
        // Returns the tracker to the pool; nulling it makes the next reset or prepare call create
        // a new one.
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
        Logger.log(TAG, "dispatchNestedScroll: " + dyConsumed + ", " + dyUnconsumed);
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
        // A copy that can be shifted, while the original keeps raw coordinates for the DOWN, UP
        // and first-MOVE calls to ScrollView.
        MotionEvent offsetEvent = MotionEvent.obtain(event);
        final int action = MotionEventCompat.getActionMasked(event);
        boolean result = false;

        if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture starts with no window shift, so offsets from the previous gesture must
            // not carry into the copy.
            nestedScrollYOffset = 0;
        }

        // Raw y before any offset; deltas are measured in this space against lastTouchY.
        final int eventY = (int) event.getY();
        offsetEvent.offsetLocation(0, nestedScrollYOffset);

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                // The first MOVE seen without a tracker restarts the nested scroll and goes
                // straight to ScrollView, skipping both parent dispatches for that event.
                if (prepareScrollEvent(event)) {
                    lastTouchY = eventY;
                    startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                    return super.onTouchEvent(event);
                }

                velocityTracker.addMovement(offsetEvent);
                // Positive when the finger moves up: for example, lastTouchY 500 and eventY 470
                // give 30.
                int deltaY = lastTouchY - eventY;

                // Give parent views a chance to scroll
                if (dispatchNestedPreScroll(0, deltaY, consumedOffsets, windowOffsets)) {
                    // Only what the parent left stays in deltaY: for example, 30 with 12 consumed
                    // leaves 18.
                    deltaY -= consumedOffsets[1];
                    // Update the event cause we cant actually offset the targeted event
                    offsetEvent.offsetLocation(0, windowOffsets[1]);
                    nestedScrollYOffset += windowOffsets[1];
                }

                // Then give ourselves the rest of the scroll
                int oldScrollY = getScrollY();
                // If the parent moved this view down 20 px in the window, a still finger's next
                // raw y drops by 20, so storing eventY minus 20 keeps the next delta at zero.
                lastTouchY = eventY - windowOffsets[1];

                // Clamped only at the top: with scrollY 10 and deltaY -30, newScrollY is 0,
                // dyConsumed is -10 and dyUnconsumed -20 goes to the parent.
                int newScrollY = Math.max(0, oldScrollY + deltaY);
                int dyConsumed = newScrollY - oldScrollY;
                int dyUnconsumed = deltaY - dyConsumed;

                // Give parent views another chance to scroll
                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, windowOffsets)) {
                    // The parent's post-scroll shift moves this view again, so lastTouchY and the
                    // copy absorb it the same way as in the pre-scroll step.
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

            // CANCEL and POINTER_DOWN fall through to UP's handling, so a second finger ends
            // tracking and the nested scroll exactly like lifting the finger.
            case MotionEvent.ACTION_CANCEL:

            case MotionEvent.ACTION_POINTER_DOWN:

            case MotionEvent.ACTION_UP:
                if (velocityTracker != null) {
                    // 1000 gives pixels per second; a negative y means the finger was moving up.
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocityX = velocityTracker.getXVelocity();
                    float velocityY = velocityTracker.getYVelocity();

                    Logger.log(TAG, "on touch up or cancel: " + velocityX + ", " + velocityY);

                    // 위로 스크롤 하는 경우
                    if (velocityY < 0) {
                        // The sign is flipped before dispatch, so -2000 px/s is sent as 2000 with
                        // consumed true, and no pre-fling is offered first.
                        dispatchNestedFling(velocityX, -velocityY, true);
                    }
                }

                // Recycled before ScrollView sees the event; the nested scroll is stopped last.
                recycleVelocityTracker();
                result = super.onTouchEvent(event);
                stopNestedScroll();
                break;

            case MotionEvent.ACTION_DOWN:
                // DOWN always leaves a tracker in place, so later MOVE events skip
                // prepareScrollEvent's restart path.
                resetVelocityTracker();
                velocityTracker.addMovement(event);
                lastTouchY = eventY;
                // The MOVE dispatches below reach a parent only if one accepted this call.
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
