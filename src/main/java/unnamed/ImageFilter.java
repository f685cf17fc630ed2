package unnamed;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * A photo filter; one with no sub-filters leaves the photo as it is.
 */
public class ImageFilter extends Filter {

    /** The filtered copy; the given bitmap is left unchanged. */
    public Bitmap process(Bitmap bitmap) {
        return processFilter(bitmap.copy(Bitmap.Config.ARGB_8888, true));
    }
}
