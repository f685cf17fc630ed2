package galvinex.com.news.detail.impl.publish;

import galvinex.com.news.entity.v2.NewsItem;

import unnamed.BitmapHolder;

/** A post on its way up: the local picture it shows meanwhile and the upload's progress (negative: failed). */
public class UploadingNewsItem extends NewsItem {
    public int progress;
    public BitmapHolder bitmap;

    public UploadingNewsItem(NewsItem item) {
        super(item);
    }
}
