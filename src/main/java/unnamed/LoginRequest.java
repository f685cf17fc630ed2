package unnamed;

import android.os.Handler;
import android.os.Looper;

/** The request code a screen asks the login screen for a result with. */
public class LoginRequest {
    /** The login asked for to join (contribute to) a post. */
    public static final int contributeType = 8;

    public static int getRequestCode() {
        return 9001;
    }

    /** Runs the callback on the main thread, after what is queued there (the sign-in's own work). */
    public void execute(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
