package unnamed;

import android.app.Activity;

/**
 * A way of offering premium to the user.
 */
public interface BillingFlow {
    void show(Activity context, BillingCallback callback);
}
