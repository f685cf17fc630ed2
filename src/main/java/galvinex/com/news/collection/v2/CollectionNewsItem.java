/*
 * Persists a collected news entry through ActiveAndroid in the CollectNewsItem table, adding
 * collection flag, collection type and creation time columns to the fields inherited from
 * NewsItem. The copy constructor fills it from any INewsItem.
 */
package galvinex.com.news.collection.v2;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import galvinex.com.news.detail.comments.AbstractUser;
import galvinex.com.news.entity.INewsItem;
import galvinex.com.news.entity.v2.NewsItem;

@Table(name = "CollectNewsItem")
public class CollectionNewsItem extends NewsItem {

    @Column(name = "collectFlag")
    public int collectFlag;

    @Column(name = "collectionType")
    public int collectionType;

    @Column(name = "createTime")
    public long createTime;

    public CollectionNewsItem() {

    }

    /**
     * Two entries are equal when their ids match, whatever the other fields hold.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof CollectionNewsItem && id.equals(((CollectionNewsItem) obj).id);
    }

    public CollectionNewsItem(INewsItem newsItem) {
        id = newsItem.getNewsId();
        type = newsItem.getType();
        title = newsItem.getTitle();
        coverUrl = newsItem.getHeadImg();
        shareUrl = newsItem.getShareUrl();

        // dailyVerse and subType exist only on NewsItem, so other INewsItem sources leave them at
        // their defaults.
        if (newsItem instanceof NewsItem) {
            this.dailyVerse = ((NewsItem) newsItem).dailyVerse;
            this.subType = ((NewsItem) newsItem).subType;
        }

        // Without an author, the author fields stay unset.
        AbstractUser authorObject = newsItem.getAuthor();
        if (authorObject != null) {
            authorId = authorObject.getId();
            this.author = authorObject.getName();
            this.authorPicture = authorObject.getPicture();
        }
    }
}
