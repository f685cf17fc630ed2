// Stands in for askerov DynamicGrid's BaseDynamicGridAdapter (repackaged by the app as dynamicgrid,
// generic), which no registry serves: a grid adapter over its own copy of a list that
// DynamicGridView reorders by drag. The column count is taken for the library's signature; the
// grid's own numColumns lays the cells out.
package dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDynamicGridAdapter<T> extends BaseAdapter {
    protected Context mContext;
    private final List<T> items = new ArrayList<>();

    public BaseDynamicGridAdapter(Context context, List<T> items, int columnCount) {
        mContext = context;
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getItems() {
        return items;
    }

    public void add(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    /** Moves the item at originalPosition to newPosition. */
    public void reorderItems(int originalPosition, int newPosition) {
        if (newPosition < 0 || newPosition >= items.size()) return;
        items.add(newPosition, items.remove(originalPosition));
        notifyDataSetChanged();
    }
}
