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
     * The splash with the source "from", opening the fragment class (if any) with the theme after it.
     */
    public static android.content.Intent buildIntent(android.content.Context context, String from, Class<?> fragment, int theme) {
        android.content.Intent intent = new android.content.Intent().setClassName(context, "galvinex.com.mplus.splash.SplashActivity")
                .putExtra("theme", theme).putExtra("from", from).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        return fragment == null ? intent : intent.putExtra("fragment", fragment.getName());
    }

    /**
     * Posted on the event bus when an interstitial has loaded.
     */
    public static class Event {
    }
}
