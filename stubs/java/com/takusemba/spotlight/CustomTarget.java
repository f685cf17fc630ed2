// Stands in for Spotlight 1.x (com.takusemba.spotlight) CustomTarget: a lit circle with the caller's
// own overlay view.
package com.takusemba.spotlight;

import android.app.Activity;
import android.graphics.PointF;
import android.view.View;

/**
 * The Builder's point, radius, overlay and listener pass unchanged to the getters; unset, the
 * point is (0, 0), the radius 100 and the overlay and listener null.
 */
public class CustomTarget implements Target {
    private final PointF point;
    private final float radius;
    private final View overlay;
    private final OnTargetStateChangedListener listener;

    private CustomTarget(PointF point, float radius, View overlay, OnTargetStateChangedListener listener) {
        this.point = point;
        this.radius = radius;
        this.overlay = overlay;
        this.listener = listener;
    }

    @Override
    public PointF getPoint() {
        return point;
    }

    @Override
    public float getRadius() {
        return radius;
    }

    @Override
    public View getOverlay() {
        return overlay;
    }

    @Override
    public OnTargetStateChangedListener getListener() {
        return listener;
    }

    public static class Builder {
        private PointF point = new PointF();
        private float radius = 100f;
        private View overlay;
        private OnTargetStateChangedListener<CustomTarget> listener;

        public Builder(Activity activity) {
        }

        public Builder setPoint(PointF point) {
            this.point = new PointF(point.x, point.y);
            return this;
        }

        /** The centre of the view, which must already be laid out. */
        public Builder setPoint(View view) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            return setPoint(new PointF(location[0] + view.getWidth() / 2f, location[1] + view.getHeight() / 2f));
        }

        public Builder setRadius(float radius) {
            if (radius <= 0) throw new IllegalArgumentException("radius must be greater than 0");
            this.radius = radius;
            return this;
        }

        public Builder setOverlay(View overlay) {
            this.overlay = overlay;
            return this;
        }

        public Builder setOnSpotlightStartedListener(OnTargetStateChangedListener<CustomTarget> listener) {
            this.listener = listener;
            return this;
        }

        public CustomTarget build() {
            return new CustomTarget(point, radius, overlay, listener);
        }
    }
}
