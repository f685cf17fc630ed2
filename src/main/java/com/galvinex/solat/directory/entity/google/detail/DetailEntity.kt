package com.galvinex.solat.directory.entity.google.detail

import com.galvinex.solat.R
import com.galvinex.solat.directory.entity.common.DirectoryEntry
import com.galvinex.solat.directory.entity.google.Geometry
import com.galvinex.solat.directory.entity.google.Location
import com.galvinex.solat.directory.entity.google.Opening_hours

import csu.org.dependency.volley.DefaultApplication

/**
 * Data class to show response from google on request of full detailed data
 * Purpose of class is to compile json data to BO with get/set methods
 */

data class DetailEntity(
    var name: String? = "",
    var formatted_address: String? = "",
    var url: String? = "",
    var formatted_phone_number: String? = "",
    var geometry: Geometry? = null,
    var place_id: String? = "",
    var rating: Float? = null,
    var reference: String? = "",
    var photos: Array<Photo>? = null,
    var opening_hours: Opening_hours? = null
) {

    fun getImageUrl(apiKey: String, reference: String?): String {
        // A null reference is written into the URL as the text "null".
        return "https://maps.googleapis.com/maps/api/place/photo?maxwidth=600&key=$apiKey&photoreference=$reference"

    }


    /**
     * Converts the detailed data to a directory entry, taking type, favourite flag and id from [_entry] when given.
     */
    fun toDirectoryEntry(_entry: DirectoryEntry?): DirectoryEntry {
        val directoryEntry = DirectoryEntry()

        directoryEntry.name = name

        var location: Location? = null

        if (geometry != null) {
            location = geometry!!.location
        }

        // Without geometry or location, latitude and longitude keep the DirectoryEntry defaults.
        if (location != null) {
            directoryEntry.latitude = location.lat
            directoryEntry.longitude = location.lng
        }

        // Without a previous entry: type 1, not favourite, and AAId null.
        directoryEntry.type = if (_entry != null) _entry.type else DirectoryEntry.TYPE_MOSQUE

        directoryEntry.isFavourite = if (_entry != null) _entry.isFavourite else false

        directoryEntry.setAAId(if (_entry != null) _entry.getAAId() else null)

        directoryEntry.placeId = place_id

        directoryEntry.phoneNumber = formatted_phone_number

        directoryEntry.address = formatted_address

        // A missing rating is stored as 0.0.
        directoryEntry.rating = if (rating != null) rating!! else 0.0f

        val nowOpen = if (opening_hours != null) opening_hours!!.open_now else null

        // Missing opening_hours or open_now is stored as closed.
        directoryEntry.nowOpen = nowOpen ?: false

        // Needs the DefaultApplication instance to exist before conversion.
        val apiKey = DefaultApplication.getInstance().baseContext.getString(R.string.google_api_key)

        var photosUrls: Array<String?>? = null

        // Only an empty photo list gives no urls; a missing one gives an empty array
        if (photos != null && photos!!.size == 0) {
            photosUrls = null
        } else {
            photosUrls = arrayOfNulls<String>(if (photos != null) photos!!.size else 0)
            for (counter in 0 until photosUrls.size) {
                // One URL per photo, same order; two photos give two URLs.
                photosUrls[counter] = getImageUrl(apiKey, photos?.get(counter)?.photo_reference)
            }
        }

        directoryEntry.photos = photosUrls

        directoryEntry.url = url

        return directoryEntry
    }
}
