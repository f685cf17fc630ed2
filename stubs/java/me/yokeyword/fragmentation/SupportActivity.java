// Stands in for Fragmentation's (me.yokeyword, old 0.x API as forked by the app) SupportActivity,
// which no registry serves, on androidx AppCompatActivity: it hosts a stack of SupportFragments in
// the container named by setContainerId() and gives Back to the top one first.
// getTopFragment() is protected because the app's subclasses override it so.
package me.yokeyword.fragmentation;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public abstract class SupportActivity extends AppCompatActivity {
    /** Member of the app's fork: the fragment the host was opened for. */
    protected Fragment targetFragment;

    /** The id of the view that holds the fragments. */
    protected abstract int setContainerId();

    /** Shows toFragment as the first fragment of containerId. */
    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        getSupportFragmentManager().beginTransaction()
                .add(containerId, toFragment, toFragment.getClass().getName())
                .commit();
    }

    private List<SupportFragment> stack() {
        List<SupportFragment> list = new ArrayList<>();
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof SupportFragment && f.getId() == setContainerId() && !f.isRemoving()) {
                list.add((SupportFragment) f);
            }
        }
        return list;
    }

    /** The fragment on top of the container, or null. */
    protected SupportFragment getTopFragment() {
        List<SupportFragment> list = stack();
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** Member of the app's fork: the fragment at the bottom of the container, or null. */
    protected SupportFragment getBottomFragment() {
        List<SupportFragment> list = stack();
        return list.isEmpty() ? null : list.get(0);
    }

    /** Pops the top entry of the back stack. */
    public void pop() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onBackPressed() {
        SupportFragment top = getTopFragment();
        if (top != null && top.onBackPressedSupport()) return;
        super.onBackPressed();
    }

    /** Member of the app's fork: a debug log line under the activity's name. */
    protected void log(String message) {
        Log.d(getClass().getSimpleName(), message);
    }
}
