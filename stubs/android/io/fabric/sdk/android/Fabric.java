// Stand-in for Fabric (io.fabric.sdk.android): only the members this app calls.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public final class Fabric {

    private Fabric() {
    }

    /** The stand-in has no kits to start; it only notes the call. */
    public static void with(Context context, Kit... kits) {
        Log.d("Fabric", "with " + kits.length + " kit(s)");
    }
}
