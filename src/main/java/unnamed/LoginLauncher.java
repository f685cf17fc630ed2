package unnamed;

import androidx.fragment.app.FragmentActivity;

/**
 * The sign-in platform a login button names (its tag): Facebook, the one there is; null for
 * any other name, and the button does nothing.
 */
public class LoginLauncher {

    public static PlatformLogin launch(String name, FragmentActivity activity, PlatformLogin.Callback callback) {
        if ("Facebook".equals(name)) {
            return new FacebookLogin(activity, callback);
        }
        Logger.log("LoginLauncher", "no sign-in platform " + name);
        return null;
    }
}
