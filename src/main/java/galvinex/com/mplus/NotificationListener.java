/*
 * Supplies fixed request settings for the home screen's notification fetch: showing and retrying
 * are always allowed, properties are "0", and time changes are ignored.
 */
package galvinex.com.mplus;

import kotlin.jvm.internal.Intrinsics;
import unnamed.RequestState;

public final class NotificationListener implements RequestState {

    NotificationListener() {
    }

    @Override
    public void onTimeChanged(String time) {
        Intrinsics.checkNotNullParameter(time, "time");
    }

    @Override
    public boolean canShow() {
        return true;
    }

    @Override
    public boolean canRetry() {
        return true;
    }

    @Override
    public String getProps() {
        return "0";
    }
}
