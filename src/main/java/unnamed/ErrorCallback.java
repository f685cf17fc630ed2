package unnamed;

/**
 * Receives a failed request.
 */
public interface ErrorCallback {
    void onErrorResponse(RequestError error);
}
