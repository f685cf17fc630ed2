package unnamed;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Readies a full-screen activity's window; called before its onCreate.
 */
public class ActivityHelper {

    public static void prepare(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
