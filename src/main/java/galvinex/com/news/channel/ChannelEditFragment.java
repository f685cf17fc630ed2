/*
 * Shows one language's channels in two grids: a drag-reorderable grid of selected channels and a
 * plain grid of unselected ones. Tapping a channel moves it between the grids. loadData seeds the
 * database from bundled defaults when the channel table is empty, reads both lists and records
 * each channel's initial selected flag and order. The adapters then change only the in-memory
 * items. onDestroy renumbers the selected list, writes back just the items that differ from the
 * recorded state, and posts a ChannelChangeEvent if anything was written. onCreateView must set
 * languageSettings before onViewCreated starts loading.
 */
package galvinex.com.news.channel;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;

import dynamicgrid.BaseDynamicGridAdapter;
import dynamicgrid.DynamicGridView;

import org.greenrobot.eventbus.EventBus;

import galvinex.com.common.base.BaseFragment;
import galvinex.com.news.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.Analytics;
import unnamed.LanguageSettings;

public class ChannelEditFragment extends BaseFragment {
    /**
     * Both adapters are created in loadData, and onDestroy reads their lists to find what changed.
     */
    private SelectedItemAdapter selectedItemAdapter;
    private UnselectedItemAdapter unselectedItemAdapter;

    /**
     * Kept as a field so onBackPressedSupport can leave drag edit mode.
     */
    private DynamicGridView selectedListView;

    /**
     * Language settings used to pick the channels shown.
     */
    private LanguageSettings languageSettings;

    /**
     * Initial data map of channels that could be selected/unselected
     */
    private SparseBooleanArray mInitDataMap = new SparseBooleanArray();

    /**
     * Initial data map of order index
     */
    private SparseIntArray mInitOrderMap = new SparseIntArray();

