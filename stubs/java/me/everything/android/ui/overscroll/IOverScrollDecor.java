// Stands in for overscroll-decor's (me.everything) IOverScrollDecor, which no registry serves: the
// decor of one view, with the library's states.
package me.everything.android.ui.overscroll;

import android.view.View;

public interface IOverScrollDecor {
    int STATE_IDLE = 0;
    int STATE_DRAG_START_SIDE = 1;
    int STATE_DRAG_END_SIDE = 2;
    int STATE_BOUNCE_BACK = 3;

    View getView();

    void setOverScrollUpdateListener(IOverScrollUpdateListener listener);
}
