/*
 * Keeps every home-screen widget of this provider bound to a scrolling list whose rows come from
 * WidgetService. Each received broadcast first goes through the base dispatch. It then looks up
 * all widget ids of this component and rebuilds them through onUpdate, which gives each id a fresh
 * RemoteViews whose list adapter points at the service. Enabling and disabling the widget are
 * reported as analytics events.
 */
package com.galvinex.solat.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.galvinex.praytime.R;

import unnamed.Analytics;
import unnamed.Logger;

public class AzanWidgetProvider extends AppWidgetProvider {
    private void log(String msg) {
        Logger.log("AppWidget-provider", msg);
    }

    private RemoteViews buildRemoteViews(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        log("update listview ");
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_azan);
        Intent svcIntent = new Intent(context, WidgetService.class);
        svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Setting the intent's own URI form as its data makes the intents for different widget ids
        // compare unequal, so the system does not hand every widget the same cached adapter.
        svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
        int id = R.id.azan_list;
        // Tells the manager that this widget's list data changed, so its row factory is asked to
        // load the rows again.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, id);
        remoteViews.setRemoteAdapter(id, svcIntent);
        return remoteViews;
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Analytics.trackEvent(context, "AppWidget", "disabled");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Analytics.trackEvent(context, "AppWidget", "enabled");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        log("onReceive");
        // The base dispatch runs the enable, disable and delete hooks.
        super.onReceive(context, intent);
        // Every broadcast, not only update requests, ends by refreshing all placed widgets of this
        // class; with none placed the id array is empty and the loop in onUpdate does nothing.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context.getPackageName(), getClass().getName());
        int[] ids = appWidgetManager.getAppWidgetIds(componentName);
        onUpdate(context, appWidgetManager, ids);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        final int count = appWidgetIds.length;
        log("onUpdate: " + count);

        for (int i = 0; i < count; i++) {
            int widgetId = appWidgetIds[i];
            RemoteViews remoteViews = buildRemoteViews(context, appWidgetManager, widgetId);
            appWidgetManager.updateAppWidget(widgetId, remoteViews);
        }
    }
}
