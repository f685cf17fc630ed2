package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

/**
 * Tells the prayer-time widget that the times or the next prayer changed.
 */
public class PrayTimeUpdater {

    public void update(Context context) {
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setClassName(context, "com.galvinex.solat.appwidget.AzanWidgetProvider"));
    }
}
