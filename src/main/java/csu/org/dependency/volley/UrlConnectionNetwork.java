/*
 * Runs one Volley request over HttpURLConnection and reads the whole answer into memory. The
 * request's timeout applies to both connecting and reading. The status, the bytes, the elapsed
 * time and the first value of each header become a NetworkResponse. A status outside 200–299 is
 * thrown as a ServerError carrying that response, a socket timeout as a TimeoutError, and any
 * other failure is wrapped in a VolleyError. The connection is disconnected on every path through
 * the finally block.
 */
package csu.org.dependency.volley;

import com.android.volley.Header;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Volley's network over HttpURLConnection. Volley's own BasicNetwork/HurlStack load the legacy
 * Apache HTTP classes, which current Android no longer has.
 */
class UrlConnectionNetwork implements Network {

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        // Taken before the connection opens, so the reported network time covers connecting,
        // sending and reading.
        long start = System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            int timeout = request.getTimeoutMs();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                connection.setRequestProperty(h.getKey(), h.getValue());
            }
            byte[] body = request.getBody();
            // Only two methods go out. A request with a body is sent as POST whatever method it
            // declares, and one without a body is POST only if it asks for Method.POST, else GET.
            connection.setRequestMethod(body != null || request.getMethod() == Request.Method.POST ? "POST" : "GET");
            if (body != null) {
                // HttpURLConnection refuses getOutputStream unless output is enabled first.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            // For an error status getInputStream throws, so the body comes from the error stream.
            // That stream may be null when the server sent no body, leaving the response data
            // empty.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    // Stops when read returns -1 at the end of the stream.
                    for (int n; (n = stream.read(buffer)) > 0; ) {
                        data.write(buffer, 0, n);
                    }
                }
            }
            List<Header> headers = new ArrayList<>();
            for (Map.Entry<String, List<String>> h : connection.getHeaderFields().entrySet()) {
                // The status line sits under a null key in getHeaderFields and is skipped. A
                // repeated header keeps only its first value.
                if (h.getKey() != null && !h.getValue().isEmpty()) {
                    headers.add(new Header(h.getKey(), h.getValue().get(0)));
                }
            }
            NetworkResponse response = new NetworkResponse(status, data.toByteArray(), false,
                    System.currentTimeMillis() - start, headers);
            // Thrown inside the try, this ServerError reaches the VolleyError catch and is
            // rethrown unchanged rather than wrapped.
            if (status < 200 || status > 299) {
                throw new ServerError(response);
            }
            return response;
        } catch (VolleyError e) {
            throw e;
        } catch (SocketTimeoutException e) {
            throw new TimeoutError();
        } catch (Exception e) {
            throw new VolleyError(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
