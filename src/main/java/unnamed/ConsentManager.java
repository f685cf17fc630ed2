package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Tells a screen whether the user is premium, from the app's premium store; release() drops a
 * callback still waiting.
 */
public class ConsentManager {

    public interface Callback {
        void onResult(boolean premium);
    }

    private final PremiumStore store;
    private Callback callback;

    public ConsentManager(Context context) {
        store = new PremiumStore(context);
    }

    public void checkPremium(Activity activity, Callback callback) {
        this.callback = callback;
        activity.runOnUiThread(() -> {
            if (this.callback != null) {
                this.callback.onResult(store.isPremium());
            }
        });
    }

    public void release() {
        callback = null;
    }
}
