package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Receives a failed request (Volley's error listener, with the error as a RequestError).
 */
public interface ErrorCallback extends Response.ErrorListener {
    void onErrorResponse(RequestError error);

    @Override
    default void onErrorResponse(VolleyError error) {
        onErrorResponse(error instanceof RequestError ? (RequestError) error : new RequestError(error));
    }
}
