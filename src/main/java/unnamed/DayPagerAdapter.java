package unnamed;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pager over fragments the subclass hands out (getCount, getItem); pages are dropped when off screen.
 */
public abstract class DayPagerAdapter extends FragmentStatePagerAdapter {

    public DayPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }
}
