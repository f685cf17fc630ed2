package unnamed;

import galvinex.com.news.entity.INewsItem;

import java.util.List;

/** Adapter of a news list. */
public abstract class NewsAdapter<T extends INewsItem> extends ListAdapter2<T, ItemHelper> {
    private static final Object REFRESH = "refresh";

    public NewsAdapter(List<T> data) {
        super(data);
    }

    /** The payload of a row redrawn because its post changed. */
    public static Object refreshPayload() {
        return REFRESH;
    }

    /** Rows show what the signed-in user did: redraw them all. */
    public void onUserLogin(UserLoggedInEvent event) {
        notifyDataSetChanged();
    }
}
