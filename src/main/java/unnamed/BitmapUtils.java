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

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return resize(bitmap, width, height);
    }

    /** A copy of the picture with the QR code drawn in its bottom-right corner, margin px inside. */
    public static Bitmap appendQrCode(Bitmap bitmap, Bitmap qr, Object paint, int margin) {
        if (bitmap == null) return null;
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (qr != null) {
            new android.graphics.Canvas(out).drawBitmap(qr, out.getWidth() - qr.getWidth() - margin, out.getHeight() - qr.getHeight() - margin, null);
        }
        return out;
    }

    public static Bitmap merge(Bitmap bitmap, Bitmap qr, Object paint, int margin) {
        return appendQrCode(bitmap, qr, paint, margin);
    }

    public static Bitmap scale(Bitmap bitmap, int size, boolean crop) {
        if (bitmap == null || size <= 0) return null;
        if (crop) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        }
        return resize(bitmap, size, size);
    }
}
