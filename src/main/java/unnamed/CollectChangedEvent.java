package unnamed;

import galvinex.com.news.entity.INewsItem;

/** Posted when a post's collect state changes; origin is the screen (AppState) that changed it. */
public class CollectChangedEvent {
    public final INewsItem news;
    public final int origin;

    public CollectChangedEvent(INewsItem news, int origin) {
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
