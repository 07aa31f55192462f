// Stand-in for the Facebook SDK (facebook-core): only the members this app calls.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    /** The stand-in has nothing to set up. */
    public static void sdkInitialize(Context context) {
    }
}
