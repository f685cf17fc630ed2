package unnamed;

import android.content.Context;

/** Gaps under the rows of a list or grid. */
public final class HorizontalDivider {
    private HorizontalDivider() {
    }

    public static class Builder extends DividerDecoration.Builder {
        public Builder(Context context) {
            super(context, false);
        }
    }
}
