package unnamed;

/**
 * A screen that shows a picture and applies the filter picked from its thumbnail strip.
 */
public interface FilterableMenu {
    void applyFilter(ImageFilter filter);
}
