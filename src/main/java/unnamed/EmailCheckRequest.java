package unnamed;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * The account server: signs in the user a platform gave; saves the profile's edits; looks up the
 * email a user bound ({datas:{email}}).
 */
public class EmailCheckRequest extends BaseProvider {

    public void send(String platform, UserInfo user, String token, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        try {
            send("user/login", getParams().put("platform", platform).put("token", token).put("id", user.id)
                    .put("email", user.email).put("name", user.name).put("picture", user.picture),
                    listener::onResponse, errorListener::onErrorResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Saves the user's fields on the server; the callback hears whether it took them, or its message. */
    public void check(UserInfo user, EmailCheckCallback callback) {
        try {
            send("user/update", getParams().put("id", user.id).put("nickName", user.nickName).put("picture", user.picture)
                    .put("email", user.email).put("gender", user.gender).put("country", user.country).put("birthday", user.birthday),
                    response -> callback.onResult(data(response) != null, message(response)),
                    error -> callback.onResult(false, error.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String message(String response) {
        try {
            return new JSONObject(response).optString("msg", null);
        } catch (Exception e) {
            return null;
        }
    }

    public void request(String uId, ResponseListener<String> listener, ErrorCallback errorCallback) {
        try {
            send("user/email", getParams().put("uId", uId), listener, errorCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
