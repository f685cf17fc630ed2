package unnamed;

import csu.org.dependency.volley.DefaultApplication;

/**
 * Counts the visits of the qibla screen.
 */
public class QiblaStats {

    public void report() {
        Analytics.logEvent(DefaultApplication.getInstance(), "qibla_view");
    }
}
