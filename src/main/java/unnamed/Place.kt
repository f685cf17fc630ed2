package unnamed

import android.location.Location

/**
 * A place found by the geocoder: its full name (the label shown), region, own name, country and
 * position.
 */
class Place(val placeName: String, val region: String, val name: String, val country: String, val location: Location) {
    fun getLabel(): String = placeName
}
