/*
 * Adapts a Runnable to CancelCallback: cancel() runs it, and a null runnable is accepted and
 * skipped.
 */
package galvinex.com.mplus.billing;

import unnamed.CancelCallback;

public final class RunnableCancelCallback implements CancelCallback  {

    final Runnable runnable;

    RunnableCancelCallback(Runnable runnable) {
        this.runnable = runnable;
    }


    @Override
    public void cancel() {
        if (runnable != null) {
            runnable.run();
        }
    }
}
