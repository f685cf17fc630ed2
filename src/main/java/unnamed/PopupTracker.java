package unnamed;

/**
 * Interstitial ("popup") tracking.
 */
public class PopupTracker {

    /**
     * Posted on the event bus when an interstitial has loaded.
     */
    public static class Event {
    }
}
