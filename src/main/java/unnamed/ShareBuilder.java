/*
 * Shares a post's link once the setters have stored an optional picture and a listener. show()
 * hands a picture to ShareHelper's share sheet, or sends the link as plain text through a chooser.
 * The listener hears "system" right after the chooser starts, not after the user picks a target.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shares a post's link (and a picture of it, when one is set) through Android's share sheet, then
 * tells the listener the channel ("system").
 */
public class ShareBuilder {
    public interface OnShareListener {
        void onShare(String channel, boolean allowShare);
    }

    protected final Context context;
    private final String shareUrl;
    private Bitmap bitmap;
    private OnShareListener listener;

    public ShareBuilder(Context context, String shareUrl, String type, String id) {
        this.context = context;
        // A null link becomes an empty string, so the shared text is never null. The type and id
        // arguments are not kept.
        this.shareUrl = shareUrl == null ? "" : shareUrl;
    }

    public ShareBuilder setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public ShareBuilder setOnShareListener(OnShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(ViewGroup parent, View anchor) {
        if (bitmap != null) {
            ShareHelper.Companion.shareBitmap(context, bitmap, shareUrl);
        } else {
            Intent chooser = Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shareUrl), null);
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, else Android refuses the start.
            if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        }
        if (listener != null) listener.onShare("system", true);
    }
}
