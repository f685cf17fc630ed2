package unnamed;

import android.os.Bundle;

import galvinex.com.news.entity.v2.NewsItem;

/** The arguments of a post's detail screen: the post as "news_item". */
public final class NewsBundles {
    private NewsBundles() {
    }

    public static Bundle create(NewsItem item) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("news_item", item);
        return bundle;
    }
}
