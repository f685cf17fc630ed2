// Stands in for Spotlight 1.x (com.takusemba.spotlight, root-package API), which no registry
// serves: dims the activity and lights its targets one after another as a growing circle, with each
// target's overlay view on top. A tap closes the current target (when closing on touch is on); the
// overlay goes away after the last one.
package com.takusemba.spotlight;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;

public class Spotlight {
    private final Activity activity;
    private final ArrayList<Target> targets = new ArrayList<>();
    private int overlayColor = 0x99000000;
    private long duration = 1000L;
    private TimeInterpolator animation = new DecelerateInterpolator(2f);
    private boolean closedOnTouchedOutside = true;
    private SpotlightView view;

    private Spotlight(Activity activity) {
        this.activity = activity;
    }

    public static Spotlight with(Activity activity) {
        return new Spotlight(activity);
    }

    public Spotlight setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
        return this;
    }

    public Spotlight setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public Spotlight setAnimation(TimeInterpolator animation) {
        this.animation = animation;
        return this;
    }

    @SafeVarargs
    public final <T extends Target> Spotlight setTargets(T... targets) {
        this.targets.clear();
        this.targets.addAll(Arrays.asList(targets));
        return this;
    }

    public Spotlight setClosedOnTouchedOutside(boolean closedOnTouchedOutside) {
        this.closedOnTouchedOutside = closedOnTouchedOutside;
        return this;
    }

    public void start() {
        view = new SpotlightView(activity);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showTarget();
    }

    @SuppressWarnings("unchecked")
    private void showTarget() {
        if (targets.isEmpty()) {
            ((ViewGroup) view.getParent()).removeView(view);
            return;
        }
        Target target = targets.get(0);
        view.removeAllViews();
        if (target.getOverlay() != null) view.addView(target.getOverlay());
        view.reveal(target.getPoint(), target.getRadius());
        if (target.getListener() != null) target.getListener().onStarted(target);
    }

    @SuppressWarnings("unchecked")
    private void finishTarget() {
        if (targets.isEmpty()) return;
        // The current target ends at once, without the shrinking circle the library plays. After
        // the last target, showTarget removes the overlay at once, with no fade-out as in the
        // library.
        Target target = targets.remove(0);
        if (target.getListener() != null) target.getListener().onEnded(target);
        showTarget();
    }

    private class SpotlightView extends FrameLayout {
        private final Paint hole = new Paint(Paint.ANTI_ALIAS_FLAG);
        private PointF point;
        private float radius;

        SpotlightView(Context context) {
            super(context);
            setWillNotDraw(false);
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            hole.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closedOnTouchedOutside) finishTarget();
                }
            });
        }

        void reveal(PointF point, float radius) {
            this.point = point;
            ValueAnimator animator = ValueAnimator.ofFloat(0f, radius);
            animator.setDuration(duration);
            animator.setInterpolator(animation);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator a) {
                    SpotlightView.this.radius = (float) a.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(overlayColor);
            if (point != null) canvas.drawCircle(point.x, point.y, radius, hole);
        }
    }
}
