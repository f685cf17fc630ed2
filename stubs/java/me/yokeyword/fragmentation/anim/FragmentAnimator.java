// Stands in for Fragmentation's (me.yokeyword) FragmentAnimator, which no registry serves: the four
// animations of a fragment transition. The library's anim resources are not in this build, so each
// one is a translation in fractions of the fragment's own size, built in code.
package me.yokeyword.fragmentation.anim;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class FragmentAnimator {
    private static final long DURATION = 300L;

    // {fromX, toX, fromY, toY}; null leaves that side still
    protected float[] enter, exit, popEnter, popExit;

    public FragmentAnimator(float[] enter, float[] exit, float[] popEnter, float[] popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }

    /** The animation of the fragment that enters or leaves on a start (pop false) or a pop, or null. */
    public Animation createAnimation(boolean entering, boolean pop) {
        float[] t = pop ? (entering ? popEnter : popExit) : (entering ? enter : exit);
        if (t == null) return null;
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, t[0], Animation.RELATIVE_TO_SELF, t[1],
                Animation.RELATIVE_TO_SELF, t[2], Animation.RELATIVE_TO_SELF, t[3]);
        animation.setDuration(DURATION);
        return animation;
    }
}
