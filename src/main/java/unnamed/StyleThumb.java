package unnamed;

import android.graphics.Bitmap;

/**
 * One thumbnail of the filter strip: the picture and the filter it shows.
 */
public class StyleThumb {
    public Bitmap bitmap;
    public ImageFilter style = new ImageFilter();
}
