package unnamed;

import kotlin.jvm.internal.Intrinsics;
import galvinex.com.news.entity.IAuthor;
import galvinex.com.news.entity.v2.NewsItem;

import java.util.List;

/**
 * Shows one cover image per news item, using view type 1.
 */
public final class ImagePostAdapter extends BaseFeedAdapter {
    public ImagePostAdapter(FragmentHost fragment, NewsService provider) {
        super(fragment, provider);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(provider, "provider");
        initAdapter();
        addItemType(1, com.ftstkmb.solat.R.layout.item_image_post);
    }

    @Override
    protected void convert(ItemHelper helper, NewsItem item, List<Object> list) {
        if (helper != null) {
            // A null item passes a null URL together with the fallback drawable.
            helper.loadImage(com.ftstkmb.solat.R.id.feed_item_image, item == null ? null : item.coverUrl,
                    com.ftstkmb.solat.R.drawable.news_item_replace_photo);
        }
    }

    @Override
    public void convertItem(ItemHelper helper, IAuthor author, List list) {
        // Throws ClassCastException if author is not a NewsItem.
        convert(helper, (NewsItem) author, list);
    }
}
