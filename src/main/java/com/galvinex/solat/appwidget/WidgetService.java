/*
 * Supplies the row factory behind the widget's list view: each time the system binds the list, a
 * new EventViewsFactory is created on the service's base context and returned.
 */
package com.galvinex.solat.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViewsService;

import unnamed.EventViewsFactory;

public class WidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        log("get factory");
        intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        return new EventViewsFactory(getBaseContext());
    }

    // Intentionally a no-op.
    private void log(String msg) {
    }
}
