package unnamed;

/** The home feed's cards, also a saved-posts list's. */
public class HomeNewsAdapter extends NewsFeedAdapter {
    public HomeNewsAdapter(NewsListFragment<?> fragment, NewsService provider) {
        super(fragment, provider);
    }
}
