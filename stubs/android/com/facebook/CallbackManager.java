// Stand-in for the Facebook SDK (facebook-core): only the members this app calls.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * Turns the answer to LoginManager's login activity into a call of the registered callback:
 * RESULT_OK with a user id in the extras is onSuccess, RESULT_OK without one is onError, a cancel
 * or no data is onCancel.
 */
public class CallbackManager {

    private FacebookCallback<LoginResult> loginCallback;

    private CallbackManager() {
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** Called by LoginManager.registerCallback. */
    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || loginCallback == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            loginCallback.onCancel();
        } else if (data.getStringExtra(LoginManager.EXTRA_USER_ID) == null) {
            loginCallback.onError(new FacebookException("No user id in the login result"));
        } else {
            loginCallback.onSuccess(new LoginResult(new AccessToken(
                    data.getStringExtra(LoginManager.EXTRA_USER_ID),
                    data.getStringExtra(LoginManager.EXTRA_USER_NAME))));
        }
        return true;
    }
}
