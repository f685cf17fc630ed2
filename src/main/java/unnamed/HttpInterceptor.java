package unnamed;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.internal.connection.ConnectInterceptor;
import okhttp3.internal.http.RealInterceptorChain;

import kotlin.jvm.internal.Intrinsics;
import java.io.IOException;

/**
 * A stateless singleton, shared through INSTANCE.
 */
public final class HttpInterceptor implements Interceptor {
    public static final HttpInterceptor INSTANCE = new HttpInterceptor();

    private HttpInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        // Only RealInterceptorChain is accepted. Any other Chain throws ClassCastException.
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        // The chain's copy with default arguments is synthetic to Java and its index private: the
        // library's ConnectInterceptor makes the same call (initExchange, then proceed on the copy).
        return ConnectInterceptor.INSTANCE.intercept(realChain);
    }
}