    private void initView(View view) {
        loadData();

        selectedListView = (DynamicGridView) view.findViewById(R.id.channel_items_selected);
        selectedListView.setAdapter(selectedItemAdapter);

        /**
         * Set up edit mode when click on an item long
         */
        selectedListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                selectedListView.startEditMode();
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });

        /**
         * Set up callback to remove item from selected list to unselected list
         */
        selectedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first selected channel is fixed: taps on it are ignored, and getView shows
                // it disabled, so it can never be unselected.
                if (position == 0) {
                    return;
                }

                ChannelItem item = (ChannelItem) selectedItemAdapter.getItem(position);
                // The flag is cleared on the shared instance, so in onDestroy it differs from
                // mInitDataMap and gets persisted.
                item.setSelected(false);

                // The same object is added to the unselected grid and then removed from the
                // selected one.
                unselectedItemAdapter.add(item);
                selectedItemAdapter.remove(item);
            }
        });

        GridView unselectedListView = (GridView) view.findViewById(R.id.channel_items_unselected);
        unselectedListView.setAdapter(unselectedItemAdapter);

        /**
         * Set up callback to move item from unselected list to bottom of the selected list
         */
        unselectedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read before remove(position) runs; after removal that index would
                // point at the next channel.
                unselectedItemAdapter.getItem(position).setSelected(true);
                selectedItemAdapter.add(unselectedItemAdapter.getItem(position));

                unselectedItemAdapter.remove(position);
            }
        });
    }

    /**
     * Load init data lists.
     */
    private void loadData() {
        /**
         * Load selected channels.
         */
        String lang = languageSettings.getLanguage();
        // Seeds the table on first use. processDefaultChannels saves every bundled channel, so the
        // queries below find rows.
        if (ChannelDAO.Companion.getAll().isEmpty()) {
            ChannelLoader loader = new ChannelLoader();
            loader.processDefaultChannels(loader.loadBuildInData(getContext()));
        }
        final List<ChannelItem> selectedList = ChannelDAO.Companion.getSelected(lang);
        for (ChannelItem item : selectedList) {
            // Records the stored state per channel id, which onDestroy compares against to decide
            // what to write.
            mInitDataMap.put(item.getChannelId(), item.isSelected());
            mInitOrderMap.put(item.getChannelId(), item.getOrderId());
        }

        // The adapter is given the query's list directly, and the grid edits that list.
        selectedItemAdapter = new SelectedItemAdapter(getContext(), selectedList);

        /**
         * Load unselected channels.
         */
        final List<ChannelItem> unselectedList = ChannelDAO.Companion.getUnselected(lang);
        for (ChannelItem item : unselectedList) {
            mInitDataMap.put(item.getChannelId(), item.isSelected());
            mInitOrderMap.put(item.getChannelId(), item.getOrderId());
        }

        unselectedItemAdapter = new UnselectedItemAdapter(getContext(), unselectedList);
    }

    /**
     * Renumbers the selected channels by their current position.
     */
    private void resetIndex() {
        // For example, if the selected items end up in the order A, B, C after dragging, they get
        // orderId 0, 1 and 2. Unselected items keep their old orderId.
        int index = 0;
        for (ChannelItem item : selectedItemAdapter.getItems()) {
            item.setOrderId(index);
            index++;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // While edit mode is on, back only leaves edit mode and is reported as handled.
        if(selectedListView.isEditMode()){
            selectedListView.stopEditMode();
            return true;
        }else{
            return super.onBackPressedSupport();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        languageSettings = LanguageSettings.getInstance(getContext());
        return inflater.inflate(R.layout.fragment_channel_select, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Renumbering has to happen before the comparison loop so that moved selected items differ
        // from mInitOrderMap.
        resetIndex();

        /**
         * Save changed selection and order.
         */
        List<ChannelItem> allChannels = new ArrayList<>();
        allChannels.addAll(selectedItemAdapter.getItems());
        allChannels.addAll(unselectedItemAdapter.getItems());

        boolean notifyChanged = false;
        for (ChannelItem item : allChannels) {
            // SparseBooleanArray.get gives false for an id that was never recorded.
            if (mInitDataMap.get(item.getChannelId()) != item.isSelected()) {
                ChannelDAO.Companion.updateSelected(item);
                notifyChanged = true;
            }

            // SparseIntArray.get gives 0 for an unknown id. An item whose flag and order both
            // changed is written twice, once per column.
            if (mInitOrderMap.get(item.getChannelId()) != item.getOrderId()) {
                ChannelDAO.Companion.updateOrder(item);
                notifyChanged = true;
            }
        }

        // Analytics and the event fire at most once per screen, and only if at least one row was
        // written.
        if (notifyChanged) {
            Analytics.logEvent(getContext(), "ChannelEdit");

            EventBus.getDefault().post(new ChannelChangeEvent());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Adapter of a grid view with drag and drop features.
     */
    public class SelectedItemAdapter extends BaseDynamicGridAdapter<ChannelItem> {

        public SelectedItemAdapter(Context context, List<ChannelItem> l) {
            super(context, l, 3);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused and a new one is inflated only when none is supplied. The
            // layout root must be a CheckBox for the cast below.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.channel_item, parent, false);
            }

            ChannelItem item = (ChannelItem) getItem(position);
            CheckBox tv = (CheckBox) convertView;
            tv.setText(item.getName());
            // Every channel here is shown checked. The first is disabled to match the click
            // handler, which ignores position 0.
            tv.setChecked(true);
            tv.setEnabled(position != 0);
            return tv;
        }

        @Override
        public void reorderItems(int originalPosition, int newPosition) {
            // The base class moves the item, and every reorder call is logged as its own event.
            super.reorderItems(originalPosition, newPosition);
            Analytics.logEvent(getContext(), "ChannelSort");
        }
    }

    /**
     * Adapter of the unselected channels grid.
     */
    public class UnselectedItemAdapter extends BaseAdapter {
        /**
         * Holds the list passed in, so add and remove change the loaded list that onDestroy later
         * reads.
         */
        private Context context;
        private List<ChannelItem> list;

        public UnselectedItemAdapter(Context context, List<ChannelItem> list) {
            this.context = context;
            this.list = list;
        }

        public void add(ChannelItem channelItem) {
            list.add(channelItem);
            notifyDataSetChanged();
        }

        public void addAll(List<ChannelItem> channels) {
            list.addAll(channels);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return list == null ? 0 : list.size();
        }

        public List<ChannelItem> getItems() {
            return list;
        }

        @Override
        public View getView(int index, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.channel_item, parent, false);
            }

            ChannelItem item = getItem(index);
            CheckBox tv = (CheckBox) view;
            tv.setText(item.getName());
            // Unselected channels are always shown unchecked.
            tv.setChecked(false);
            return tv;
        }

        public void remove(int index) {
            list.remove(index);
            notifyDataSetChanged();
        }

        @Override
        public ChannelItem getItem(int index) {
            return list.get(index);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }
    }
}
