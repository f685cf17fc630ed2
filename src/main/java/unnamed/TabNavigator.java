package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Shows one of a fixed number of tab fragments in a container, hiding the others. Lazy: a tab's
 * fragment is asked for and added the first time the tab is shown. Tab 0 is shown on a fresh
 * start; after a restore the fragment manager brings back the tabs as they were.
 */
public class TabNavigator {

    public interface TabListener {
        Fragment getFragment(int index);
    }

    private final FragmentManager fragmentManager;
    private final int containerId;
    private final TabListener listener;
    private final int count;

    private TabNavigator(Builder builder) {
        fragmentManager = builder.fragmentManager;
        containerId = builder.containerId;
        listener = builder.listener;
        count = builder.count;
        if (builder.savedInstanceState == null) {
            // Not lazy: every tab is added now, the last shown being tab 0.
            for (int i = builder.lazy ? 0 : count - 1; i >= 0; i--) {
                switchTo(i);
            }
        }
    }

    private static String tag(int index) {
        return "tab" + index;
    }

    public void switchTo(int index) {
        if (index < 0 || index >= count) return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < count; i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(tag(i));
            if (i == index) {
                if (fragment == null) {
                    transaction.add(containerId, listener.getFragment(i), tag(i));
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commitNowAllowingStateLoss();
    }

    public static class Builder {
        private final Bundle savedInstanceState;
        private final FragmentManager fragmentManager;
        private final int containerId;
        private TabListener listener;
        private int count;
        private boolean lazy;

        public Builder(Bundle savedInstanceState, FragmentManager fragmentManager, int containerId) {
            this.savedInstanceState = savedInstanceState;
            this.fragmentManager = fragmentManager;
            this.containerId = containerId;
        }

        public Builder setCallback(TabListener listener, int count) {
            this.listener = listener;
            this.count = count;
            return this;
        }

        public Builder setLazy(boolean lazy) {
            this.lazy = lazy;
            return this;
        }

        public TabNavigator build() {
            return new TabNavigator(this);
        }
    }
}
