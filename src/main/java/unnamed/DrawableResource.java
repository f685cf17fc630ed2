/*
 * Wraps a GifBitmapWrapper as a Glide Resource: size and value come straight from the wrapper, and
 * recycling frees whichever of its bitmap and GIF resources it holds.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper;

import android.graphics.Bitmap;

public class DrawableResource implements Resource<GifBitmapWrapper> {
    private final GifBitmapWrapper data;

    public DrawableResource(GifBitmapWrapper data) {
        if (data == null) {
            throw new NullPointerException("Data must not be null");
        }
        this.data = data;
    }

    @Override
    public int getSize() {
        return data.getSize();
    }

    @Override
    public GifBitmapWrapper get() {
        return data;
    }

    @Override
    public void recycle() {
        // Each part is null-checked on its own, so a wrapper holding only one of them still
        // recycles that one.
        Resource<Bitmap> sbr = data.getBitmapResource();
        if (sbr != null) {
            sbr.recycle();
        }
        Resource<GifDrawable> fgr = data.getGifResource();
        if (fgr != null) {
            fgr.recycle();
        }
    }
}
