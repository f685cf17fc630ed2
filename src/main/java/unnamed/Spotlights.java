/*
 * Shows a one-target spotlight overlay: a 22 dp circle around a View or a screen point, drawn with
 * the given overlay view over a dimmed backdrop. Callers reach showSpotlight through the static
 * Companion instance.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.DecelerateInterpolator;


public final class Spotlights {

    /**
     * Single shared instance; its public constructor ignores the marker argument, which is passed
     * as null.
     */
    public static final Companion Companion = new Companion(null);
    private static final int TARGET_KIND_1 = 1;
    private static final int TARGET_KIND_2 = 2;
    private static final int TARGET_KIND_3 = 3;

    public static final class Companion {

        // Highlights the target (a View or a screen point) over a dimmed overlay; other targets are ignored.
        public final void showSpotlight(Activity activity, View view, Object target) {
            boolean isView = target instanceof View;
            // Any other target type, including null, returns without showing anything.
            if (isView || target instanceof PointF) {
                com.takusemba.spotlight.CustomTarget.Builder builder = new com.takusemba.spotlight.CustomTarget.Builder(activity)
                        .setRadius(DpUtil.dpToPx(activity, 22.0F)).setOverlay(view).setOnSpotlightStartedListener(new NoOpSpotlightListener());
                if (isView) {
                    builder.setPoint((View) target);
                } else {
                    builder.setPoint((PointF) target);
                }
                com.takusemba.spotlight.CustomTarget spotlightTarget = builder.build();
                // The overlay is black with 0x88 alpha and animates over 240 ms with a decelerate
                // factor of 2. It closes when the user touches outside the target.
                com.takusemba.spotlight.Spotlight.with(activity).setOverlayColor(Color.parseColor("#88000000")).setDuration(240L)
                        .setAnimation(new DecelerateInterpolator(2.0F)).setTargets(spotlightTarget).setClosedOnTouchedOutside(true).start();
            }
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
