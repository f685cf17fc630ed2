package unnamed;

/**
 * A new photo picked for the open postcard: its file path.
 */
public class ImageChangeEvent {
    public final String path;

    public ImageChangeEvent(String path) {
        this.path = path;
    }
}
