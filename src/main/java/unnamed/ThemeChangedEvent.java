package unnamed;

/**
 * Posted when the theme changed (theme: index into R.array.themes).
 */
public class ThemeChangedEvent {
    public final int theme;

    public ThemeChangedEvent(int theme) {
        this.theme = theme;
    }
}
