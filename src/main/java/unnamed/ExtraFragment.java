package unnamed;

/**
 * Marks a hosted fragment that stays under the screens it opens: the host then treats the
 * bottom of its stack as the current screen.
 */
public interface ExtraFragment {
}
