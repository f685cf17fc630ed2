package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

/**
 * The splash's launch helper: it keeps the launch screen until release. hasPermission tells
 * whether the device may be registered with the server, which needs the network permission (an
 * install-time one: the app has it when its manifest asks for it).
 */
class PermissionHelper(private var host: LaunchHost?) {

    fun release() {
        host = null
    }

    companion object {
        fun hasPermission(context: Context): Boolean =
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
                .requestedPermissions?.contains(Manifest.permission.INTERNET) == true
    }
}
