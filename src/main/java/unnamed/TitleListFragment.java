/*
 * Inflates fragment_title_list, keeps the last-read views for subclasses through getters, and
 * attaches one TitleAdapter that lives as long as the fragment. It then calls loadData once the
 * views and the adapter are ready. Titles reach the screen only through setData, which refills the
 * adapter's own list. The row language comes from storage when the view is created and from
 * changeLanguage afterwards. Row taps go back through the adapter's host field to openReader,
 * which hands the reader a copy of the whole list with the chosen index.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvinex.solat.R;
import com.galvinex.solat.common.OldTerminalActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the title lists (surahs): the list, the last-read strip and the download banner of
 * fragment_title_list. Subclasses fill it in loadData; a tap opens the reader at that title, a tap
 * on the strip at the last one read.
 */
public class TitleListFragment extends BaseFragment {

    /** The server's name for the list, as fetchTitles takes it. */
    public enum DownloadKey {
        /**
         * The only key, so getDownloadKey always yields "quran".
         */
        QURAN("quran");

        private final String value;

        DownloadKey(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Holds its own list of rows; the fragment writes host and lang straight into it, and setData
     * refills data in place.
     */
    public static class TitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<TitleItem> data = new ArrayList<>();
        private int lang;
        private TitleListFragment host;

        public List<TitleItem> getData() {
            return data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // ViewHolder is abstract, hence the empty anonymous subclass; the row is inflated
            // unattached so the RecyclerView can add it itself.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TitleItem item = data.get(position);
            View view = holder.itemView;
            // 1 = Malay, 2 = Indonesian (GeneralStorage.Languages), else English
            String name = lang == 1 ? item.getMalay() : lang == 2 ? item.getIndonesian() : item.getEnglish();
            ((TextView) view.findViewById(R.id.title_chapter)).setText(String.valueOf(item.getChapter()));
            ((TextView) view.findViewById(R.id.title_name)).setText(item.getTitle());
            ((TextView) view.findViewById(R.id.title_sub)).setText(view.getContext().getString(R.string.title_verses, name, item.getTotalVerse()));
            ((TextView) view.findViewById(R.id.title_arabic)).setText(item.getArabic());
            // The position is read at tap time, not taken from bind, so a row still opens the
            // title it shows after the list changes; a detached row gives -1, which openReader
            // drops.
            view.setOnClickListener(v -> host.openReader(holder.getBindingAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    private final TitleAdapter adapter = new TitleAdapter();
    private View lastReadContainer;
    private TextView lastReadTextView;
    private TextView arabicTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_title_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lastReadContainer = view.findViewById(R.id.last_read_container);
        lastReadTextView = view.findViewById(R.id.last_read_tv);
        arabicTextView = view.findViewById(R.id.last_read_arabic);
        lastReadContainer.setOnClickListener(v -> openLastRead());
        // host and lang are set before setAdapter, so the first bind already has both.
        adapter.host = this;
        adapter.lang = mGeneralStorage.getLang();
        RecyclerView list = view.findViewById(R.id.title_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        loadData();
    }

    protected void loadData() {
    }

    public void setData(List<? extends TitleItem> titles) {
        // Clearing and refilling keeps the same list object, so callers of getAdapter().getData()
        // see the new titles; an empty titles list empties the screen.
        adapter.data.clear();
        adapter.data.addAll(titles);
        adapter.notifyDataSetChanged();
    }

    public TitleAdapter getAdapter() {
        return adapter;
    }

    public void dismissProgressDialog(List<? extends TitleItem> titles) {
        log("titles shown: " + titles.size());
        dismissProgressDialog();
    }

    public View getLastReadContainer() {
        return lastReadContainer;
    }

    public TextView getLastReadTextView() {
        return lastReadTextView;
    }

    public TextView getArabicTextView() {
        return arabicTextView;
    }

    public DownloadKey getDownloadKey() {
        return DownloadKey.QURAN;
    }

    /** Shows the titles in the translation language lang (GeneralStorage.Languages index). */
    public void changeLanguage(int lang) {
        // Only the subtitle name follows lang: 1 picks the Malay name, 2 the Indonesian one, and
        // any other value the English one.
        adapter.lang = lang;
        adapter.notifyDataSetChanged();
    }

    /** Opens the reader (OldTerminalActivity's ChapterPagerFragment) over the titles at position. */
    public void openReader(int position) {
        // Guards against the -1 a detached row reports and against any index past the current
        // list.
        if (position < 0 || position >= adapter.data.size()) {
            return;
        }
        Intent intent = new Intent(getActivity(), OldTerminalActivity.class);
        intent.putExtra("extra_fragment", 2);
        // A new ArrayList goes in as a Serializable extra, so a later setData does not change the
        // list the reader received.
        intent.putExtra("extra_data", new ArrayList<>(adapter.data));
        intent.putExtra("extra_index", position);
        // The index is the row's place in the passed list and the chapter is that row's own
        // number; e.g. a list whose first row is chapter 2 sends index 0 with chapter 2.
        intent.putExtra("extra_chater", adapter.data.get(position).getChapter());
        startActivity(intent);
    }

    private void openLastRead() {
        // The stored title is compared with getTitle of each loaded row, so nothing opens while
        // the list is still empty or holds no row with that title.
        String lastRead = mGeneralStorage.getLastReadQuran();
        for (int i = 0; i < adapter.data.size(); i++) {
            if (lastRead.equals(adapter.data.get(i).getTitle())) {
                openReader(i);
            }
        }
    }

    public void _$_clearFindViewByIdCache() {
    }
}
