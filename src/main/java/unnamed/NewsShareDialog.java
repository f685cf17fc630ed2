package unnamed;

import android.content.Context;

/** The share sheet of a post's detail page. */
public class NewsShareDialog extends ShareBuilder {
    public NewsShareDialog(Context context, String shareUrl, String type, String id) {
        super(context, shareUrl, type, id);
    }
}
