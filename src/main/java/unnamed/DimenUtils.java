package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Another name for DpUtil.
 */
public class DimenUtils {

    public static float dpToPx(Context context, float dp) {
        return DpUtil.dpToPx(context, dp);
    }

    public static void adjustViews(Context context, View view) {
        DpUtil.applyWindowInsets(context, view);
    }
}
