package unnamed;

import android.graphics.Bitmap;

/**
 * Bitmap helpers.
 */
public class BitmapUtils {

    /** The bitmap scaled to the size, null for no bitmap or an empty size. */
    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) return null;
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
