/*
 * Shows the signed-in user's reply notifications as a paged, pull-to-refresh list built on
 * BaseListFragment. onViewCreated registers with EventBus, shows the spinner and starts a refresh
 * load. loadData asks NewsApi for a page using the shared PageParams cursor and hands the rows to
 * onDataLoaded, clearing the adapter first on a refresh. Each row shows an avatar, a bold name
 * with the reply text, and a formatted time, and tapping a row opens the referenced post. Login
 * events reload or empty the list, and both reload and the empty view switch to a sign-in path
 * when no user is stored.
 */
package galvinex.com.news.notification;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;

import galvinex.com.common.fragment.BaseListFragment;
import galvinex.com.news.R;
import galvinex.com.news.entity.v2.NewsItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.DetailArgs;
import unnamed.ItemHelper;
import unnamed.ListAdapter2;
import unnamed.LoginRouter;
import unnamed.NewsApi;
import unnamed.NewsRouter;
import unnamed.NotificationCallback;
import unnamed.RequestState;
import unnamed.TimeFormatter;
import unnamed.UserLoggedInEvent;
import unnamed.UserManager;
import kotlin.collections.CollectionsKt;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

public final class NotificationFragment extends BaseListFragment<NotificationItem, Long> {
    /**
     * This is one paging state per fragment, reused across loads and read by NewsApi through the
     * RequestState interface.
     */
    private final PageParams pageParams;
    /**
     * Views are cached by resource id, filled lazily by _$_findCachedViewById and cleared in
     * onDestroyView.
     */
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    /**
     * The props cursor starts at "0". hasMore is set only in the constructor, so canLoadMore
     * returns true here.
     */
    private static final class PageParams implements RequestState {
        private boolean hasMore;
        private boolean refresh;
        private String props;

        public void setRefresh(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        public boolean canLoadMore() {
            return this.hasMore;
        }

        @Override
        public boolean isRefresh() {
            return this.refresh;
        }

        @Override
        public String getProps() {
            return this.props;
        }

        @Override
        public void setProps(String time) {
            // An empty string is ignored, so it cannot wipe the cursor; for example, with props at
            // "0", setProps("") leaves "0".
            if (time.length() > 0) {
                this.props = time;
            }
        }

        public PageParams() {
            this.props = "0";
            this.hasMore = true;
        }
    }

