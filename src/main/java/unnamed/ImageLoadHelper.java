package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageRequest;

import csu.org.dependency.volley.DefaultApplication;

/**
 * Shows an image from a URL (http through the request queue, file:// from disk) in an ImageView,
 * with a placeholder until it arrives. A view reused for another URL meanwhile keeps the newer one.
 */
public class ImageLoadHelper {
    private static final ImageLoadHelper INSTANCE = new ImageLoadHelper();

    public static ImageLoadHelper getInstance() {
        return INSTANCE;
    }

    public interface Callback {
        void onLoaded(Bitmap bitmap);

        void onFailed();
    }

    public void load(String url, ImageView view, int placeholder) {
        load(url, view, placeholder, null);
    }

    public void load(String url, ImageView view, int placeholder, Callback callback) {
        if (view == null) return;
        if (placeholder != 0) view.setImageResource(placeholder);
        view.setTag(url);
        if (url == null || url.isEmpty()) {
            if (callback != null) callback.onFailed();
            return;
        }
        if (url.startsWith("file://")) {
            show(url, view, BitmapFactory.decodeFile(url.substring(7)), callback);
            return;
        }
        DefaultApplication.getInstance().addToRequestQueue(new ImageRequest(url, bitmap -> show(url, view, bitmap, callback),
                0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, error -> show(url, view, null, callback)));
    }

    private void show(String url, ImageView view, Bitmap bitmap, Callback callback) {
        if (!url.equals(view.getTag())) return;
        if (bitmap != null) view.setImageBitmap(bitmap);
        if (callback == null) return;
        if (bitmap != null) callback.onLoaded(bitmap); else callback.onFailed();
    }
}
