/*
 * Binds the feed's multi-type cards and handles making a doa. initAdapter maps item types 1, 2 and
 * 61 to layouts. convert sends news items to the news binder and authors to convertAuthor, which
 * does nothing here. A type-61 item builds tappable highlight rows that open a post through the
 * fragment. Other items fill whichever title, brief, author, count, avatar, share and cover views
 * their layout has. For type 107 the like icon runs onMakeDoaClick. After the server succeeds,
 * that method updates the count, CommentStorage's liked flag and the row, then posts a
 * LikeChangedEvent.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.ftstkmb.solat.R;

import galvinex.com.news.detail.comments.AbstractUser;
import galvinex.com.news.entity.IAuthor;
import galvinex.com.news.entity.INewsItem;
import galvinex.com.news.entity.v2.NewsItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The news cards: an article (1), a video (2), a daily verse (106), a doa (107) and the highlights
 * header (61), each bound from its post; a doa is "made" by liking it on the server.
 */
public class BaseNewsAdapter extends NewsAdapter<NewsItem> {
    protected final NewsListFragment<?> fragment;
    protected final NewsService provider;
    private final CommentStorage commentStorage;
    private boolean likeInProgress;

    public BaseNewsAdapter(NewsListFragment<?> fragment, NewsService provider, ArrayList<NewsItem> list) {
        super(list);
        this.fragment = fragment;
        this.provider = provider;
        // CommentStorage is built from mContext, so mContext must be set first.
        this.mContext = fragment.getContext();
        this.commentStorage = new CommentStorage(mContext);
        // initAdapter can be overridden, and it is called from this constructor. An override
        // therefore runs before the subclass's own field initialisers.
        initAdapter();
    }

    protected void initAdapter() {
        addItemType(1, R.layout.item_news_feed);
        addItemType(2, R.layout.item_news_feed_video);
        addItemType(61, R.layout.item_news_feed_highlight);
    }

    public Context getContext() {
        return mContext;
    }

    public FragmentActivity getActivity() {
        return fragment.getActivity();
    }

    public CommentStorage getCommentStorage() {
        return commentStorage;
    }

    public int getFeedSource() {
        return fragment.from();
    }

    @Override
    protected void convert(ItemHelper helper, NewsItem item) {
        // The cast to Object routes the call through the type check below instead of straight to
        // the INewsItem overload.
        convert(helper, (Object) item, new ArrayList<>());
    }

    public void convert(ItemHelper helper, Object item, List payloads) {
        if (item instanceof INewsItem) convert(helper, (INewsItem) item, payloads);
        else if (item instanceof IAuthor) convertAuthor(helper, (IAuthor) item, payloads);
    }

    public void convert(ItemHelper helper, INewsItem item, List payloads) {
        // Every INewsItem reaching this binder is cast to NewsItem, and any other implementation
        // throws ClassCastException.
        NewsItem news = (NewsItem) item;
        if (news.getItemType() == 61) {
            ViewGroup list = helper.getView(R.id.feed_highlight_list);
            // A recycled highlight row still holds the rows of the post it showed before, so they
            // are cleared to keep them from piling up.
            list.removeAllViews();
            for (NewsItem highlight : news.highlights) {
                TextView row = (TextView) View.inflate(mContext, R.layout.item_news_highlight_row, null);
                row.setText(highlight.title);
                row.setOnClickListener(v -> openNewsDetail(highlight));
                list.addView(row);
            }
            return;
        }
        text(helper, R.id.feed_item_title, news.title);
        text(helper, R.id.feed_item_brief, news.brief);
        text(helper, R.id.feed_account_name, news.author);
        text(helper, R.id.feed_like_text, String.valueOf(news.likes));
        text(helper, R.id.feed_comment_text, String.valueOf(news.comments));
        // Layouts differ by type, so each view is checked before it is bound. text() does the same
        // and writes "" for null, so a recycled row does not keep old text.
        if (helper.getView(R.id.feed_account_icon) != null) {
            helper.setImageUrlWithPlaceholder(R.id.feed_account_icon, news.authorPicture, R.drawable.user_avatar_holder);
        }
        if (helper.getView(R.id.feed_share_group) != null) helper.addOnClickListener(R.id.feed_share_group);
        bindUploadingImage(helper, R.id.feed_item_image, news);
        if (isDoaItem(item)) {
            // The position is read when the icon is tapped, not when the row is bound.
            helper.setOnClickListener(R.id.feed_like_icon, v -> onMakeDoaClick(helper.getItemPosition(), v, item));
        }
    }

    public void convertAuthor(ItemHelper helper, IAuthor item, List<Object> payloads) {
    }

    private static void text(ItemHelper helper, int id, String value) {
        if (helper.getView(id) != null) helper.setText(id, value == null ? "" : value);
    }

    /** The post's cover in the view, which goes when the post has none. */
    public void bindUploadingImage(ItemHelper helper, int viewId, NewsItem item) {
        View view = helper.getView(viewId);
        if (view == null) return;
        String url = item.getHeadImg();
        // A null or empty URL hides the cover, but setImageUrl is still called with it.
        view.setVisibility(url == null || url.isEmpty() ? View.GONE : View.VISIBLE);
        helper.setImageUrl(viewId, url);
    }

    public boolean isDoaItem(INewsItem item) {
        return item.getItemType() == 107;
    }

    public void openNewsDetail(NewsItem item) {
        fragment.go(item);
    }

    /** The user has not liked the post yet. */
    public boolean canLike(INewsItem item) {
        // Liked means the local CommentStorage flag, not the server's record.
        return !commentStorage.isLiked(item.getNewsId());
    }

    public boolean isLikeInProgress() {
        return likeInProgress;
    }

    public void onAuthorUpdated(int position, AbstractUser author) {
        notifyItemChanged(position, refreshPayload());
    }

    /** Makes (or takes back) the doa: a like of the post; the count and icon follow the server. */
    public void onMakeDoaClick(int position, View button, INewsItem item) {
        // made sets the direction: a doa not yet liked is made, and a liked one is taken back. For
        // example, 5 likes become 6 and then return to 5.
        boolean made = !commentStorage.isLiked(item.getNewsId());
        // The button stays disabled and likeInProgress stays set until either callback runs, so a
        // second tap cannot send another request in the meantime.
        button.setEnabled(false);
        likeInProgress = true;
        provider.like(item, made, "home_list", response -> {
            button.setEnabled(true);
            likeInProgress = false;
            // Only status 1 counts as success. Any other answer re-enables the button and leaves
            // the count and flag unchanged, with no toast.
            if (response != null && response.status == 1) {
                item.setLikes(item.getLikes() + (made ? 1 : -1));
                commentStorage.setLiked(item.getNewsId(), made);
                notifyItemChanged(position, refreshPayload());
                EventBus.getDefault().post(new LikeChangedEvent(item, fragment.from()));
            }
        }, error -> {
            button.setEnabled(true);
            likeInProgress = false;
            Toast.makeText(mContext, R.string.error, Toast.LENGTH_LONG).show();
        });
    }
}
