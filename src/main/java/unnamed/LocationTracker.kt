package unnamed

import android.content.Context
import android.location.Location
import com.galvinex.solat.common.entity.PrayTimeLoadingFailedEvent
import com.galvinex.solat.storage.GeneralStorage
import org.greenrobot.eventbus.EventBus

/**
 * The device's location for the prayer times: each fix is saved in GeneralStorage and posted as
 * LocationEvent; in automatic mode the times for it are then loaded (PrayTimeEvent). A failure posts
 * PrayTimeLoadingFailedEvent. The callback runs when a request is over.
 */
class LocationTracker(context: Context) : LocationClient(context) {
    private val storage = GeneralStorage(this.context)
    private var busy = false
    var callback: (() -> Unit)? = null

    fun start() {
        connect()
        requestUpdate()
    }

    fun stop() = disconnect()

    fun refresh() = requestUpdate()

    /** Each time the home tab resumes, a fresh fix in automatic mode. */
    fun startTracking() = requestUpdate()

    /** While the home screen is started, further fixes follow the device in automatic mode. */
    fun onStart() = setUpdates(storage.automatic)

    fun onStop() = setUpdates(false)

    /** A fix for its own sake (the qibla): asked whatever the mode. */
    fun requestLocation(fromUser: Boolean) {
        if (!busy) {
            busy = true
            fetchLocation()
        }
    }

    /** New times: from a new fix, or in manual mode (the location not used) for the chosen zone. */
    fun requestUpdate() {
        if (storage.automatic) {
            requestLocation(false)
        } else if (!busy) {
            busy = true
            PrayerRefresher().refresh { done() }
        }
    }

    fun setAutoUpdate(auto: Boolean) = setUpdates(auto)

    override fun onLocation(location: Location) {
        storage.setLastKnownLocation(location, false)
        EventBus.getDefault().post(LocationEvent(location))
        if (storage.automatic) {
            PrayerRefresher().load(context, location) { done() }
        } else {
            done()
        }
    }

    override fun onFailure() {
        EventBus.getDefault().post(PrayTimeLoadingFailedEvent())
        done()
    }

    private fun done() {
        busy = false
        callback?.invoke()
    }
}
