package unnamed;

import com.android.volley.VolleyError;

/**
 * A failed request: a network error or an answer that could not be read.
 */
public class RequestError extends VolleyError {

    public RequestError(String message) {
        super(message);
    }

    public RequestError(Throwable cause) {
        super(cause);
    }
}
