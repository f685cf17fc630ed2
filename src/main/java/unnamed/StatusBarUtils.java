package unnamed;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Hides the status bar for a while and brings it back.
 */
public class StatusBarUtils {

    public static void hide(Activity activity) {
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void restore(Activity activity) {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
