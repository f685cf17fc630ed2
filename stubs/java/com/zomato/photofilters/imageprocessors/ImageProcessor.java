// Stands in for Zomato's AndroidPhotoFilters ImageProcessor, whose pixel work the library does in
// native code (libNativeImageProcessor); here it is done in Java on the ARGB pixels.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public final class ImageProcessor {
    private ImageProcessor() {
    }

    /** Adds brightness (-255..255) to each colour channel. */
    public static Bitmap doBrightness(int value, Bitmap inputImage) {
        return map(inputImage, (r, g, b, out) -> {
            out[0] = r + value;
            out[1] = g + value;
            out[2] = b + value;
        });
    }

    /** Stretches each channel away from mid-grey by the factor (1 = unchanged). */
    public static Bitmap doContrast(float value, Bitmap inputImage) {
        return map(inputImage, (r, g, b, out) -> {
            out[0] = Math.round((r - 128) * value + 128);
            out[1] = Math.round((g - 128) * value + 128);
            out[2] = Math.round((b - 128) * value + 128);
        });
    }

    /** Moves each pixel away from its grey by the level (1 = unchanged, 0 = grey). */
    public static Bitmap doSaturation(Bitmap inputImage, float level) {
        return map(inputImage, (r, g, b, out) -> {
            float grey = 0.299f * r + 0.587f * g + 0.114f * b;
            out[0] = Math.round(grey + (r - grey) * level);
            out[1] = Math.round(grey + (g - grey) * level);
            out[2] = Math.round(grey + (b - grey) * level);
        });
    }

    /** Adds depth times each colour share (0..1) to its channel. */
    public static Bitmap doColorOverlay(int depth, float red, float green, float blue, Bitmap inputImage) {
        return map(inputImage, (r, g, b, out) -> {
            out[0] = Math.round(r + depth * red);
            out[1] = Math.round(g + depth * green);
            out[2] = Math.round(b + depth * blue);
        });
    }

    private interface PixelOp {
        void apply(int r, int g, int b, int[] out);
    }

    private static Bitmap map(Bitmap inputImage, PixelOp op) {
        Bitmap image = inputImage.isMutable() ? inputImage : inputImage.copy(Bitmap.Config.ARGB_8888, true);
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] out = new int[3];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            op.apply((p >> 16) & 0xff, (p >> 8) & 0xff, p & 0xff, out);
            pixels[i] = (p & 0xff000000) | (clamp(out[0]) << 16) | (clamp(out[1]) << 8) | clamp(out[2]);
        }
        image.setPixels(pixels, 0, width, 0, 0, width, height);
        return image;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(v, 255);
    }
}
