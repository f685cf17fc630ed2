package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * The splash's launch helper: it keeps the launch screen until release. hasPermission tells
 * whether the device may be registered with the server, which needs the network permission.
 */
class PermissionHelper(private var host: LaunchHost?) {

    fun release() {
        host = null
    }

    companion object {
        fun hasPermission(context: Context): Boolean =
            ContextCompat.checkSelfPermission(context, Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED
    }
}
