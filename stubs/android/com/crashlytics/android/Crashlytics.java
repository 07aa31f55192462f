// Stand-in for Crashlytics (com.crashlytics.android): only the members this app calls; it reports nothing, only logs.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public static void setUserIdentifier(String identifier) {
        Log.d("Crashlytics", "setUserIdentifier " + identifier);
    }

    public static void setUserName(String name) {
        Log.d("Crashlytics", "setUserName " + name);
    }
}
