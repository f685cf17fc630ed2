/*
 * Abstract image-grid news list for one topic, with the topic type supplied by subclasses.
 * onViewCreated reads the topic id from the arguments before the base setup runs, so getTopicId()
 * already works during it. The provider URL joins the base URL, that id and the type; the grid
 * makes some positions large, taps open a post detail screen carrying the topic and post ids, and
 * a DetailLoadedEvent clears and refreshes the list.
 */
package unnamed;

import org.greenrobot.eventbus.Subscribe;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ftstkmb.solat.R;
import com.galvinex.news.NewsDetailActivity;

import galvinex.com.mplus.news.NewsProvider;
import galvinex.com.mplus.news.community.images.SpannedGridLayoutManager;
import galvinex.com.news.entity.INewsItem;
import galvinex.com.news.entity.v2.NewsItem;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class TopicNewsFragment extends BaseNewsFragment {

    public TopicNewsFragment() {
        viewCache = new LinkedHashMap<Integer, View>();
    }

    private static final SpannedGridLayoutManager.SpanInfo getSpanSize(int position) {
        // Repeats every 12 positions: 0 and 7 get a 2x2 span and all others 1x1, so positions 0,
        // 7, 12 and 19 are large while 1 and 13 are small.
        int p = position % 12;
        if (p == 0 || p == 7) {
            return new SpannedGridLayoutManager.SpanInfo(2, 2);
        }
        return new SpannedGridLayoutManager.SpanInfo(1, 1);
    }

    public abstract String getTopicType();

    public int from() {
        return AppState.getFromTopic();
    }

    public NewsFeedAdapter getAdapter() {
        return new ImagePostAdapter(this, getNewsProvider());
    }

    public RecyclerView.LayoutManager getLinearLayoutManager() {
        return new SpannedGridLayoutManager(
                position -> getSpanSize(position),
                3, 1f);
    }

    public NewsService getNewsProvider() {
        return new NewsProvider() {
            public String provideUrl() {
                // Built on each call, so it uses the current topicId; topic "5" with type "news"
                // gives BASE_URL followed by "content/post/topic/5/news". Throws while the id is
                // unset.
                return ApiConfig.BASE_URL + "content/post/topic/" + getTopicId() + "/" + getTopicType();
            }
        };
    }

    /**
     * Set from the "topicId" argument in onViewCreated and read through getTopicId(), which throws
     * while it is null.
     */
    public String topicId;

    public final String getTopicId() {
        String id = this.topicId;
        if (id != null) {
            return id;
        }
        Intrinsics.throwUninitializedPropertyAccessException("topicId");
        throw null;
    }

    public final void setTopicId(String topicId) {
        Intrinsics.checkNotNullParameter(topicId, "<set-?>");
        this.topicId = topicId;
    }

    public void go(INewsItem news) {
        Intrinsics.checkNotNullParameter(news, "news");
        // Only NewsItem instances are accepted; any other INewsItem throws ClassCastException.
        NewsItem item = (NewsItem) news;
        Bundle bundle = NewsBundles.toBundle(item);
        // Added after NewsBundles fills the bundle, so these two keys replace any entries of the
        // same name.
        bundle.putString("topicId", getTopicId());
        bundle.putString("postId", item.getNewsId());
        NewsDetailActivity.Companion companion = NewsDetailActivity.Companion;
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        companion.start(context, PostDetailFragment.class, bundle, 0);
    }

    @Subscribe
    public final void onPostCreated(DetailLoadedEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // A null query is skipped; a non-null one must be a NewsListParams or the cast throws.
        NewsQuery param = getNewsQuery();
        if (param != null) {
            ((NewsListParams) param).setRefresh(true);
        }
        NewsQuery param2 = getNewsQuery();
        if (param2 != null) {
            ((NewsListParams) param2).setCursor("");
        }
        clear();
        refresh();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        Bundle arguments = getArguments();
        String id = arguments != null ? arguments.getString("topicId") : null;
        // Throws when the arguments lack a "topicId" string, so the fragment must be created with
        // one.
        Intrinsics.checkNotNull(id);
        setTopicId(id);
        super.onViewCreated(view, savedInstanceState);
        // Color 0 is fully transparent, so both dividers leave plain R.dimen.dp2 gaps between grid
        // cells.
        getRecyclerView().addItemDecoration((new HorizontalDivider.Builder(getContext())).color(0).sizeResId(R.dimen.dp2).build());
        getRecyclerView().addItemDecoration((new VerticalDivider.Builder(getContext())).color(0).sizeResId(R.dimen.dp2).build());
    }

    public void _$_clearFindViewByIdCache() {
        viewCache.clear();
    }

    public void goTop() {
    }

    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    public Map<Integer, View> viewCache;

    public View _$_findCachedViewById(int i) {
        View findViewById;
        Map<Integer, View> map = this.viewCache;
        // A cache hit returns at once; on a miss the current view is searched and a found view is
        // cached, while a missing root or id returns null and caches nothing.
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null || (findViewById = view2.findViewById(i)) == null) {
                return null;
            }
            map.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }

}
