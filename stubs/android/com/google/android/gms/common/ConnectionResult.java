// Stand-in for Google Play services' ConnectionResult (play-services-base): a parameter type only; the stand-in never fails to connect.
package com.google.android.gms.common;

public class ConnectionResult {

    private ConnectionResult() {
    }
}
