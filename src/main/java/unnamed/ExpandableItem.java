package unnamed;

/** A list row that sits at a level of a tree (a comment or a reply under it). */
public interface ExpandableItem extends TypedItem {
    int getLevel();
}
