package unnamed;

import android.content.Context;

/** Gaps right of the cells of a grid. */
public final class VerticalDivider {
    private VerticalDivider() {
    }

    public static class Builder extends DividerDecoration.Builder {
        public Builder(Context context) {
            super(context, true);
        }
    }
}
