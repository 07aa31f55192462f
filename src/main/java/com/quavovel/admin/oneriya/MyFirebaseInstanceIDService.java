/*
 * Keeps the device's current push token in shared preferences each time it is refreshed, so the
 * login flow can send it later.
 */
package com.quavovel.admin.oneriya;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    // Stores the new push token; Login_Activity sends it with the next "update" call
    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e("dev", "onTokenRefresh token " + refreshedToken);

        Session_Data.sharePrefe_event(this, Session_Data.FCM_TOKEN_DATA, Session_Data.FCM_TOKEN, refreshedToken);
        // Resetting the sent flag to false marks this fresh token as not yet delivered.
        Session_Data.sharePrefe_eventFCMSave(this, Session_Data.FCM_TOKEN_DATA, Session_Data.FCM_ISTOKENSEND, false);
    }
}
