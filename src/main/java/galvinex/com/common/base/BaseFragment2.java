package galvinex.com.common.base;

import unnamed.FeedbackCallback;

/**
 * Base fragment whose host inflates the menu it names (none by default).
 */
public class BaseFragment2 extends BaseFragment implements FeedbackCallback {

    @Override
    public int getMenuId() {
        return 0;
    }

    /** Applies the day or night colours; screens that have their own override it. */
    public void applyTheme(boolean night) {
    }
}
