// Stand-in for the Facebook SDK's LoginManager. There is no Facebook app or web dialog: a login signs in
// the test account named by the system property facebook.user.id (default a test user), granting the
// permissions asked, and delivers it as the login's activity result through the registered CallbackManager.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class LoginManager {
    /** The SDK's login request code. */
    private static final int LOGIN_REQUEST_CODE = 0xface;
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static LoginManager instance;

    private CallbackManagerImpl callbackManager;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // The cast throws ClassCastException for any other CallbackManager type, where the real
        // SDK reports a FacebookException asking for the manager from its factory.
        this.callbackManager = (CallbackManagerImpl) callbackManager;
        this.callbackManager.registerCallback(LOGIN_REQUEST_CODE,
                (resultCode, data) -> onActivityResult(resultCode, data, callback));
    }

    /**
     * The activity argument is ignored, and permissions are not checked as read permissions,
     * unlike the real SDK, which rejects publish or manage permissions here.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final CallbackManagerImpl manager = callbackManager;
        final Intent data = new Intent().putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (manager != null) {
                manager.onActivityResult(LOGIN_REQUEST_CODE, Activity.RESULT_OK, data);
            }
        });
    }

    public void logOut() {
        // Only the access token is cleared; the real SDK's logOut also clears the current Profile.
        AccessToken.setCurrentAccessToken(null);
    }

    private boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.onCancel();
        } else if (!FacebookSdk.isInitialized()) {
            callback.onError(new FacebookException("The SDK has not been initialized, make sure to call "
                    + "FacebookSdk.sdkInitialize() first."));
        } else {
            Set<String> granted = new HashSet<>(data.getStringArrayListExtra(EXTRA_PERMISSIONS));
            AccessToken token = new AccessToken(UUID.randomUUID().toString(),
                    System.getProperty("facebook.user.id", "100000000000001"), granted);
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token, null, granted, Collections.emptySet()));
        }
        return true;
    }
}
