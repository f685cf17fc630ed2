package unnamed;

/** The paging state of a list request: props is the cursor the server last gave. */
public interface RequestState {
    String getProps();

    default void setProps(String props) {
    }

    default boolean isFirstRequest() {
        return false;
    }

    default boolean isRefresh() {
        return false;
    }

    default void onTimeChanged(String time) {
    }

    default boolean canShow() {
        return true;
    }

    default boolean canRetry() {
        return true;
    }

    default boolean canLoadMore() {
        return true;
    }
}
