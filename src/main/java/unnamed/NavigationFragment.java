package unnamed;

import com.galvinex.solat.common.fragment.ResumableFragment;

/**
 * Base of the screens that move between the items of a list (SwipeNavigationFragment): a
 * ResumableFragment, which puts the next screen in its place with startWithFinish and picks its
 * transitions in onCreateFragmentAnimation.
 */
public abstract class NavigationFragment extends ResumableFragment {
}
