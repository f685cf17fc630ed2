package unnamed

import android.content.Context
import android.content.Intent

/** Opens the login screen asked for by a screen that needs a signed-in user. */
class LoginRouter {
    companion object {
        /** The login dialog's activity. */
        fun getLoginTarget(): String = "com.galvinex.account.LoginDialogActivity"

        fun intent(context: Context, target: String): Intent = Intent().setClassName(context, target)

        fun open(context: Context?, target: String) {
            context?.startActivity(intent(context, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
