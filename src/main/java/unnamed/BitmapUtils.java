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

    /**
     * The bitmap as a size x size square: with crop, its centre square scaled; without, the whole
     * bitmap stretched. Null for no bitmap or an empty size.
     */
    public static Bitmap scale(Bitmap bitmap, int size, boolean crop) {
        if (bitmap == null || size <= 0) return null;
        if (crop) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        }
        return resize(bitmap, size, size);
    }
}
