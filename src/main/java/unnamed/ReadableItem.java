package unnamed;

/**
 * An item of a reading list, shown by its view type.
 */
public interface ReadableItem {
    int getItemType();
}
