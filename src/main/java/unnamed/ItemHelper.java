/*
 * Adds chainable setters to BRVAH's holder: text from a string resource, and images handed to
 * ImageLoader, which loads them asynchronously into the view.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

/** The app's row holder: BRVAH's, plus text from resources and images from URLs. */
public class ItemHelper extends BaseViewHolder {
    public ItemHelper(View view) {
        super(view);
    }

    public ItemHelper setTextRes(int viewId, int textRes) {
        ((TextView) getView(viewId)).setText(textRes);
        return this;
    }

    public ItemHelper setImageUrl(int viewId, String url) {
        // Placeholder 0 sets none, so a recycled row shows its old image until the load ends.
        return setImageUrlWithPlaceholder(viewId, url, 0);
    }

    public ItemHelper setImageUrlWithPlaceholder(int viewId, String url, int placeholder) {
        ImageLoader.getInstance().display(url, (ImageView) getView(viewId), placeholder);
        return this;
    }

    public int getItemPosition() {
        // Returns -1 while the holder has no current adapter position.
        return getAdapterPosition();
    }
}
