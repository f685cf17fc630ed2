package unnamed;

import galvinex.com.mplus.splash.SplashActivity;

/**
 * Interstitial ("popup") tracking.
 */
public class PopupTracker {

    /**
     * Opens the splash with the source "from" (it shows the app-open ad and closes for "app.open").
     */
    public static void launch(android.content.Context context, String from) {
        context.startActivity(SplashActivity.createFragmentIntent(context, from, null, 0));
    }

    /**
     * The splash with the source "from", opening the fragment class (if any) with the theme after it.
     */
    public static android.content.Intent buildIntent(android.content.Context context, String from, Class<?> fragment, int theme) {
        return SplashActivity.createFragmentIntent(context, from, fragment, theme);
    }

    /**
     * Posted on the event bus when an interstitial has loaded.
     */
    public static class Event {
    }
}
