/*
 * Shows a search screen with two lists: recent searches read from the local Keyword table and
 * trending keywords fetched through NewsProvider. Both are rendered by quick adapters whose rows
 * start a search when tapped. onViewCreated wires the views, fills the history list synchronously,
 * requests trending data asynchronously, and shows the keyboard after half a second. search saves
 * a keyword to history only if no equal keyword is already listed, then opens the result screen.
 * Deleting a row removes it from both the database and its adapter.
 */
package galvinex.com.mplus.search;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Select;
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ftstkmb.solat.R;

import galvinex.com.common.view.recycler.WrapContentLinearLayoutManager;
import galvinex.com.mplus.news.NewsProvider;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.DividerDecoration;
import unnamed.ItemHelper;
import com.android.volley.VolleyError;
import unnamed.SearchBaseFragment;
import unnamed.SearchNavigator;
import kotlin.jvm.internal.Intrinsics;

public final class SearchFragment extends SearchBaseFragment {

    private RecyclerView trendingResultsRv;
    private RecyclerView recentSearchRv;
    private View deleteHistoryButton;
    /**
     * This class only clears this map, in onDestroyView.
     */
    public Map<Integer, View> findViewByIdCache = new LinkedHashMap<>();

    /**
     * Each history row shows its keyword text. Its close button deletes the keyword from the
     * database and from the list, and tapping the row runs search on that keyword.
     */
    private final BaseQuickAdapter<Keyword, ItemHelper> historyAdapter = new BaseQuickAdapter<Keyword, ItemHelper>(R.layout.item_search_history) {
        @Override
        protected void convert(ItemHelper helper, Keyword item) {
            Intrinsics.checkNotNullParameter(helper, "helper");
            Intrinsics.checkNotNullParameter(item, "item");
            helper.setText(R.id.search_value, item.getKeyword());
            helper.setOnClickListener(com.facebook.R.id.search_close_btn,
                                      view -> onCloseClick(item, this, helper, view));

            helper.itemView.setOnClickListener(view -> onItemClick(SearchFragment.this, item, view));
        }

        private static final void onCloseClick(Keyword item, BaseQuickAdapter<Keyword, ItemHelper> adapter, ItemHelper helper,
                View it) {
            item.delete();
            // The position is read when the close button is clicked, inside the listener, rather
            // than when the row is bound.
            adapter.remove(helper.getPosition());
        }

        private static final void onItemClick(SearchFragment fragment, Keyword item, View it) {
            fragment.search(item);
        }
    };

