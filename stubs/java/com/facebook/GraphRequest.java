// Stand-in for the Facebook SDK's GraphRequest: the "me" request answers, on the main looper and without
// network, the signed-in test account (id from the token; name and email from the system properties
// facebook.user.name and facebook.user.email, email only with the "email" permission), for the fields asked.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject json = accessToken == null ? null : me();
            GraphResponse response = new GraphResponse(json, json == null
                    ? "An active access token must be used to query information about the current user." : null);
            if (callback != null) {
                callback.onCompleted(json, response);
            }
        });
    }

    private JSONObject me() {
        JSONObject json = new JSONObject();
        try {
            for (String field : parameters.getString("fields", "id,name").split(",")) {
                switch (field.trim()) {
                    case "id":
                        json.put("id", accessToken.getUserId());
                        break;
                    case "name":
                        json.put("name", System.getProperty("facebook.user.name", "Test User"));
                        break;
                    case "email":
                        if (accessToken.getPermissions().contains("email")) {
                            json.put("email", System.getProperty("facebook.user.email", "test.user@example.com"));
                        }
                        break;
                    // Any other field, such as picture, is left out of the answer without error;
                    // the Graph API returns it, or an error for a field the user node lacks.
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        return json;
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
