/*
 * Runs Facebook login behind an in-app permission dialog and reports the outcome through the
 * inherited callback. The constructor initializes the SDK, clears any existing session and
 * registers one FacebookCallback on a CallbackManager. showPermissionDialog either starts the
 * read-permission login or fails with "cancelled", and the login result reaches the registered
 * callback only when the host forwards onActivityResult here. On success a Graph "me" request
 * fetches the profile, which parseProfile turns into a UserInfo passed to onSuccess with the
 * access token; cancel, error, decline and an empty profile all end in onFailure.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import galvinex.com.common.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class FacebookLogin extends PlatformLogin {

    /**
     * Created once in the constructor; the same instance later receives forwarded activity results
     * and dispatches them to the registered callback.
     */
    private CallbackManager callbackManager;

    public FacebookLogin(FragmentActivity activity, Callback callback) {
        super(activity, callback);
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        // Logs out first so this login starts without a session left over from an earlier one.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult result) {
                        Logger.log("FacebookLogin", "succeed: " + result.toString());

                        // The profile fetch runs asynchronously, so onSuccess returns before
                        // onCompleted and the caller's onSuccess is only reached from inside
                        // onCompleted.
                        GraphRequest request = GraphRequest.newMeRequest(
                                result.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(
                                            JSONObject json,
                                            GraphResponse response) {
                                        // A failed request (network, expired token) has no profile.
                                        if (json == null) {
                                            callback.onFailure(activity.getString(R.string.login_failed));
                                            return;
                                        }
                                        Logger.log("FacebookLogin", "json: " + json.toString());
                                        Logger.log("FacebookLogin", "result: " + response.toString());
                                        UserInfo user = parseProfile(json);
                                        // Reports the provider label, the parsed profile and the
                                        // raw access token string.
                                        callback.onSuccess("Facebook", user, result.getAccessToken().getToken());
                                    }
                                });
                        Bundle parameters = new Bundle();
                        // Limits the response to the three keys parseProfile reads.
                        parameters.putString("fields", "id, name, email");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        Logger.log("FacebookLogin", "cancel");
                        callback.onFailure("cancelled");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Logger.log("FacebookLogin", "error");
                        exception.printStackTrace();
                        callback.onFailure(exception.getMessage());
                    }
                });
    }

    /**
     * Reads the keys in order and stops at the first missing one, leaving later fields empty: a
     * profile with no email keeps id, name and picture URL with email "", while a missing id
     * leaves all four empty.
     */
    private UserInfo parseProfile(JSONObject json) {
        String id = "", email = "", name = "", imageUrl = "";
        try {
            id = json.getString("id");
            name = json.getString("name");
            imageUrl = "https://graph.facebook.com/" + id + "/picture?width=200&height=150";
            email = json.getString("email");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new UserInfo(id, email, name, imageUrl);
    }

    /**
     * Only starts the login; its result comes back through onActivityResult and the registered
     * callback, not here.
     */
    private void onAcceptClicked(final Dialog dialog, View view) {
        Logger.log("FacebookLogin", "logging in");
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add("email");
        permissions.add("public_profile");
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
        dialog.dismiss();
    }

    private void onDeclineClicked(final Dialog dialog, View view) {
        dialog.dismiss();
        // Sends the same "cancelled" message as onCancel, so callers see a declined dialog and a
        // cancelled login alike.
        callback.onFailure("cancelled");
    }

    @Override
    public void showPermissionDialog() {
        final Dialog dialog = new Dialog(activity, R.style.DialogTheme);
        // Not cancelable, so the dialog closes only through its two buttons, each of which leads
        // to a login attempt or a failure callback.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_facebook_permissions);
        dialog.show();
        dialog.findViewById(R.id.btn_accept).setOnClickListener(
                view -> onAcceptClicked(dialog, view));
        dialog.findViewById(R.id.btn_decline).setOnClickListener(
                view -> onDeclineClicked(dialog, view));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("FacebookLogin", "result: " + requestCode + ", " + resultCode);
        // The host activity must route its results here; without this call none of the registered
        // login callbacks fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
