package galvinex.com.common.base;

import android.view.View;

import unnamed.FeedbackCallback;

/**
 * Base fragment whose host inflates the menu it names (none by default).
 */
public class BaseFragment2 extends BaseFragment implements FeedbackCallback {

    @Override
    public int getMenuId() {
        return 0;
    }

    /** The view with the id in this fragment's layout (null before the view exists). */
    public View _$_findCachedViewById(int id) {
        View root = getView();
        return root == null ? null : root.findViewById(id);
    }

    public void _$_clearFindViewByIdCache() {
    }

    /** Applies the day or night colours; screens that have their own override it. */
    public void applyTheme(boolean night) {
    }
}
