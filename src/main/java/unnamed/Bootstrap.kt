/*
 * init starts a service whose class is looked up by the name AdConfig supplies, and start posts
 * one request to the "config" endpoint under ApiConfig.BASE_URL through the application's shared
 * request queue. The two calls share no state, so either can run without the other.
 */
package unnamed

import android.app.Application
import android.content.Intent
import csu.org.dependency.volley.DefaultApplication
import org.json.JSONObject

/**
 * Process start: fetches the server's app settings into [AppConfig]; once prayer times exist,
 * starts the azan service.
 */
object Bootstrap {

    @JvmField val instance: Bootstrap = this

    fun init(app: Application) {
        try {
            // A missing class, or a service that cannot be started, only prints a stack trace;
            // process start carries on.
            app.startService(Intent(app, Class.forName(AdConfig.getServiceClassName())))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun start() {
        val app = DefaultApplication.getInstance()
        app.addToRequestQueue(StringRequest(ApiConfig.BASE_URL + "config", "{}", ResponseListener { response ->
            try {
                val answer = JSONObject(response)
                val data = answer.optJSONObject("data")
                // Settings change only when status is 1 and a "data" object is present; for
                // example {"status":0} leaves AppConfig unchanged.
                if (answer.optInt("status") == 1 && data != null) AppConfig.update(data)
            } catch (e: Exception) {
                Logger.log("Bootstrap", "config: " + e.message)
            }
        }, ErrorCallback { error -> Logger.log("Bootstrap", "config failed: " + error.message) }))
    }
}
