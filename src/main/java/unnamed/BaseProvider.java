package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import csu.org.dependency.volley.DefaultApplication;

import org.json.JSONObject;

/**
 * Calls to the app's server: each POSTs a JSON body (the common parameters plus the call's own)
 * under ApiConfig.BASE_URL. Answers are {status, msg, data}; status 1 is success.
 */
public class BaseProvider {

    static SharedPreferences session() {
        return UsageTracker.prefs();
    }

    /** The parameters every call sends: the device, its server session, language and version. */
    protected JSONObject getParams() {
        JSONObject params = new JSONObject();
        try {
            // Left out until the server has given them.
            String deviceId = session().getString("deviceId", "");
            if (!deviceId.isEmpty()) {
                params.put("deviceId", deviceId);
            }
            String sessionId = session().getString("serverSession", "");
            if (!sessionId.isEmpty()) {
                params.put("sessionId", sessionId);
            }
            params.put("lang", LanguageUtil.getLanguage());
            params.put("versionCode", AdConfig.getVersionCode());
            UserInfo user = new UserManager(DefaultApplication.getInstance()).getUser();
            if (user != null && user.id != null) {
                params.put("userId", user.id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    protected void send(String path, JSONObject params, ResponseListener<String> listener, ErrorCallback errorCallback) {
        DefaultApplication.getInstance().addToRequestQueue(
                new StringRequest(ApiConfig.BASE_URL + path, params.toString(), listener, errorCallback));
    }

    /** The data object of a successful answer, null otherwise. */
    protected static JSONObject data(String response) {
        try {
            JSONObject o = new JSONObject(response);
            return o.optInt("status") == 1 ? o.optJSONObject("data") : null;
        } catch (Exception e) {
            return null;
        }
    }

    public void reportPushLaunched(String msgId, String event, String id) {
        try {
            send("push/launched", getParams().put("msgId", msgId).put("event", event).put("id", id),
                    response -> { }, error -> error.printStackTrace());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Moves a user of the old app over; the callback hears whether the server took it. */
    public void migrate(Context context, long legacyId, CheckCallback callback) {
        try {
            send("user/migrate", getParams().put("legacyId", legacyId), response -> {
                JSONObject data = data(response);
                callback.onResult(data != null && data.optBoolean("migrated"), response);
            }, error -> callback.onResult(false, error.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The listener gets the whole answer; its data is {url, actionUrl, action} or null. */
    public void loadLandingPage(ResponseListener<String> listener) {
        send("landing", getParams(), listener, error -> error.printStackTrace());
    }
}
