/*
 * News item extended with detail-page data, built from an existing NewsItem passed to the
 * superclass constructor.
 */
package galvinex.com.news.entity;

import galvinex.com.news.detail.comments.AbstractUser;
import galvinex.com.news.entity.v2.NewsItem;

import java.util.List;

public class NewsDetailInfo extends NewsItem {

    public String authorDescription = "";
    public String content = "";
    /**
     * Both lists start null, unlike the empty-string defaults above.
     */
    public List<AbstractUser> contributeUsers = null;
    public List<NewsItem> relatedPosts;

    public NewsDetailInfo(NewsItem item) {
        super(item);
    }

}
