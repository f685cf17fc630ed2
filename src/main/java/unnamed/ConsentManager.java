package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Tells a screen whether the user bought premium, from the app's premium store (the screen keeps
 * it as bought: a code's premium is not one); release() drops a callback still waiting.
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
                this.callback.onResult(store.isBought());
            }
        });
    }

    public void release() {
        callback = null;
    }
}
