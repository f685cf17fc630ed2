package unnamed;

import android.graphics.Bitmap;

/**
 * A finished postcard handed to the feed's post flow: posted at once (EDIT_POST) or after the
 * share choice (EDIT_SHARE).
 */
public class PostEditEvent {
    public enum Mode { EDIT_POST, EDIT_SHARE }

    public final Bitmap bitmap;
    public final Mode mode;

    public PostEditEvent(Bitmap bitmap, Mode mode) {
        this.bitmap = bitmap;
        this.mode = mode;
    }
}
