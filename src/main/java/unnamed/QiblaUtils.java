package unnamed;

import android.location.Location;

import com.activeandroid.query.Select;
import com.galvinex.solat.qibla.QiblatTheme;

/**
 * The qibla: the great-circle bearing from a location to the Kaaba, and the compass theme chosen.
 */
public class QiblaUtils {

    public static final double MECCA_LATITUDE = 21.4225;
    public static final double MECCA_LONGITUDE = 39.8262;

    /** The selected theme row, else the built-in one. */
    public static QiblatTheme getTheme() {
        QiblatTheme theme = new Select().from(QiblatTheme.class).where("selected = ?", true).executeSingle();
        return theme != null ? theme : QiblatTheme.createDefault();
    }

    /** The initial bearing to the Kaaba in degrees from north, -180 to 180 (west is negative). */
    public static double getBearing(Location location) {
        double lat = Math.toRadians(location.getLatitude());
        double meccaLat = Math.toRadians(MECCA_LATITUDE);
        double dLng = Math.toRadians(MECCA_LONGITUDE - location.getLongitude());
        double y = Math.sin(dLng) * Math.cos(meccaLat);
        double x = Math.cos(lat) * Math.sin(meccaLat) - Math.sin(lat) * Math.cos(meccaLat) * Math.cos(dLng);
        return Math.toDegrees(Math.atan2(y, x));
    }
}
