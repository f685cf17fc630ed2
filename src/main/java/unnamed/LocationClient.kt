/*
 * Wraps LocationManager for one-shot and periodic fixes, handed to the overridable onLocation and
 * onFailure hooks on the main looper. provider() checks the fine-location permission, connects if
 * needed and picks GPS before network. fetchLocation first tries the last known fix; otherwise it
 * registers a one-shot listener raced against a TIMEOUT check. setUpdates keeps a separate
 * long-running listener, so one-shot and periodic requests do not remove each other. disconnect
 * removes both listeners and drops the manager.
 */
package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat

/**
 * Location fixes from Android's LocationManager (GPS, else network): one on request, and further
 * ones while updates are on. Without the permission or a provider, or with no fix in time, onFailure.
 */
open class LocationClient(context: Context) {
    /**
     * Keeps the application context rather than the caller's, so a client held past a screen does
     * not hold that screen.
     */
    protected val context: Context = context.applicationContext
    private var manager: LocationManager? = null
    private val handler = Handler(Looper.getMainLooper())
    private var waiting: LocationListener? = null
    private var updates: LocationListener? = null

    fun connect() {
        manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    fun disconnect() {
        stopWaiting()
        stopUpdates()
        manager = null
    }

    private fun provider(): String? {
        // A null result makes fetchLocation post onFailure and makes setUpdates register nothing.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) return null
        if (manager == null) connect()
        // GPS wins when both are enabled; with neither enabled the result is null.
        return listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER).firstOrNull { manager!!.isProviderEnabled(it) }
    }

    private fun listener(onFix: (Location) -> Unit) = object : LocationListener {
        override fun onLocationChanged(location: Location) = onFix(location)
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
        override fun onProviderEnabled(provider: String) {}
        override fun onProviderDisabled(provider: String) {}
    }

    /** The last known fix, else the next one (within TIMEOUT); callback first, then onLocation. */
    @SuppressLint("MissingPermission")
    fun fetchLocation(callback: ((Location) -> Unit)? = null) {
        // answers come from the main looper, after the caller's own set-up
        val provider = provider() ?: return post { onFailure() }
        val last = manager!!.getLastKnownLocation(provider)
        if (last != null) return post { deliver(last, callback) }
        // Removes any earlier one-shot listener first, so only the newest request's listener stays
        // registered.
        stopWaiting()
        waiting = listener {
            stopWaiting()
            deliver(it, callback)
        }
        manager!!.requestLocationUpdates(provider, 0L, 0f, waiting!!, Looper.getMainLooper())
        // If waiting is still set after TIMEOUT (20 s), its listener is removed and onFailure
        // runs. A fix that arrives first clears waiting, so this check does nothing.
        handler.postDelayed({
            if (waiting != null) {
                stopWaiting()
                onFailure()
            }
        }, TIMEOUT)
    }

    /** Further fixes every 15 minutes or 5 km while on. */
    @SuppressLint("MissingPermission")
    fun setUpdates(on: Boolean) {
        stopUpdates()
        val provider = (if (on) provider() else null) ?: return
        updates = listener { onLocation(it) }
        // 15 * 60_000 ms is 15 minutes between fixes, with at least 5_000 m of movement.
        manager!!.requestLocationUpdates(provider, 15 * 60_000L, 5_000f, updates!!, Looper.getMainLooper())
    }

    private fun post(action: () -> Unit) {
        handler.post(action)
    }

    private fun deliver(location: Location, callback: ((Location) -> Unit)?) {
        callback?.invoke(location)
        onLocation(location)
    }

    private fun stopWaiting() {
        waiting?.let { manager?.removeUpdates(it) }
        waiting = null
    }

    private fun stopUpdates() {
        updates?.let { manager?.removeUpdates(it) }
        updates = null
    }

    protected open fun onLocation(location: Location) {}

    protected open fun onFailure() {}

    companion object {
        const val TIMEOUT = 20_000L
    }
}
