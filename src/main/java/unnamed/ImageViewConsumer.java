/*
 * Callback that takes an ImageView to act on.
 */
package unnamed;

import android.widget.ImageView;

public interface ImageViewConsumer {
    void accept(ImageView imageView);
}
