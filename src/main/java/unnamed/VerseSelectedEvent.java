package unnamed;

/**
 * A verse picked for the open postcard.
 */
public class VerseSelectedEvent {
    public final String title;
    public final String content;

    public VerseSelectedEvent(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
