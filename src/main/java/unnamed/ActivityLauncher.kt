/*
 * Starts a screen from a class. Fragment subclasses open in BaseTerminalActivity with the given
 * theme, and other classes start directly as activities with the arguments as extras. Every
 * overload without a theme passes 0, and a null context does nothing.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import galvinex.com.common.base.BaseTerminalActivity

/**
 * Opens a screen: a Fragment class in the fragment host (BaseTerminalActivity, with the theme
 * flags), any other class as an Activity with the arguments as extras.
 */
class ActivityLauncher {

    fun launch(context: Context?, cls: Class<*>, args: Bundle?) = start(context, cls, 0, args)

    companion object {
        // A shared instance for callers that go through an object; its launch does the same as the
        // companion's.
        @JvmField val instance = ActivityLauncher()

        fun launch(context: Context?, cls: Class<*>, args: Bundle?) = start(context, cls, 0, args)

        fun launch(context: Context?, cls: Class<*>, theme: Int, args: Bundle?) = start(context, cls, theme, args)

        fun start(context: Context?, cls: Class<*>, args: Bundle?) = start(context, cls, 0, args)

        @Suppress("UNCHECKED_CAST")
        fun start(context: Context?, cls: Class<*>, theme: Int, args: Bundle?) {
            if (context == null) return
            if (Fragment::class.java.isAssignableFrom(cls)) {
                BaseTerminalActivity.startFragmentActivity(context, cls as Class<out Fragment>, args, theme)
            } else {
                val intent = Intent(context, cls)
                if (args != null) intent.putExtras(args)
                // Android requires a new task when an activity is started from a non-activity
                // context such as the application.
                if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }
}
