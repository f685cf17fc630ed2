/*
 * Turns text typed into an autocomplete field into place suggestions from the Mapbox geocoding web
 * service. The Filter's performFiltering calls search, which downloads the JSON reply and turns
 * each feature into a Place. publishResults then swaps that list into results, which getCount,
 * getItem and getPlace all read. Because those overrides read only results, suggestions change by
 * replacing the whole list, never by ArrayAdapter's own add or clear.
 */
package unnamed

import android.content.Context
import android.location.Location
import android.net.Uri
import android.widget.ArrayAdapter
import android.widget.Filter
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import org.json.JSONException
import org.json.JSONObject

internal class MapboxAutoCompleteAdapter(context: Context, resource: Int) : ArrayAdapter<String>(context, resource) {
    private val accessToken = "YOUR_MAPBOX_ACCESS_TOKEN"
    var results: List<Place>? = null

    private fun search(query: String): ArrayList<Place> {
        val places = ArrayList<Place>()
        val jsonResults = StringBuilder()
        var conn: HttpURLConnection? = null
        // Uri.encode keeps spaces, slashes or '#' in the typed text inside one path segment, e.g.
        // "Kuala Lumpur" becomes "Kuala%20Lumpur".
        val requestUrl = "https://api.mapbox.com/geocoding/v5/mapbox.places/${Uri.encode(query)}.json?access_token=$accessToken"
        try {
            val url = URL(requestUrl)
            conn = url.openConnection() as HttpURLConnection
            val inRaw = InputStreamReader(conn!!.inputStream)

            val buff = CharArray(1024)
            var read: Int = inRaw.read(buff)
            while (read != -1) {
                // Only `read` chars are appended because the last chunk is usually shorter than
                // the 1024-char buffer.
                jsonResults.append(buff, 0, read)
                read = inRaw.read(buff)
            }
        } catch (e: MalformedURLException) {
            // A URL or network failure yields an empty list, so publishResults sees a count of
            // zero and invalidates the list.
            return places
        } catch (e: IOException) {
            return places
        } finally {
            // finally also runs on the early returns above, so the connection is released on every
            // path.
            conn?.disconnect()
        }

        try {
            val jsonStr = jsonResults.toString()
            logMessage(jsonStr)
            val obj = JSONObject(jsonStr)
            val arr = obj.getJSONArray("features")
            for (i in 0..arr.length()-1) {
                val label = arr.getJSONObject(i).getString("place_name")
                val name = arr.getJSONObject(i).getString("text")
                // A feature lacking "context" or "center" throws here, which ends the whole loop
                // at the catch below.
                val arrContext = arr.getJSONObject(i).getJSONArray("context")
                val arrCoord = arr.getJSONObject(i).getJSONArray("center")
                val location = Location("")
                // Mapbox gives center as [longitude, latitude], hence index 1 for latitude and 0
                // for longitude.
                location.latitude = arrCoord.getDouble(1)
                location.longitude = arrCoord.getDouble(0)

                var admin = ""
                var country = ""
                // Context entries are matched by id substring; a later match overwrites an earlier
                // one, and a missing region or country stays "".
                for (u in 0..arrContext.length()-1) {
                    val contextId = arrContext.getJSONObject(u).getString("id")
                    if (contextId.contains("country")) {
                        country = arrContext.getJSONObject(u).getString("text")
                    } else if (contextId.contains("region")) {
                        admin = arrContext.getJSONObject(u).getString("text")
                    }
                }
                places.add(Place(label, admin, name, country, location))
            }
        } catch (ex: JSONException) {
            // Places parsed before the failing feature are kept and still returned.
            ex.printStackTrace()
        }
        return places
    }

    private fun logMessage(message: String) {
        Logger.log("MapboxAutoCompleteAdapter", message)
    }

    override fun getItem(position: Int): String {
        // When count is above zero, results is non-null, so the !! holds for any index below
        // count.
        return if(position < count) {
            results!![position].getLabel()
        } else {
            ""
        }
    }

    /**
     * Returns null while no search has finished yet, or for an index at or past the list size.
     */
    fun getPlace(index: Int): Place? {
        return results?.let {
            if(index < it.size) {
                it[index]
            } else {
                null
            }
        }
    }

    override fun getCount(): Int {
        return results?.size ?: 0
    }

    override fun getFilter(): Filter {
        logMessage("getFilter")

        return object : Filter() {
            // Android runs performFiltering on a worker thread, so the blocking HTTP call in
            // search stays off the UI thread.
            override fun performFiltering(constraint: CharSequence?): FilterResults? {
                logMessage("performFiltering")
                val query = constraint?.toString() ?: ""
                // Kept in the filter results: the adapter's list changes only on the UI thread.
                val places = search(query)
                val filterResults = FilterResults()
                filterResults.values = places
                filterResults.count = places.size

                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                @Suppress("UNCHECKED_CAST")
                this@MapboxAutoCompleteAdapter.results = results?.values as List<Place>?
                if (results?.count ?: 0 > 0) {
                    notifyDataSetChanged()
                } else {
                    notifyDataSetInvalidated()
                }
            }
        }
    }




}
