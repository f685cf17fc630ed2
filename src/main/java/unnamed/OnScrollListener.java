package unnamed;

/** Told each scroll of a view: the bottom edge scrolled to, the scrollable height and the height left out of it. */
public interface OnScrollListener {
    void onScroll(int scrollingBottom, int scrollableHeight, int excludedViewHeight);
}
