/*
 * Receives the result of a news list fetch: the posts and related users, or an error.
 */
package unnamed;

import galvinex.com.news.detail.comments.AbstractUser;
import galvinex.com.news.entity.v2.NewsItem;

import java.util.List;

public interface NewsListListener {
    void onSuccess(List<NewsItem> list, String prop, AbstractUser topic, List<AbstractUser> topContribute);

    void onError();
}
