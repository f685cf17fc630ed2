package unnamed;

/**
 * Interstitial ("popup") tracking.
 */
public class PopupTracker {

    /**
     * Opens the splash with the source "from" (it shows the app-open ad and closes for "app.open").
     */
    public static void launch(android.content.Context context, String from) {
        context.startActivity(new android.content.Intent()
                .setClassName(context, "galvinex.com.mplus.splash.SplashActivity").putExtra("from", from).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Posted on the event bus when an interstitial has loaded.
     */
    public static class Event {
    }
}
