// Stands in for overscroll-decor's (me.everything) IOverScrollUpdateListener, which no registry
// serves: told each change of the over-scroll offset with the decor's state.
package me.everything.android.ui.overscroll;

public interface IOverScrollUpdateListener {
    void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset);
}
