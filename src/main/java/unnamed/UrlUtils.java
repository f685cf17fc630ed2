package unnamed;

/**
 * Server paths made absolute against the app's base URL.
 */
public class UrlUtils {

    /** A path without a scheme is taken as relative to ApiConfig.BASE_URL; null stays null. */
    public static String fullUrl(String url) {
        if (url == null || url.isEmpty() || url.contains("://")) {
            return url;
        }
        return ApiConfig.BASE_URL + (url.startsWith("/") ? url.substring(1) : url);
    }
}
