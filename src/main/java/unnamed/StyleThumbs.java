/*
 * A static queue shared by every caller: add() gathers thumbnails, and create() filters them,
 * empties the queue and returns them in the order added.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The thumbnails waiting to be drawn; create() draws each through its own filter.
 */
public class StyleThumbs {
    private static final List<StyleThumb> thumbs = new ArrayList<>();

    public static void add(StyleThumb thumb) {
        thumbs.add(thumb);
    }

    public static void clear() {
        thumbs.clear();
    }

    public static List<StyleThumb> create(Context context) {
        List<StyleThumb> done = new ArrayList<>();
        for (StyleThumb thumb : thumbs) {
            if (thumb.bitmap != null) {
                // The filtered bitmap replaces the thumb's own, so the same object now holds the
                // processed picture. Thumbs without a bitmap pass through unfiltered.
                thumb.bitmap = thumb.style.process(thumb.bitmap);
            }
            done.add(thumb);
        }
        thumbs.clear();
        return done;
    }
}
