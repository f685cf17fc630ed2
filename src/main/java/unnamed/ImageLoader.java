/*
 * Loads bitmaps from resource ids, http(s) URLs or file paths and puts them into image views. load
 * decodes on a two-thread pool and posts the outcome to the main thread. display first sets the
 * view's tag to the URL, so a result whose URL no longer matches the tag is dropped when views are
 * reused. Request is a separate, synchronous path for a bitmap the caller already holds.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import csu.org.dependency.volley.DefaultApplication;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images into views: "drawable://<id>" from the app's resources, http(s) URLs over the
 * network and other strings as files; decoding runs off the main thread, results come back on it.
 */
public class ImageLoader {

    public interface Callback extends ImageCallback {
    }

    /** Shows a bitmap the caller already has. */
    public static class Request {
        private Bitmap bitmap;

        public Request load(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public void into(ImageView view) {
            if (view != null) {
                view.setImageBitmap(bitmap);
            }
        }
    }

    public static final ImageLoader instance = new ImageLoader();

    /**
     * At most two decodes run at once; further loads wait in the queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler main = new Handler(Looper.getMainLooper());

    public static ImageLoader getInstance() {
        return instance;
    }

    public static Request with(Context context) {
        return new Request();
    }

    public void load(final String url, final ImageCallback callback) {
        if (url == null || url.isEmpty()) {
            // A null or empty URL fails at once on the caller's thread, without going through the
            // pool.
            callback.onFailed(url);
            return;
        }
        executor.execute(() -> {
            Bitmap bitmap = decode(url);
            // Callbacks run on the main thread, so they may touch views.
            main.post(() -> {
                if (bitmap != null) {
                    callback.onLoaded(url, bitmap);
                } else {
                    callback.onFailed(url);
                }
            });
        });
    }

    public void display(String url, ImageView view, int placeholder) {
        display(url, view, placeholder, null);
    }

    /** A view asked for another URL meanwhile keeps the newer one; the callback hears this URL's result. */
    public void display(String url, final ImageView view, final int placeholder, final ImageCallback callback) {
        if (view == null) {
            return;
        }
        // The tag records the newest URL asked for this view; results for older URLs are ignored
        // below.
        view.setTag(url);
        if (url != null && url.startsWith("drawable://")) {
            // Resources (vector ones too) are set directly.
            view.setImageResource(Integer.parseInt(url.substring("drawable://".length())));
            // Resources get neither a placeholder nor a callback, because the image is final at
            // once.
            return;
        }
        // A placeholder of 0 leaves whatever the view showed before, which on a reused row is the
        // old image until the new one arrives.
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        load(url, new ImageCallback() {
            @Override
            public void onLoaded(String url, Bitmap bitmap) {
                if (!url.equals(view.getTag())) return;
                view.setImageBitmap(bitmap);
                if (callback != null) callback.onLoaded(url, bitmap);
            }

            @Override
            public void onFailed(String url) {
                // For a null URL both the tag and the reported URL are null, so the callback still
                // hears the failure.
                if (callback != null && Objects.equals(url, view.getTag())) callback.onFailed(url);
            }
        });
    }

    public void display(String url, ImageView view) {
        display(url, view, 0);
    }

    public void displayImage(String url, ImageView view) {
        display(url, view, 0);
    }

    private static Bitmap decode(String url) {
        try {
            if (url.startsWith("drawable://")) {
                int id = Integer.parseInt(url.substring("drawable://".length()));
                return BitmapFactory.decodeResource(DefaultApplication.getInstance().getResources(), id);
            }
            if (url.startsWith("http://") || url.startsWith("https://")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Connecting and reading each get 15 s; after that the exception path returns
                // null.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                try (InputStream in = connection.getInputStream()) {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    connection.disconnect();
                }
            }
            return BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url);
        } catch (Exception e) {
            Logger.log("ImageLoader", url + ": " + e.getMessage());
            return null;
        }
    }
}
