package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Sizes and padding come from the layout manager. The offset is always 0.
 */
class ScrollMetrics extends OrientationMetrics {
    ScrollMetrics(RecyclerView.LayoutManager manager) {
        super(manager);
    }

    @Override
    public final int getAvailableSize() {
        return layoutManager.r0() - layoutManager.i0();
    }

    @Override
    public final int getEndPadding() {
        return layoutManager.h0();
    }

    @Override
    public final int getOffset() {
        return 0;
    }

    @Override
    public final int getStartPadding() {
        return layoutManager.Z();
    }
}
