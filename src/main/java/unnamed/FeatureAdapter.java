/*
 * Backs the home grid with a private copy of the feature list. setItems replaces the copy and
 * redraws, and getView builds each cell from the item's icon and title resource ids.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ftstkmb.solat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home grid's features, each an icon over its title.
 */
public class FeatureAdapter extends BaseAdapter {

    private final Context context;
    private final List<HomeMenuItem> items = new ArrayList<>();

    public FeatureAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<HomeMenuItem> items) {
        // Because the list is copied, later changes to the caller's list do not reach the grid
        // until setItems is called again.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public HomeMenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is, so it must come from the same item_home_feature
        // layout; its views are looked up again on each call.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_home_feature, parent, false);
        HomeMenuItem item = getItem(position);
        ((ImageView) view.findViewById(R.id.feature_icon)).setImageResource(item.icon);
        ((TextView) view.findViewById(R.id.feature_title)).setText(item.title);
        return view;
    }
}
