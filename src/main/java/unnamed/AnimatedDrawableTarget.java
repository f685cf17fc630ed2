/*
 * Shows a Glide drawable in an ImageView and keeps it animating. On load, a still image that is
 * nearly square in a nearly square view is wrapped to the view's width, then passed to the base
 * target, kept, given the loop count and started; lifecycle start and stop calls later restart or
 * pause the kept drawable.
 */
package unnamed;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SquaringDrawable;

import android.widget.ImageView;

public class AnimatedDrawableTarget extends ImageViewTarget<GlideDrawable> {
    private GlideDrawable drawable;
    /**
     * Applied through setLoopCount on every load; the one-argument constructor passes -1.
     */
    private int loopCount;

    public AnimatedDrawableTarget(ImageView view) {
        this(view, -1);
    }

    public AnimatedDrawableTarget(ImageView view, int loopCount) {
        super(view);
        this.loopCount = loopCount;
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
        boolean animatable = resource.isAnimated();
        if (!animatable) {
            float srcRatio = (float) view.getWidth() / (float) view.getHeight();
            float targetRatio = (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
            // Both ratios must be within 0.05 of 1: a 100x98 view gives about 1.020 and a 200x200
            // image 1.0, so it is wrapped; a zero view height gives an infinite or NaN ratio and
            // fails the test.
            if (Math.abs(srcRatio - 1) <= 0.05f && Math.abs(targetRatio - 1) <= 0.05f) {
                resource = new SquaringDrawable(resource, view.getWidth());
            }
        }
        super.onResourceReady(resource, transition);
        this.drawable = resource;
        resource.setLoopCount(loopCount);
        resource.start();
    }

    @Override
    protected void setResource(GlideDrawable resource) {
        view.setImageDrawable(resource);
    }

    @Override
    public void onStart() {
        if (drawable != null) {
            drawable.start();
        }
    }

    @Override
    public void onStop() {
        if (drawable != null) {
            drawable.stop();
        }
    }
}
