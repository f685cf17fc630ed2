/*
 * A JsonRequest whose answer is not read as JSON: the raw response body comes back as text, with a
 * cache entry built from the headers.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;

/**
 * POSTs a JSON body, as JsonRequest does, and hands the answer's text to the listener.
 */
public class StringRequest extends JsonRequest<String> {

    public StringRequest(String url, String body, Response.Listener<String> listener) {
        this(url, body, listener, null);
    }

    public StringRequest(String url, String body, Response.Listener<String> listener, final Response.ErrorListener errorCallback) {
        super(url, String.class, body, listener, errorCallback);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // The body is always decoded as UTF-8, whatever charset the response headers name.
        // parseCacheHeaders turns those headers into the entry Volley caches.
        return Response.success(new String(response.data, StandardCharsets.UTF_8),
                HttpHeaderParser.parseCacheHeaders(response));
    }
}
