/*
 * Backs an adapter view with its own copy of one day's PrayTimeEntity rows. setData replaces that
 * copy and refreshes the view. getView names each row through PrayNameFormatter and marks the row
 * equal to PrayTimeHolder's current prayer, but only when the adapter was built for today. select
 * records the tapped position for the selected state and, for keys other than imsak and syuruk,
 * starts PrayTimeSettingFragment with the entity as its argument.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ftstkmb.solat.R;
import com.galvinex.solat.home.entity.PrayTimeEntity;
import com.galvinex.solat.parytime.PrayTimeHolder;
import com.galvinex.solat.parytime.PrayTimeSettingFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One day's prayers: name and time per row; on today's page the current prayer is marked.
 * A tapped prayer opens its sound settings.
 */
public class PrayTimeAdapter extends BaseAdapter {
    private final Context context;
    private final boolean isToday;
    private final PrayNameFormatter formatter = new PrayNameFormatter();
    private final List<PrayTimeEntity> data = new ArrayList<>();
    /**
     * -1 means no row is selected. It is a position, and setData does not reset it.
     */
    private int selected = -1;

    public PrayTimeAdapter(Context context, boolean isToday) {
        this.context = context;
        this.isToday = isToday;
    }

    public void setData(Collection<PrayTimeEntity> list) {
        data.clear();
        // The rows are copied, so later changes to the caller's collection show only after setData
        // is called again.
        data.addAll(list);
        notifyDataSetChanged();
    }

    /** Marks the row and, for a prayer with an azan, opens its sound settings. */
    public void select(int position) {
        selected = position;
        notifyDataSetChanged();
        PrayTimeEntity entity = getItem(position);
        // The literal comes first in each equals call, so a null key does not throw; a null key
        // counts as a prayer with an azan and opens its settings.
        if (!"imsak".equals(entity.key) && !"syuruk".equals(entity.key)) {
            Bundle args = new Bundle();
            args.putParcelable("entity", entity);
            ActivityLauncher.Companion.start(context, PrayTimeSettingFragment.class, 0, args);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PrayTimeEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when setData reorders rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_pray_time, parent, false);
        PrayTimeEntity entity = getItem(position);
        ((TextView) view.findViewById(R.id.pray_name)).setText(formatter.format(context, entity.key));
        ((TextView) view.findViewById(R.id.pray_time)).setText(entity.value);
        // Relies on PrayTimeEntity.equals against the holder's current entry; on other days' pages
        // no row is marked.
        boolean current = isToday && entity.equals(PrayTimeHolder.getCurrent());
        // Both flags are set on every bind, so a recycled row carries no stale state from its
        // earlier position.
        view.setActivated(current);
        view.setSelected(position == selected);
        // INVISIBLE rather than GONE keeps the marker's space, so rows keep the same layout
        // whether or not they are current.
        view.findViewById(R.id.pray_current).setVisibility(current ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
