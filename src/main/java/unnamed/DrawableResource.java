package unnamed;

import android.graphics.Bitmap;

public class DrawableResource implements Resource<GifDrawableData> {
    private final GifDrawableData data;

    public DrawableResource(GifDrawableData data) {
        // Null is rejected here, so get, getSize and recycle never need to check data.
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
    public GifDrawableData get() {
        return data;
    }

    @Override
    public void recycle() {
        Resource<Bitmap> sbr = data.getBitmapResource();
        if (sbr != null) {
            sbr.recycle();
        }
        Resource<GifFrameData> fgr = data.getGifResource();
        if (fgr != null) {
            fgr.recycle();
        }
    }
}
