/*
 * Broadcast receiver that passes the context to Analytics.onUninstall for any intent it receives
 * and does nothing else.
 */
package galvinex.com.mplus.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Analytics;

public final class UninstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Analytics.onUninstall(context);
    }
}
