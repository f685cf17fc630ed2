package unnamed;

import com.android.volley.Response;

/**
 * The account server: signs in the user a platform gave; looks up the email a user bound
 * ({datas:{email}}).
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

    public void request(String uId, ResponseListener<String> listener, ErrorCallback errorCallback) {
        try {
            send("user/email", getParams().put("uId", uId), listener, errorCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
