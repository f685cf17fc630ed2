package unnamed;

/** The paging state of the suggested-authors list: the server's last uPref and whether any page came yet. */
public class LoadState implements RequestState {
    private String props = "";
    private boolean firstLoad = true;

    @Override
    public String getProps() {
        return props;
    }

    @Override
    public void setProps(String props) {
        this.props = props;
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    @Override
    public boolean isFirstRequest() {
        return firstLoad;
    }
}
