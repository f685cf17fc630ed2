package unnamed;

import galvinex.com.news.entity.INewsItem;

/** Posted when a post's like state changes; origin is the screen (AppState) that changed it. */
public class LikeChangedEvent {
    public final INewsItem news;
    public final int origin;

    public LikeChangedEvent(INewsItem news, int origin) {
        this.news = news;
        this.origin = origin;
    }

    public int origin() {
        return origin;
    }

    public INewsItem item() {
        return news;
    }
}
