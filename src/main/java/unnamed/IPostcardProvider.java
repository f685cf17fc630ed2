package unnamed;

/**
 * Where the postcard editor gets its verses and page styles from.
 */
public interface IPostcardProvider {
    int styleCount();

    int verseCount();

    String verseTitle(int index);

    VerseItem verseItem(int index, int style);

    VerseItem customItem(String content, String title, int style);

    /** Lets the user pick a verse; the pick arrives as a VerseSelectedEvent. */
    void showVersePicker();
}
