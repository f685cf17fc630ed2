/*
 * Starts LoginDialogActivity with the source number in its "from" extra, and names the
 * notifications source as the login target.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.galvinex.account.LoginDialogActivity

/**
 * Opens the login dialog for a source (LoginSource).
 */
class LoginRouter {
    companion object {
        val loginTarget: Int
            get() = LoginSource.notificationsType()

        fun open(context: Context, from: Int) {
            val intent = Intent(context, LoginDialogActivity::class.java).putExtra("from", from)
            // A context that is not an activity needs a new task to start the dialog.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
