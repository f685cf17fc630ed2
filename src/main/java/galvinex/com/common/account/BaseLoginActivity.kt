/*
 * Runs a third-party platform sign-in and then a server login, as an abstract base activity. On
 * create it inflates the subclass layout and walks the view tree, so any view tagged with a String
 * starts a login for the platform named by that tag. LoginLauncher returns a PlatformLogin. Its
 * callback passes the platform user and token to requestLogin, which sends an EmailCheckRequest. A
 * successful JSON reply becomes a UserInfo that is saved, given to onUserLoggedIn and posted on
 * EventBus. The progress dialog shown before the platform start is dismissed by the failure and
 * error handlers and by the response handler.
 */
package galvinex.com.common.account

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.galvinex.solat.common.BaseActivity
import galvinex.com.common.R
import org.json.JSONException
import org.json.JSONObject
import unnamed.Analytics
import unnamed.EmailCheckRequest
import org.greenrobot.eventbus.EventBus
import unnamed.JsonUtils
import unnamed.LoginLauncher
import unnamed.Logger
import unnamed.PlatformLogin
import com.android.volley.VolleyError
import com.android.volley.Response
import unnamed.UserInfo
import unnamed.UserLoggedInEvent
import unnamed.UserManager

abstract class BaseLoginActivity : BaseActivity() {
    /**
     * The handlers take the activity as an argument, so the listeners built in requestLogin reach
     * it through that parameter.
     */
    companion object {
        private fun hideProgress(activity: BaseLoginActivity) {
            activity.dismissProgress()
        }

        private fun handleLoginResponse(activity: BaseLoginActivity, response: String) {
            Logger.log("FacebookLogin", "on response")
            // A reply that arrives after onDestroy is dropped, so no toast or save runs for a
            // finished activity.
            if (activity.destroyed)
                return

            activity.dismissProgress()
            var obj: JSONObject
            try {
                obj = JSONObject(response)
            } catch (ex: Exception) {
                // A body that cannot be parsed ends the attempt with the login-failed toast.
                Toast.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT).show()
                return
            }

            Logger.log("FacebookLogin", "response1")
            // Only status 1 counts as success. A missing status or any other value, such as
            // {"status":0}, shows the failure toast in the else branch.
            if (obj.has("status") && obj.getInt("status") == 1) {
                val userInfo = obj.getJSONObject("data")
                val user = UserInfo()
                Logger.log("FacebookLogin", "response2")
                try {
                    // If any field read throws, the catch only prints the trace: the user is not
                    // saved, onUserLoggedIn is not called and no toast is shown.
                    user.id = JsonUtils.getString(userInfo, "id")
                    user.nickName = JsonUtils.getString(userInfo, "nickName")
                    user.picture = JsonUtils.getString(userInfo, "picture")
                    user.email = JsonUtils.getString(userInfo, "email")
                    // The account id comes from the nested pgcAccount object; the safe call leaves
                    // it null when getJsonObject returns null.
                    user.pgcAccountId = JsonUtils.getJsonObject(userInfo, "pgcAccount")?.getString("id")
                    user.gender = JsonUtils.getString(userInfo, "gender")
                    user.country = JsonUtils.getString(userInfo, "country")
                    user.birthday = JsonUtils.getString(userInfo, "birthday")

                    Logger.log("FacebookLogin", "response3")

                    Logger.log("BaseLoginActivity", "user->$user")
                    // The user is saved before the subclass callback and the event, so code
                    // reacting to either can read it from userManager.
                    activity.userManager.saveUser(user)
                    activity.onUserLoggedIn(user)
                    EventBus.getDefault().post(UserLoggedInEvent(user))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            } else {
                Toast.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT).show()
            }
        }

        private fun handleLoginError(activity: BaseLoginActivity, error: VolleyError) {
            error.printStackTrace()
            activity.dismissProgress()
            Toast.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT).show()
        }

        private fun onPlatformClick(activity: BaseLoginActivity, view: View) {
            val platformName = view.tag as String
            activity.loginWithPlatform(platformName)
        }
    }

    /**
     * Kept so that onActivityResult can forward results to the login in progress; each launch
     * replaces it.
     */
    private var platformLogin: PlatformLogin? = null

    lateinit var userManager: UserManager
    private var destroyed: Boolean = false
    /**
     * One listener serves every tagged view; the platform name is read from the clicked view's tag
     * at click time.
     */
    private val clickListener = View.OnClickListener { v -> onPlatformClick(this@BaseLoginActivity, v) }

    abstract val layoutResId: Int

    abstract fun onUserLoggedIn(userInfo: UserInfo)

    private val callback = object :  PlatformLogin.Callback {

        override fun onFailure(msg: String) {
            Toast.makeText(this@BaseLoginActivity, msg, Toast.LENGTH_SHORT).show()
            hideProgress(this@BaseLoginActivity)
        }

        override fun onSuccess(platform: String, userInfo: UserInfo, token: String) {
            Logger.log("BaseLoginActivity", "succeed->$userInfo")
            try {
                requestLogin(platform, userInfo, token)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to a platform flow that completes through an activity result; does
        // nothing when no login was launched.
        platformLogin?.handleActivityResult(requestCode, resultCode, data)
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(layoutResId)
        userManager = UserManager(this)

        // android.R.id.content holds the inflated layout, so the scan covers the whole screen.
        val v = findViewById<View>(android.R.id.content)
        registerListener(v)
    }

    protected override fun onDestroy() {
        super.onDestroy()
        destroyed = true
    }

    protected override fun onPause() {
        super.onPause()
        Analytics.onPause(this)
    }

    protected override fun onResume() {
        super.onResume()
        Analytics.onResume(this)
    }

    fun loginWithPlatform(platformName: String) {
        // When the launcher returns null, nothing starts and no progress is shown.
        platformLogin = LoginLauncher.launch(platformName, this, callback)
        if (platformLogin == null)
            return
        // Progress is shown before start so that any callback can dismiss it.
        showProgress()
        platformLogin!!.start()
    }

    @Throws(JSONException::class)
    open fun requestLogin(platform: String, userInfo: UserInfo?, token: String) {
        // A null user sends no request.
        if (userInfo == null)
            return
        val activity = this
        val responseListener = Response.Listener<String> { response -> handleLoginResponse(activity, response) }
        val errorCallback = Response.ErrorListener { error -> handleLoginError(activity, error) }
        Logger.log("FacebookLogin", "log in")
        EmailCheckRequest().send(platform, userInfo, token, responseListener, errorCallback)
    }

    fun registerListener(v: View?) {
        if (v == null)
            return

        // A view with a String tag gets the listener and its children are not scanned; untagged
        // ViewGroups are searched recursively.
        if (v.tag != null && v.tag is String) {
            v.setOnClickListener(clickListener)
        } else if (v is ViewGroup) {
            val child = v as ViewGroup?
            val count = child!!.childCount
            // The range includes childCount; getChildAt returns null for that index, and the null
            // check at the top skips it.
            for (i in 0..count) {
                registerListener(child.getChildAt(i))
            }
        }
    }


}
