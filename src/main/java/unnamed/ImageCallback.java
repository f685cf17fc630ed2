package unnamed;

import android.graphics.Bitmap;

/**
 * Hears whether an image loaded.
 */
public interface ImageCallback {
    void onLoaded(String url, Bitmap bitmap);

    void onFailed(String url);
}
