// Stands in for Fragmentation's (me.yokeyword, old 0.x API as forked by the app) SupportFragment,
// which no registry serves, on androidx Fragment: a fragment that puts another in its place, pops,
// answers Back first, keeps a result for its caller and runs the transitions of its animator.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment {
    private FragmentAnimator mAnimator;
    // the fragment that came in over this one, or in its place: its animator moves this one too
    private SupportFragment mPartner;
    private boolean mNoAnimation;
    private int mResultCode;
    private Bundle mResultData;

    /** The transitions of this fragment; the library's default is the vertical one. */
    protected FragmentAnimator onCreateFragmentAnimation() {
        return new DefaultVerticalAnimator();
    }

    FragmentAnimator getFragmentAnimator() {
        if (mAnimator == null) mAnimator = onCreateFragmentAnimation();
        return mAnimator;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        boolean pop = transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE;
        if (mNoAnimation || (!pop && transit != FragmentTransaction.TRANSIT_FRAGMENT_OPEN)) return null;
        // the top fragment moves by its own animator, the one under it by the top one's
        SupportFragment mover = enter != pop || mPartner == null ? this : mPartner;
        FragmentAnimator animator = mover.getFragmentAnimator();
        return animator == null ? null : animator.createAnimation(enter, pop);
    }

    /** Puts toFragment in this fragment's place in its container and removes this one. */
    public void startWithFinish(SupportFragment toFragment) {
        mPartner = toFragment;
        getParentFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .remove(this)
                .add(getId(), toFragment, toFragment.getClass().getName())
                .commit();
    }

    /** Pops the top entry of the back stack this fragment is in. */
    public void pop() {
        getParentFragmentManager().popBackStack();
    }

    /** Pops without a transition, for a fragment already moved away by a swipe. */
    public void popForSwipeBack() {
        mNoAnimation = true;
        pop();
    }

    /** Back reaches the top fragment first; true means it was handled here. */
    public boolean onBackPressedSupport() {
        return false;
    }

    /** Keeps the result (old spelling of setFragmentResult) for the fragment that asked for it. */
    public void setFramgentResult(int resultCode, Bundle bundle) {
        mResultCode = resultCode;
        mResultData = bundle;
    }

    /** Member of the app's fork: the host calls it before it finishes; subclasses free what they hold. */
    public void doDestroy() {
    }
}
