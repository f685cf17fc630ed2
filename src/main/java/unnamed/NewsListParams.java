package unnamed;

/**
 * A news list's paging: props holds the server's last uPref (JSON text, "" before the first
 * answer); the first request and refreshes start again from the top.
 */
public class NewsListParams implements NewsQuery {
    private String props = "";
    private boolean firstRequest = true;
    private boolean refresh;

    @Override
    public String getProps() {
        return props;
    }

    @Override
    public void setProps(String props) {
        this.props = props;
        firstRequest = false;
    }

    public void setCursor(String cursor) {
        setProps(cursor);
    }

    @Override
    public boolean isFirstRequest() {
        return firstRequest;
    }

    @Override
    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
