package unnamed;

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
        return RealInterceptorChain.d(realChain, 0, realChain.e().t(realChain), null, 0, 0, 0, 61, null)
                        .proceed(realChain.i());
    }
}
