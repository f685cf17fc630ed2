/*
 * Builds a feed item that holds a randomly chosen postcard. The constructor picks an image index
 * and a frame index, asks PostcardFactory to build the postcard from them, tags the item with the
 * postcard feed type, and stores share text taken from the context. Getters expose these values;
 * imagePath, verse and style are read through the postcard and fall back to null or zero when the
 * postcard is null.
 */
package galvinex.com.mplus.news.postcard;

import android.content.Context;

import galvinex.com.news.entity.v2.NewsItem;

import java.util.Random;

import unnamed.NewsFeedAdapter;
import unnamed.PostcardData;
import unnamed.PostcardFactory;
import unnamed.ShareHelper;
import kotlin.jvm.internal.Intrinsics;

public final class PostcardNewsItem extends NewsItem {
    private final String shareText;
    private final PostcardData postcard;
    private final int frameId;
    private final int imageId;

    public final String getShareText() {
        return this.shareText;
    }

    public final PostcardData getPostcard() {
        return this.postcard;
    }

    public final int getFrameId() {
        return this.frameId;
    }

    public final int getImageId() {
        return this.imageId;
    }

    /**
     * Returns the same object as getPostcard.
     */
    public final PostcardData getPostcardData() {
        return this.postcard;
    }

    public final String getImagePath() {
        return this.postcard == null ? null : this.postcard.getImagePath();
    }

    public final int getVerse() {
        return this.postcard == null ? 0 : this.postcard.getVerse();
    }

    public final int getStyle() {
        return this.postcard == null ? 0 : this.postcard.getStyle();
    }

    public PostcardNewsItem(Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        // nextInt(10) already returns 0 to 9, so abs leaves the value unchanged; the frame index
        // likewise stays within 0 to 5.
        this.imageId = Math.abs(new Random().nextInt(10));
        this.frameId = Math.abs(new Random().nextInt(6));
        this.postcard = new PostcardFactory(context)
            .create(this.imageId, this.frameId);

        // The adapter's postcard type is what routes this item to its own row layout in the feed.
        this.type = NewsFeedAdapter.Companion.getMyPostcardType();
        this.shareText = ShareHelper.Companion.getShareText(context);
    }
}
