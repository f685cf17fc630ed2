package unnamed;

/** The home feed's cards. */
public class HomeNewsAdapter extends NewsFeedAdapter {
    public HomeNewsAdapter(FragmentHost fragment, NewsService provider) {
        super(fragment, provider);
    }
}
