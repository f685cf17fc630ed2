package unnamed;

/** Told each scroll change of a view: the new and the old scroll position. */
public interface OnScrollChangedListener {
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
