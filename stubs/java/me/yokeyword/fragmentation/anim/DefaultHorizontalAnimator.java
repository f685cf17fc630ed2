// Stands in for Fragmentation's DefaultHorizontalAnimator: the new fragment comes in from the right.
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {
    public DefaultHorizontalAnimator() {
        super(new float[]{1, 0, 0, 0}, new float[]{0, -1, 0, 0}, new float[]{-1, 0, 0, 0}, new float[]{0, 1, 0, 0});
    }
}
