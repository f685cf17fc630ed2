/*
 * Each factory builds a new ImageFilter from the photofilters library's sub-filters, so changing
 * one returned filter leaves the others untouched.
 */
package unnamed;

import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubFilter;

/**
 * The photo filters of the postcard editor.
 */
public class StyleTypes {

    /** Black and white. */
    public static ImageFilter styleA() {
        ImageFilter filter = new ImageFilter();
        // Saturation 0 removes all colour; contrast 1.1 then stretches the grey tones by a tenth.
        filter.addSubFilter(new SaturationSubFilter(0f));
        filter.addSubFilter(new ContrastSubFilter(1.1f));
        return filter;
    }

    /** Warm. */
    public static ImageFilter styleB() {
        ImageFilter filter = new ImageFilter();
        // The arguments are depth 40, then red 0.6, green 0.3 and blue 0; red dominating with some
        // green gives the orange tint.
        filter.addSubFilter(new ColorOverlaySubFilter(40, 0.6f, 0.3f, 0f));
        return filter;
    }

    /** Cool. */
    public static ImageFilter styleC() {
        ImageFilter filter = new ImageFilter();
        // The same depth 40 with blue 0.6, green 0.2 and no red gives a blue-green tint.
        filter.addSubFilter(new ColorOverlaySubFilter(40, 0f, 0.2f, 0.6f));
        return filter;
    }

    /** Strong contrast, a little darker. */
    public static ImageFilter styleD() {
        ImageFilter filter = new ImageFilter();
        // Contrast 1.4 stretches tones by 40 percent, then brightness -15 lowers every level
        // slightly.
        filter.addSubFilter(new ContrastSubFilter(1.4f));
        filter.addSubFilter(new BrightnessSubFilter(-15));
        return filter;
    }

    /** Bright and vivid. */
    public static ImageFilter styleE() {
        ImageFilter filter = new ImageFilter();
        // Brightness +25 lifts every level, then saturation 1.4 strengthens colours by 40 percent.
        filter.addSubFilter(new BrightnessSubFilter(25));
        filter.addSubFilter(new SaturationSubFilter(1.4f));
        return filter;
    }
}
