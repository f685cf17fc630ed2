package unnamed;

import galvinex.com.news.entity.INewsItem;

/** Posted when a post's detail (its comment count) changed. */
public class NewsDetailEvent {
    public final INewsItem news;

    public NewsDetailEvent(INewsItem news) {
        this.news = news;
    }
}
