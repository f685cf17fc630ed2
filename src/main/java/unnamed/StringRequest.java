package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;

/**
 * POSTs a JSON body and hands the answer's text to the listener.
 */
public class StringRequest extends Request<String> {

    private final String body;
    private final Response.Listener<String> listener;

    public StringRequest(String url, String body, Response.Listener<String> listener) {
        this(url, body, listener, null);
    }

    public StringRequest(String url, String body, Response.Listener<String> listener, final Response.ErrorListener errorCallback) {
        super(Method.POST, url, error -> {
            if (errorCallback != null) {
                errorCallback.onErrorResponse(error);
            }
        });
        this.body = body;
        this.listener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new String(response.data, StandardCharsets.UTF_8),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
