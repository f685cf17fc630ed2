package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import galvinex.com.news.collection.v2.CollectionNewsItem;
import galvinex.com.news.entity.INewsItem;
import galvinex.com.news.entity.v2.NewsItem;

/**
 * What this device did with posts and authors: views, likes and follows in preferences, saved
 * posts (favourites) as CollectionNewsItem rows of collectionType 1.
 */
public class CommentStorage {
    private final SharedPreferences prefs;

    public CommentStorage(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("news_storage", Context.MODE_PRIVATE);
    }

    public int getViewCount(String id) {
        return prefs.getInt("view_" + id, 0);
    }

    public void increaseViewCount(String id) {
        prefs.edit().putInt("view_" + id, getViewCount(id) + 1).apply();
    }

    /** Whether the post has been opened on this device. */
    public boolean isSeen(String id) {
        return getViewCount(id) > 0;
    }

    public boolean isLiked(String id) {
        return prefs.getBoolean("like_" + id, false);
    }

    public void setLiked(String id, boolean liked) {
        prefs.edit().putBoolean("like_" + id, liked).apply();
    }

    public boolean isFollowed(String authorId) {
        return prefs.getBoolean("follow_" + authorId, false);
    }

    public void setFollowed(String authorId, boolean followed) {
        prefs.edit().putBoolean("follow_" + authorId, followed).apply();
    }

    public boolean isCollected(INewsItem item) {
        return new Select().from(CollectionNewsItem.class)
                .where("newsId = ? and collectionType = 1", item.getNewsId()).executeSingle() != null;
    }

    /** Saves the post, or takes it out when it is saved already; returns whether it is saved now. */
    public boolean toggleCollect(NewsItem item, Boolean remote, Long time) {
        if (isCollected(item)) {
            new Delete().from(CollectionNewsItem.class).where("newsId = ? and collectionType = 1", item.getNewsId()).execute();
            return false;
        }
        CollectionNewsItem row = new CollectionNewsItem(item);
        row.collectionType = 1;
        row.createTime = time;
        row.save();
        return true;
    }
}
