package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers.
 */
public class BitmapUtils {

    /** The picture file decoded at no more than about maxWidth x maxHeight; null if unreadable. */
    public static Bitmap decodeFile(File file, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(file, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= maxWidth && options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return decode(file, options);
    }

    private static Bitmap decode(File file, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap resize(Bitmap bitmap, float width, float height) {
        return resize(bitmap, (int) width, (int) height);
    }

    /** The bitmap scaled to the size, null for no bitmap or an empty size. */
    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) return null;
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The bitmap scaled down so that its longer side is at most maxSide; a smaller one as it is. */
    public static Bitmap scaleBitmap(Bitmap bitmap, float maxSide) {
        float ratio = maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
        return ratio >= 1 ? bitmap : resize(bitmap, bitmap.getWidth() * ratio, bitmap.getHeight() * ratio);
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
