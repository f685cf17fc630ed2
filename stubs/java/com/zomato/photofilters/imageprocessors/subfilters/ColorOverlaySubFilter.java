// Stands in for Zomato's AndroidPhotoFilters ColorOverlaySubFilter: tints the picture.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.ImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Tints through ImageProcessor.doColorOverlay: each channel gains depth times its colour share,
 * clamped to 0..255.
 */
public class ColorOverlaySubFilter implements SubFilter {
    private final int colorOverlayDepth;
    private final float colorOverlayRed;
    private final float colorOverlayGreen;
    private final float colorOverlayBlue;

    public ColorOverlaySubFilter(int depth, float red, float green, float blue) {
        this.colorOverlayDepth = depth;
        this.colorOverlayRed = red;
        this.colorOverlayGreen = green;
        this.colorOverlayBlue = blue;
    }

    @Override
    public Bitmap process(Bitmap inputImage) {
        return ImageProcessor.doColorOverlay(colorOverlayDepth, colorOverlayRed, colorOverlayGreen, colorOverlayBlue, inputImage);
    }
}
