// Stands in for Zomato's AndroidPhotoFilters SaturationSubFilter: changes the picture's saturation.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.ImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Scales each pixel's distance from its grey by the level, through ImageProcessor.doSaturation.
 */
public class SaturationSubFilter implements SubFilter {
    private final float level;

    public SaturationSubFilter(float level) {
        this.level = level;
    }

    @Override
    public Bitmap process(Bitmap inputImage) {
        return ImageProcessor.doSaturation(inputImage, level);
    }
}
