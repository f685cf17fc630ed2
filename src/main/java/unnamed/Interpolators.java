package unnamed;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class Interpolators {
    // 선형 보간
    public static final TimeInterpolator LINEAR = new LinearInterpolator();

    // 빠르게 시작해 천천히 끝나는 보간
    public static final TimeInterpolator FAST_OUT_SLOW_IN = new FastOutSlowInInterpolator();

    // 빠르게 시작해 선형으로 끝나는 보간
    public static final TimeInterpolator FAST_OUT_LINEAR_IN = new FastOutLinearInInterpolator();

    // 선형으로 시작해 천천히 끝나는 보간
    public static final TimeInterpolator LINEAR_OUT_SLOW_IN = new LinearOutSlowInInterpolator();

    // 감속 보간
    public static final TimeInterpolator DECELERATE = new DecelerateInterpolator();

    // 선형 보간 메서드
    public static int lerpInt(int startValue, int endValue, float fraction) {
        // The difference is rounded, not truncated: lerpInt(0, 10, 0.25f) gives 3, since 2.5
        // rounds up.
        float diff = endValue - startValue;
        return startValue + Math.round(fraction * diff);
    }

    // 선형 보간 메서드 (float)
    public static float lerp(float startValue, float endValue, float fraction) {
        // Fraction is not clamped: 0 gives start, 1 gives end, and values outside that range
        // extrapolate.
        return startValue + fraction * (endValue - startValue);
    }
}
