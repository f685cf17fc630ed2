package unnamed;

import com.android.volley.Response;

/**
 * Receives a parsed server answer (Volley's listener).
 */
public interface ResponseListener<T> extends Response.Listener<T> {
}