    @Override
    public void loadData(Long date, boolean refresh) {
        // Paging is driven by pageParams, not the date argument: a refresh starts again from the
        // newest (cursor 0). The refresh flag is stored before the request so isRefresh() reports it.
        if (refresh) {
            this.pageParams.setProps("0");
        }
        this.pageParams.setRefresh(refresh);
        // The callback can arrive after the fragment is gone, so both branches check isDestroyed
        // before touching the adapter, views or context.
        NewsApi.Companion.getInstance().getNotification(this.pageParams, new NotificationCallback() {
            @Override
            public void onError(String msg) {
                // On error the load-more and refresh indicators are stopped first, then the base
                // error state and a long toast with the message are shown.
                if (!NotificationFragment.this.isDestroyed) {
                    NotificationFragment.this.getMAdapter().loadMoreComplete();
                    NotificationFragment.this.getSwipeRefreshLyt().setRefreshing(false);
                    NotificationFragment.this.onError();
                    Toast.makeText(NotificationFragment.this.getContext(), msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSuccess(List<NotificationItem> list) {
                if (!NotificationFragment.this.isDestroyed) {
                    NotificationFragment.this.log("get notification, get latest -> " + refresh);
                    // A refresh clears the old rows before the new page is added, so it replaces
                    // the list instead of appending to it.
                    if (refresh) {
                        NotificationFragment.this.getMAdapter().clear();
                    }
                    // A null list is treated as an empty page, so onDataLoaded still runs, with
                    // zero items.
                    if (list != null) {
                        // toMutableList copies the result into a new mutable list before it is
                        // handed to the base class.
                        NotificationFragment.this.onDataLoaded(refresh, CollectionsKt.toMutableList(list));
                        return;
                    }
                    NotificationFragment.this.onDataLoaded(refresh, new ArrayList());
                }
            }
        });
    }

    @Override
    public ListAdapter2<NotificationItem, ItemHelper> getAdapter() {
        // Only item type 1 gets a layout, which matches the type that NotificationItem's
        // no-argument constructor sets.
        return new ListAdapter2<NotificationItem, ItemHelper>() {
            {
                addItemType(1, R.layout.layout_item_notification);
            }

            @Override
            protected void convert(ItemHelper helper, NotificationItem item) {
                // The commentator may be null, and then a null URL is passed along with the
                // placeholder avatar.
                Commentator commentator = item.getCommentator();
                if (helper != null) {
                    helper.setImageUrlWithPlaceholder(R.id.notification_icon, commentator != null ? commentator.getPicture() : null,
                            R.drawable.user_avatar_holder);
                }
                // Commentator name in bold, followed by the reply text
                Spanned title = Html.fromHtml("<b>" + (commentator != null ? commentator.getName() : null) + "</b> "
                        + NotificationFragment.this.getString(R.string.someone_post_reply_plain)
                        + ": " + item.getContent());
                if (helper != null) {
                    helper.setText(R.id.notification_title_tv, title);
                    helper.setText(R.id.notification_time_tv,
                            TimeFormatter.format(NotificationFragment.this.getContext(), item.getCreateTime()));
                    // The more button is hidden but still registered for child clicks, and
                    // onItemChildClick does nothing.
                    helper.setVisible(R.id.notification_more_btn, false);
                    helper.addOnClickListener(R.id.notification_more_btn);
                }
            }
        };
    }

    @Override
    public View getNothingView() {
        // The image and label are chosen by whether UserManager returns a user, so signed-out
        // users see a sign-in prompt instead of "no notifications".
        View nothingView = super.getNothingView();
        Context context = getContext();
        Object user = new UserManager(context).getUser();
        boolean loggedIn = user != null;
        if (nothingView != null) {
            ImageView imageView = nothingView.findViewById(R.id.nothing_image_icon);
            if (imageView != null) {
                imageView.setImageResource(loggedIn ? R.drawable.ic_no_notification : R.drawable.ic_notification_not_signed_in);
            }
        }
        if (nothingView != null) {
            TextView textView = nothingView.findViewById(R.id.nothing_text_label);
            if (textView != null) {
                textView.setText(loggedIn ? R.string.no_notification : R.string.login_to_check_notification);
            }
        }
        return nothingView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This undoes the registration made in onViewCreated. Without it, the next onViewCreated
        // would register the same subscriber twice, which EventBus rejects with an exception.
        EventBus.getDefault().unregister(this);
        _$_clearFindViewByIdCache();
    }

    @Subscribe
    public final void onLoginEvent(UserLoggedInEvent userLoggedInEvent) {
        // A non-null user reloads through this class's reload. A null user empties the adapter and
        // calls nothing(false).
        if (userLoggedInEvent.getUser() != null) {
            reload();
            return;
        }
        getMAdapter().clear();
        nothing(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        // The spinner is shown before the first load starts.
        getSwipeRefreshLyt().setRefreshing(true);
        // The 0 date is ignored by loadData, and refresh = true resets the cursor to "0".
        loadData(Long.valueOf(0), true);
        getRecyclerView().addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View itemView, int position) {
                // This builds a minimal NewsItem from the notification's post, copying id, type
                // and subType, with display set to 13.
                NewsItem newsItem = new NewsItem();
                NotificationItem notificationItem = (NotificationItem) NotificationFragment.this.getMAdapter().getItem(position);
                Post post = notificationItem.getPost();
                newsItem.id = post != null ? post.getId() : null;
                newsItem.display = 13;
                newsItem.type = post != null ? post.getType() : 0;
                newsItem.subType = post != null ? post.getSubType() : 0;
                // Without a post id the tap does nothing. Otherwise the refId rides along in the
                // extras under the REF_ID key, tagged with the source "notification".
                if (newsItem.id != null) {
                    Bundle extras = new Bundle();
                    extras.putString(DetailArgs.REF_ID.getKey(), notificationItem.getRefId());
                    Context context = NotificationFragment.this.getContext();
                    NewsRouter.Companion.openNews(context, newsItem, 0, extras, "notification");
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View itemView, int position) {
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View itemView, int position) {
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View itemView, int position) {
            }
        });
    }

    @Override
    public void reload() {
        Context context = getContext();
        Object user = new UserManager(context).getUser();
        // A signed-in user gets the base reload. Anyone else is sent to the login screen and no
        // request is made.
        if (user != null) {
            super.reload();
            return;
        }
        // Not signed in: send the user to the login screen instead
        LoginRouter.Companion router = LoginRouter.Companion;
        router.open(getContext(), router.getLoginTarget());
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this._$_findViewCache.clear();
    }

    /**
     * A cache hit is returned directly. On a miss the id is looked up in the fragment's root view.
     * Null comes back when there is no view yet or no match, and misses are not cached, so later
     * calls try again.
     */
    @Override
    public View _$_findCachedViewById(int i) {
        View view = this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            if (view == null) {
                return view;
            }
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Each fragment starts with its own cursor at "0" and hasMore set to true.
     */
    public NotificationFragment() {
        this.pageParams = new PageParams();
    }
}
