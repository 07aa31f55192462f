// Stand-in for the Facebook SDK (facebook-login): only the members this app calls.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Login is an activity started for result (ACTION_LOGIN, REQUEST_CODE); the host answers it with
 * RESULT_OK and the user's id and name in the extras, or with RESULT_CANCELED.
 */
public class LoginManager {

    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final int REQUEST_CODE = 64206;
    /** Extras of the result Intent (Strings). */
    public static final String EXTRA_USER_ID = "id";
    public static final String EXTRA_USER_NAME = "name";

    private static LoginManager instance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerLoginCallback(callback);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN), REQUEST_CODE);
    }

    /** The stand-in keeps no token between logins, so there is nothing to forget. */
    public void logOut() {
        Log.d("LoginManager", "logOut");
    }
}
