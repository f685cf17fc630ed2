package unnamed;

/** A list row whose layout is chosen by its item type. */
public interface TypedItem {
    int getItemType();
}
