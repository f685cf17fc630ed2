// Stands in for the ReverseHorizontalAnimator the code imports from Fragmentation's anim package:
// DefaultHorizontalAnimator mirrored, the new fragment comes in from the left.
package me.yokeyword.fragmentation.anim;

public class ReverseHorizontalAnimator extends FragmentAnimator {
    public ReverseHorizontalAnimator() {
        super(new float[]{-1, 0, 0, 0}, new float[]{0, 1, 0, 0}, new float[]{1, 0, 0, 0}, new float[]{0, -1, 0, 0});
    }
}
