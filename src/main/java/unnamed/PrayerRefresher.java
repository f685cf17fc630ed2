package unnamed;

/**
 * Reloads the prayer times in the background. The fetch of the times itself comes with the
 * prayer-time screens; the callback, which may be null, runs once the refresh is over.
 */
public class PrayerRefresher {

    public void refresh(Runnable onDone) {
        Logger.log("PrayerRefresher", "refresh");
        if (onDone != null) {
            onDone.run();
        }
    }
}
