/*
 * Feeds a home-screen widget's list with one row per prayer time of today. onDataSetChanged
 * reloads the rows from the database, and getCount and getViewAt read that same in-memory list, so
 * what the widget shows changes only when the framework asks for a refresh.
 */
package unnamed;

import android.content.Context;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.activeandroid.query.Select;
import com.ftstkmb.solat.R;
import com.galvinex.solat.home.entity.PrayTimeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The widget's list: today's prayer times, a row each (name and time).
 */
public class EventViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private final Context context;
    /**
     * Filled only by onDataSetChanged and emptied by onDestroy; getViewAt positions index into it.
     */
    private final List<PrayTimeEntity> rows = new ArrayList<>();

    public EventViewsFactory(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        rows.clear();
        // Clears the list, then refills it in place with the rows whose cDate equals
        // DateUtil.today(), sorted by cValue.
        rows.addAll(new Select().from(PrayTimeEntity.class).where("cDate = ?", DateUtil.today()).orderBy("cValue").<PrayTimeEntity>execute());
    }

    @Override
    public void onDestroy() {
        rows.clear();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        PrayTimeEntity entity = rows.get(position);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.item_widget_azan);
        views.setTextViewText(R.id.widget_pray_name, new PrayNameFormatter().format(context, entity.key));
        views.setTextViewText(R.id.widget_pray_time, entity.value);
        return views;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Null lets the widget host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
