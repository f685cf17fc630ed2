/*
 * Gates a PremiumDialog. Premium users skip it and get the cancel callback at once. Others see the
 * dialog: dismissing it always fires cancel, and a true result posts a PremiumEvent on the default
 * EventBus. showDialogAnd rate-limits the dialog by a configurable interval and otherwise runs the
 * follow-up action directly.
 */
package galvinex.com.mplus.billing;

import android.app.Activity;
import android.content.DialogInterface;

import common.ie.SolatConfigs;

import unnamed.Analytics;
import unnamed.BillingCallback;
import unnamed.BillingFlow;
import unnamed.BillingPrefs;
import unnamed.CancelCallback;
import unnamed.PremiumDialog;
import unnamed.PremiumEvent;

import org.greenrobot.eventbus.EventBus;

public final class BillingDialog implements BillingFlow {

    @Override
    public void show(Activity context, BillingCallback callback) {
        // Wraps the BillingCallback so that a cancel reaches it as onResult(false).
        this.show(context, new CancelCallbackAdapter(callback));
    }

    public final void show(Activity context, CancelCallback callback) {
        BillingPrefs prefs = new BillingPrefs(context);
        if (!prefs.isPremium()) {
            Analytics.trackEvent(context, "Premium", "DialogShow");
            PremiumDialog dialog = new PremiumDialog(context);
            dialog.setOnDismissListener((DialogInterface di) -> callback.cancel());
            dialog.setOnResultListener((premium) -> {
                if (premium) EventBus.getDefault().post(new PremiumEvent(true));
            });
            dialog.show();
        } else {
            callback.cancel();
        }
    }

    private final void purchaseFail(Runnable r) {
        r.run();
    }

    public void showDialogAnd(Activity context, Runnable r) {
        BillingPrefs prefs = new BillingPrefs(context);
        final int intervalHours = new SolatConfigs(context).get(SolatConfigs.Key.BILLING_INTERVAL_HOURS.getKey(), 48);
        // The cast keeps the product in long. With 597 hours, int math would pass 2,147,483,647
        // and wrap. The default of 48 hours gives 172,800,000 ms.
        if (System.currentTimeMillis() - prefs.lastShownTime() >= (long)intervalHours * 60 * 60 * 1000) {
            show(context, new RunnableCancelCallback(r));
            prefs.recordShowTime();
            prefs.apply();
        } else if (r != null) {
            r.run();
        }
    }
}