    /**
     * Trending rows show the popular icon only for keywords flagged popular, and they share the
     * close and tap behaviour of history rows.
     */
    private final BaseQuickAdapter<Keyword, ItemHelper> trendingAdapter = new BaseQuickAdapter<Keyword, ItemHelper>(R.layout.item_search_result) {
        @Override
        protected void convert(ItemHelper helper, Keyword item) {
            Intrinsics.checkNotNullParameter(helper, "helper");
            Intrinsics.checkNotNullParameter(item, "item");
            helper.setText(R.id.search_value, item.getKeyword());
            helper.setVisible(R.id.icon_popular,
                              item.getPopular());
            helper.setOnClickListener(com.facebook.R.id.search_close_btn, view -> onCloseClick(item, this, view));
            helper.itemView.setOnClickListener(view -> onItemClick(SearchFragment.this, item, view));
        }

        private static final void onCloseClick(Keyword item, BaseQuickAdapter<Keyword, ItemHelper> adapter, View it) {
            item.delete();
            // Removes by value, which depends on Keyword.equals matching on the keyword text.
            adapter.remove(item);
        }

        private static final void onItemClick(SearchFragment fragment, Keyword item, View it) {
            fragment.search(item);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        deleteHistoryButton = view.findViewById(R.id.btn_delete_history);
        recentSearchRv = view.findViewById(R.id.recent_search_rv);
        trendingResultsRv = view.findViewById(R.id.trending_results_rv);

        // The button opens a confirmation dialog; nothing is deleted until the user confirms.
        deleteHistoryButton.setOnClickListener(button -> onDeleteHistoryClick(this, button));

        // load recent searches
        List<Keyword> keywords = loadRecentKeywords();

        // History is read on the calling thread and handed to the adapter before the list is
        // attached, so it shows as soon as the view appears.
        historyAdapter.setNewData(keywords);
        recentSearchRv.setLayoutManager(new WrapContentLinearLayoutManager(getContext(),
                                                                           RecyclerView.VERTICAL,
                                                                           false));

        recentSearchRv.addItemDecoration(new DividerDecoration.Builder(getContext())
                                 .sizeResId(R.dimen.divider)
                                 .colorResId(R.color.line)
                                 .build());
        recentSearchRv.setAdapter(historyAdapter);

        // Lays trending keywords out as chips that wrap across rows; the row strategy value is
        // passed to the builder unchanged.
        trendingResultsRv.setLayoutManager(ChipsLayoutManager.newBuilder(getContext())
                                                   .setRowStrategy(1)
                                                   .build());

        trendingResultsRv.setAdapter(trendingAdapter);

        // Called after the trending adapter is attached, so the asynchronous callback can fill the
        // list directly.
        loadTrendingKeywords();

        // Posts showKeyboard to this thread's looper 500 ms later instead of calling it
        // immediately.
        new Handler().postDelayed(() -> showKeyboardDelayed(this), 500L);
    }

    private static final void onDeleteHistoryClick(SearchFragment fragment, View it) {
        new AlertDialog.Builder(fragment.getContext()).setTitle(R.string.delete_history_title)
                                          .setMessage(R.string.delete_history_content)
                                          .setPositiveButton(R.string.yes, (dialog, which) -> onDeleteHistoryConfirmed(fragment, dialog, which))
                                          .show();
    }

    /**
     * Each row is deleted from the database before the adapter is cleared, because clearing first
     * would leave nothing to iterate.
     */
    private static final void onDeleteHistoryConfirmed(SearchFragment fragment, DialogInterface dialog, int which) {
        for (Keyword item : fragment.historyAdapter.getData()) {
            item.delete();
        }
        fragment.historyAdapter.clear();
        dialog.dismiss();
    }

    /**
     * Selects every Keyword row with no ordering or limit, so the list holds the whole stored
     * history in the order the query returns it.
     */
    private final List<Keyword> loadRecentKeywords() {
        List list = new Select().from(Keyword.class)
                                   .execute();
        Intrinsics.checkNotNullExpressionValue(list, "Select().from(Keyword::class.java).execute()");
        return list;
    }

    private final void loadTrendingKeywords() {
        new NewsProvider().loadTrendingKeywords(response -> onTrendingKeywordsLoaded(this, response),
                                                error -> onTrendingKeywordsError(error));
    }

    private static final void onTrendingKeywordsLoaded(SearchFragment fragment, KeywordsResponse response) {
        // A null response or null data leaves the trending list unchanged.
        if ((response == null ? null : response.getData()) != null) {
            fragment.trendingAdapter.setNewData(response.getData());
        }
    }

    /**
     * Errors are ignored, so the trending list keeps its current contents, which is empty on the
     * first load.
     */
    private static final void onTrendingKeywordsError(VolleyError error) {
    }

    @Override
    public void search(Keyword keyword) {
        Intrinsics.checkNotNullParameter(keyword, "keyword");
        // contains relies on Keyword.equals. For example, tapping a trending "news" when history
        // already holds "news" neither saves the keyword again nor adds a second row.
        boolean history = historyAdapter.getData()
                                       .contains(keyword);
        if (!history) {
            // save stamps createTime and writes the row. Because cKeyword is unique, the contains
            // check above is what keeps a duplicate insert from being tried for listed keywords.
            keyword.save();
            historyAdapter.addData(keyword);
        }

        SearchNavigator.Companion navigator = SearchNavigator.Companion;
        Context context = getContext();
        // Throws if the fragment is detached and getContext returns null.
        Intrinsics.checkNotNullExpressionValue(context, "context");
        navigator.openSearchResult(context, keyword.getKeyword());
    }

    public void _$_clearFindViewByIdCache() {
        this.findViewByIdCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view cache after the superclass tears down the view.
        this._$_clearFindViewByIdCache();
    }

    private static final void showKeyboardDelayed(SearchFragment fragment) {
        fragment.showKeyboard();
    }
}
