package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.takusemba.spotlight.e;

public final class Spotlights {

    public static final Companion Companion = new Companion(null);
    private static final int TARGET_KIND_1 = 1;
    private static final int TARGET_KIND_2 = 2;
    private static final int TARGET_KIND_3 = 3;

    public static final class Companion {

        // Highlights the target (a View or a screen point) over a dimmed overlay; other targets are ignored.
        public final void showSpotlight(Activity activity, View view, Object target) {
            boolean isView = target instanceof View;
            if (isView || target instanceof PointF) {
                // 22 dp is converted to pixels for the activity's display density.
                com.takusemba.spotlight.b.b_2 builder = (com.takusemba.spotlight.b.b_2) ((com.takusemba.spotlight.b.b_2) new com.takusemba.spotlight.b.b_2(activity)
                        .f(DpUtil.dpToPx(activity, 22.0F))).i(view).b(new NoOpSpotlightListener());
                if (isView) {
                    builder.e((View) target);
                } else {
                    builder.d((PointF) target);
                }
                com.takusemba.spotlight.b spotlightTarget = builder.g();
                // Overlay colour is black with alpha 0x88, that is 136 of 255, so the screen
                // behind stays partly visible.
                com.takusemba.spotlight.d.w(activity).q(Color.parseColor("#88000000")).p(240L)
                        .n(new DecelerateInterpolator(2.0F)).r((e[]) new com.takusemba.spotlight.b[]{spotlightTarget}).o(true).t();
            }
        }

        private Companion() {
        }

        /**
         * The marker argument is unused; it exists so the static field above can be built with
         * null.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
