// Stands in for Fragmentation's DefaultVerticalAnimator: the new fragment rises from the bottom over
// the old one, and sinks back when popped.
package me.yokeyword.fragmentation.anim;

public class DefaultVerticalAnimator extends FragmentAnimator {
    public DefaultVerticalAnimator() {
        super(new float[]{0, 0, 1, 0}, null, null, new float[]{0, 0, 0, 1});
    }
}
