package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Fetches the URL body as an InputStream. b() releases the stream and body, and cancel() stops a
 * call that is still running.
 */
public class OkHttpStreamFetcher implements bu<InputStream> {

    private final dk.a callFactory;
    private final oc0 glideUrl;
    private InputStream stream;
    private sj1 responseBody;
    /**
     * Volatile because cancel() may run on another thread while a() is still setting the call.
     */
    private volatile dk call;

    public OkHttpStreamFetcher(dk.a client,
            oc0 url) {
        this.callFactory = client;
        this.glideUrl = url;
    }

    @Override
    public void b() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Ignored
        }
        if (responseBody != null) {
            responseBody.close();
        }
    }

    @Override
    public InputStream a(vb1 priority) throws Exception {
        // Build the request.
        ji1.a requestBuilder = new ji1.a().i(glideUrl.e());
        for (Map.Entry<String, String> headerEntry : glideUrl.b().entrySet()) {
            requestBuilder.a(headerEntry.getKey(), headerEntry.getValue());
        }
        ji1 request = requestBuilder.b();
        call = callFactory.a(request);
        pj1 response = call.c();
        // Stored before the status check so b() can still close the body when the request fails.
        responseBody = response.a();
        if (!response.Q()) {
            throw new IOException("Request failed with code: " + response.h());
        }

        long contentLength = responseBody.c();
        stream = ir.b(responseBody.a(), contentLength);
        return stream;
    }

    @Override
    public void cancel() {
        // Local copy so the null check and the cancel act on the same call.
        dk local = call;
        if (local != null) {
            local.cancel();
        }
    }

    @Override
    public String getId() {
        return glideUrl.a();
    }
}
