package unnamed;

/** The request state a news list sends. */
public interface NewsQuery extends RequestState {
}
