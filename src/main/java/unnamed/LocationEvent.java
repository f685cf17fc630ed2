package unnamed;

import android.location.Location;

/**
 * Posted with each location fix the tracker saves.
 */
public class LocationEvent {
    public final Location location;

    public LocationEvent(Location location) {
        this.location = location;
    }
}
