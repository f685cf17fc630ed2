package unnamed;

/**
 * Receives a parsed server answer.
 */
public interface ResponseListener<T> {
    void onResponse(T response);
}
