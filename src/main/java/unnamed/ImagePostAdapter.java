/*
 * News feed adapter that registers item type 1 with the image-post layout and binds only each
 * post's head image into feed_item_image, with a placeholder drawable. Both constructor arguments
 * are null-checked after the super call.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import galvinex.com.news.entity.IAuthor;
import galvinex.com.news.entity.INewsItem;
import galvinex.com.news.entity.v2.NewsItem;

import java.util.List;

public final class ImagePostAdapter extends NewsFeedAdapter {
    public ImagePostAdapter(FragmentHost fragment, NewsService provider) {
        super(fragment, provider);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(provider, "provider");
        addItemType(1, com.ftstkmb.solat.R.layout.item_image_post);
    }

    @Override
    public void convert(ItemHelper helper, INewsItem item, List list) {
        if (helper != null) {
            // A null item passes a null URL, leaving the placeholder to show; a null helper binds
            // nothing.
            helper.setImageUrlWithPlaceholder(com.ftstkmb.solat.R.id.feed_item_image, item == null ? null : item.getHeadImg(),
                    com.ftstkmb.solat.R.drawable.news_item_replace_photo);
        }
    }

    @Override
    public void convertAuthor(ItemHelper helper, IAuthor author, List list) {
        // Casts the author to NewsItem and reuses convert; any other IAuthor throws
        // ClassCastException.
        convert(helper, (NewsItem) author, list);
    }
}
