package unnamed;

import android.content.Context;

import csu.org.dependency.volley.DefaultApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A step that needs a signed-in user: execute runs it at once, or after the login dialog has
 * signed one in. The request code is the one a screen asks the login screen for a result with.
 */
public class LoginRequest {
    public static final int contributeType = LoginSource.Companion.contributeType();

    private Runnable action;

    public static int getRequestCode() {
        return 9001;
    }

    public void execute(Runnable action) {
        Context context = DefaultApplication.getInstance();
        if (new UserManager(context).getUser() != null) {
            action.run();
            return;
        }
        this.action = action;
        EventBus.getDefault().register(this);
        LoginRouter.Companion.open(context, contributeType);
    }

    @Subscribe
    public void onUserLoggedIn(UserLoggedInEvent event) {
        EventBus.getDefault().unregister(this);
        action.run();
    }
}
