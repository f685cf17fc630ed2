package unnamed;

import android.graphics.Bitmap;

/** A picture to post to the photo community, and where it was made. */
public class ShareImageEvent {
    public enum Source { FEED }

    public final Bitmap bitmap;
    public final Source source;

    public ShareImageEvent(Bitmap bitmap, Source source) {
        this.bitmap = bitmap;
        this.source = source;
    }
}
