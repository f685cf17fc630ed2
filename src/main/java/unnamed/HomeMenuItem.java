package unnamed;

/**
 * One feature of the home grid: its icon, its title and the screen it opens with that screen's
 * theme flags.
 */
public class HomeMenuItem {

    public final int icon;
    public final int title;
    public final Class target;
    public final int flags;

    public HomeMenuItem(int icon, int title, Class target, int flags) {
        this.icon = icon;
        this.title = title;
        this.target = target;
        this.flags = flags;
    }
}
