/*
 * A Volley POST request that sends a UTF-8 JSON string and turns the reply into an object of the
 * given class with the shared Gson. Parse failures reach the error callback as a RequestError
 * instead of reaching the listener.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;

/**
 * POSTs a JSON body and hands the answer, read by Gson into the given class, to the listener.
 */
public class JsonRequest<T> extends Request<T> {

    private final Class<T> type;
    private final String body;
    private final Response.Listener<T> listener;

    public JsonRequest(String url, Class<T> type, String body, Response.Listener<T> listener, final Response.ErrorListener errorCallback) {
        // Wrapping the error listener lets callers pass null without Volley calling into it.
        super(Method.POST, url, error -> {
            if (errorCallback != null) {
                errorCallback.onErrorResponse(error);
            }
        });
        this.type = type;
        this.body = body;
        this.listener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // A null body sends the request with no content.
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Runs on Volley's worker thread, and reads the reply as UTF-8 whatever charset the
            // server states.
            T value = GsonProvider.getGson().fromJson(new String(response.data, StandardCharsets.UTF_8), type);
            return Response.success(value, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new RequestError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
