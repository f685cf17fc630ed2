/*
 * Adapts a BillingCallback to CancelCallback, so every cancel() reaches the wrapped callback as
 * onResult(false).
 */
package galvinex.com.mplus.billing;

import unnamed.BillingCallback;
import unnamed.CancelCallback;

public final class CancelCallbackAdapter implements CancelCallback {
    final BillingCallback callback;

    CancelCallbackAdapter(BillingCallback callback) {
        this.callback = callback;
    }


    @Override
    public void cancel() {
        callback.onResult(false);
    }
}
