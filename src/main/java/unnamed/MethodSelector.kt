/*
 * Takes the user through dialogs for a prayer-time method, then a country, state and zone, after
 * first refreshing the local zone tables from the server. show syncs the zones and only then opens
 * the method list, so the later steps read the synced tables. Each later step goes through choose,
 * which skips the dialog when only one item is left. The final choice is stored, ZoneSelectEvent
 * is posted and a prayer-time load starts.
 */
package unnamed

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.activeandroid.query.Delete
import com.activeandroid.query.Select
import com.android.volley.toolbox.StringRequest
import com.ftstkmb.solat.R
import com.galvinex.solat.setting.zone.Country
import com.galvinex.solat.setting.zone.State
import com.galvinex.solat.setting.zone.Zone
import com.galvinex.solat.storage.GeneralStorage
import com.google.gson.JsonParser
import csu.org.dependency.volley.DefaultApplication
import org.greenrobot.eventbus.EventBus

/**
 * The manual choice of the prayer times: a method, then the country (methods of one country skip
 * it), state and zone from the Country/State/Zone tables, which follow the server's zone list. The
 * choice is saved for the manual mode, ZoneSelectEvent is posted and the times are loaded.
 */
class MethodSelector(private val context: Context) {
    private val storage = GeneralStorage(context)

    private fun <T> choose(title: Int, items: List<T>, label: (T) -> String, chosen: (T) -> Unit) {
        // A one-item list needs no dialog. For example, "JAKIM" filters the countries down to
        // Malaysia rows, so with a single such row the country step goes straight on to the
        // states.
        if (items.size == 1) return chosen(items[0])
        AlertDialog.Builder(context).setTitle(title)
                .setItems(items.map(label).toTypedArray()) { dialog, which ->
                    dialog.dismiss()
                    chosen(items[which])
                }.show()
    }

    fun showMethods(option: Int) {
        val labels = context.resources.getStringArray(R.array.prayer_methods)
        AlertDialog.Builder(context).setTitle(R.string.prayer_method)
                .setSingleChoiceItems(labels, option) { dialog, which ->
                    dialog.dismiss()
                    // The index into METHODS follows the label array's order. A method missing
                    // from COUNTRIES gives null, which keeps every country: "MWL" offers all of
                    // them, "KEMENAG" only Indonesia.
                    val country = COUNTRIES[METHODS[which]]
                    val countries = Select().from(Country::class.java).execute<Country>()
                            .filter { country == null || it.name == country }
                    choose(R.string.prayer_country, countries, { it.name }) { showStates(METHODS[which], it) }
                }.show()
    }

    private fun showStates(method: String, country: Country) {
        // States are looked up by the chosen country's aaId.
        val states = Select().from(State::class.java).where("country = ?", country.aaId).execute<State>()
        choose(R.string.prayer_state, states, { it.string }) { state ->
            choose(R.string.prayer_zone, state.getZones(), { it.string }) { save(method, country, state, it) }
        }
    }

    private fun save(method: String, country: Country, state: State, zone: Zone) {
        storage.setMethod(method, false)
        storage.setCountry(country.name)
        storage.setAddressInfo(state.name, zone.name)
        EventBus.getDefault().post(ZoneSelectEvent())
        PrayerRefresher().load(context, null, null)
    }

    /** The server's zone list replaces the tables when it changed since the last sync. */
    private fun syncZones(then: () -> Unit) {
        val url = ApiConfig.BASE_URL + "prayer/zones?lastModified=" + storage.lastModifiedStateZone
        DefaultApplication.getInstance().addToRequestQueue(StringRequest(url, { response ->
            val data = JsonParser.parseString(response).asJsonObject.getAsJsonObject("data")
            val countries = data.getAsJsonArray("countries")
            // An empty countries array leaves the tables and the stored lastModified as they are.
            if (countries.size() > 0) {
                // Zones, then states, then countries are deleted, so child rows go before the rows
                // they point to; the tables are then rebuilt from the response.
                Delete().from(Zone::class.java).execute<Zone>()
                Delete().from(State::class.java).execute<State>()
                Delete().from(Country::class.java).execute<Country>()
                for (c in countries) {
                    val country = Country()
                    country.name = c.asJsonObject.get("name").asString
                    country.save()
                    for (s in c.asJsonObject.getAsJsonArray("states")) {
                        val state = State()
                        state.name = s.asJsonObject.get("name").asString
                        state.country = country
                        state.save()
                        for (z in s.asJsonObject.getAsJsonArray("zones")) {
                            val zone = Zone()
                            zone.name = z.asJsonObject.get("name").asString
                            zone.state = state
                            zone.save()
                        }
                    }
                }
                // Stored only after the rebuild, so the next sync sends the timestamp of the list
                // now in the tables.
                storage.lastModifiedStateZone = data.get("lastModified").asLong
            }
            // then runs after a successful response and after a network error alike, so the method
            // dialog opens with whatever tables exist.
            then()
        }, { then() }))
    }

    companion object {
        /** Stored method names, in the order of R.array.prayer_methods. */
        val METHODS = arrayOf("JAKIM", "MUIS", "KEMENAG", "MWL", "ISNA", "Egypt", "Karachi", "Makkah", "Dubai", "Kuwait", "Qatar")

        /** The methods of one country's authority. */
        val COUNTRIES = mapOf("JAKIM" to "Malaysia", "MUIS" to "Singapore", "KEMENAG" to "Indonesia")

        fun getDefaultOption(): Int = 0

        /** Syncs the zone list, then asks for the method (option preselected) and the zone. */
        fun show(context: Context?, option: Int) {
            // A null context opens no dialog and starts no sync.
            if (context == null) return
            val selector = MethodSelector(context)
            selector.syncZones { selector.showMethods(option) }
        }
    }
}
