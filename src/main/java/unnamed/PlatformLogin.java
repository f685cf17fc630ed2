package unnamed;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

/**
 * A sign-in platform: start() asks the user, the platform's answer comes back through the
 * activity's results, and the callback hears the signed-in user and token or the failure.
 */
public abstract class PlatformLogin {

    public interface Callback {
        void onFailure(String msg);

        void onSuccess(String platform, UserInfo userInfo, String token);
    }

    protected final FragmentActivity activity;
    protected final Callback callback;

    public PlatformLogin(FragmentActivity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public abstract void showPermissionDialog();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public void start() {
        showPermissionDialog();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }
}
