package unnamed;

import org.json.JSONObject;

/**
 * Device registration, session and premium calls.
 */
public class ApiClient extends BaseProvider {

    /** Keeps the launch time (ms) as the session id. */
    public void setSessionId(long sessionId) {
        session().edit().putLong("sessionId", sessionId).apply();
    }

    /** The callback hears the server's premium flag and end date; a failed call is not reported. */
    public void checkPremium(CheckCallback callback) {
        send("premium/check", getParams(), response -> {
            JSONObject data = data(response);
            if (data != null) {
                callback.onResult(data.optBoolean("premium"), data.optString("expiredDate", "0"));
            }
        }, error -> error.printStackTrace());
    }

    /**
     * Registers the device (with the invitation code it came with, if any) and keeps the device
     * id and server session the server gives.
     */
    public void loadDeviceId(String invitationCode, DeviceIdCallback callback) {
        try {
            JSONObject params = getParams();
            if (invitationCode != null) {
                params.put("invitationCode", invitationCode);
            }
            send("device/id", params, response -> {
                JSONObject data = data(response);
                if (data == null) {
                    int status = -1;
                    try {
                        status = new JSONObject(response).optInt("status", -1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callback.onError(status);
                    return;
                }
                String sessionId = data.optString("sessionId");
                session().edit().putString("deviceId", data.optString("deviceId"))
                        .putString("serverSession", sessionId).apply();
                callback.onResult(data.optBoolean("isNew"), sessionId, data.optInt("bonusDays"), data.optLong("premiumEnd"));
            }, error -> callback.onError(-1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
