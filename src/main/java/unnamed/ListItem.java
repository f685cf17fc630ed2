package unnamed;

/** A paged list row: props is the key a refresh (first row) or the next page (last row) is asked by. */
public interface ListItem<K> extends TypedItem {
    K getProps();
}
