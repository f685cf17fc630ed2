package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A ListAdapter with extra position-based getView2 and getItemId2 methods.
 */
public interface RowAdapter extends ListAdapter {
    View getView2(int position, View convertView, ViewGroup parent);

    long getItemId2(int position);
}
