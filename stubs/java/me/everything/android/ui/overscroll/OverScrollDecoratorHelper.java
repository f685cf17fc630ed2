// Stands in for overscroll-decor's (me.everything) OverScrollDecoratorHelper, which no registry
// serves: a RecyclerView dragged past its start or end moves with the finger (a third of the
// drag), and on release bounces back; the listener hears each offset with the state (drag at the
// start side: offset > 0, at the end side: offset < 0; the bounce back starts at the release
// offset and ends idle at 0).
package me.everything.android.ui.overscroll;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class OverScrollDecoratorHelper {
    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    private static final float DRAG_RATIO = 3f;

    public static IOverScrollDecor setUpOverScroll(RecyclerView view, int orientation) {
        return new RecyclerViewDecor(view, orientation == ORIENTATION_HORIZONTAL);
    }

    private static final class RecyclerViewDecor implements IOverScrollDecor, View.OnTouchListener {
        private final RecyclerView view;
        private final boolean horizontal;
        private IOverScrollUpdateListener listener;
        private float start = Float.NaN;
        private float offset;
        private int state = STATE_IDLE;

        RecyclerViewDecor(RecyclerView view, boolean horizontal) {
            this.view = view;
            this.horizontal = horizontal;
            view.setOnTouchListener(this);
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void setOverScrollUpdateListener(IOverScrollUpdateListener listener) {
            this.listener = listener;
        }

        private void update(int newState, float newOffset) {
            state = newState;
            offset = newOffset;
            if (horizontal) view.setTranslationX(offset); else view.setTranslationY(offset);
            if (listener != null) listener.onOverScrollUpdate(this, state, offset);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float position = horizontal ? event.getX() : event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    start = position;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (Float.isNaN(start)) start = position;
                    float drag = (position - start) / DRAG_RATIO;
                    boolean atStart = horizontal ? !view.canScrollHorizontally(-1) : !view.canScrollVertically(-1);
                    boolean atEnd = horizontal ? !view.canScrollHorizontally(1) : !view.canScrollVertically(1);
                    if (drag > 0 && atStart) {
                        update(STATE_DRAG_START_SIDE, drag);
                        return true;
                    }
                    if (drag < 0 && atEnd) {
                        update(STATE_DRAG_END_SIDE, drag);
                        return true;
                    }
                    if (state != STATE_IDLE) update(STATE_IDLE, 0);
                    return false;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    start = Float.NaN;
                    if (state == STATE_DRAG_START_SIDE || state == STATE_DRAG_END_SIDE) {
                        // The bounce back is reported once, at the release offset, and the view
                        // jumps to 0 in the same call. The library instead animates the return
                        // over time and reports many bounce-back offsets along the way.
                        update(STATE_BOUNCE_BACK, offset);
                        update(STATE_IDLE, 0);
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }
    }
}
