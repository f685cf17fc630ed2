package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The feedback server: takes a report (the screen's JSON, remark, uId and email) with the common
 * parameters; the answer's status is above 0 when it was kept.
 */
public class FeedbackRequest extends BaseProvider {

    public void send(JSONObject feedback, ResponseListener<String> listener, ErrorCallback errorCallback) {
        JSONObject params = getParams();
        try {
            for (Iterator<String> keys = feedback.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, feedback.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send("feedback", params, listener, errorCallback);
    }
}
