package unnamed;

import androidx.fragment.app.FragmentActivity;

/**
 * The sign-in platform a login button names (its tag). No platform is in the build yet (the
 * sign-in issue adds Facebook), so every name gives null and the button does nothing.
 */
public class LoginLauncher {

    public static PlatformLogin launch(String name, FragmentActivity activity, PlatformLogin.Callback callback) {
        Logger.log("LoginLauncher", "no sign-in platform " + name);
        return null;
    }
}
