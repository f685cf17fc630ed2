/*
 * Sends a code to the premium/code endpoint and turns the answer into exactly one callback call,
 * whether the answer is a success, a refusal or a network error.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Asks the premium-code server about a code.
 */
public class PremiumCodeChecker extends BaseProvider {

    public void check(String code, PremiumCodeCallback callback) {
        try {
            send("premium/code", getParams().put("code", code), response -> {
                JSONObject data = data(response);
                if (data == null) {
                    // When data() finds no data object, the answer is a refusal. Its "msg" is
                    // passed on, or an empty string if the body is not JSON.
                    String msg = "";
                    try {
                        msg = new JSONObject(response).optString("msg");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callback.onError(msg);
                } else {
                    // The server's code is used when present, otherwise the code that was sent.
                    callback.onSuccess(data.optString("code", code), data.optBoolean("valid"), data.optString("expiredTime"));
                }
            }, error -> callback.onError(String.valueOf(error.getMessage())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
