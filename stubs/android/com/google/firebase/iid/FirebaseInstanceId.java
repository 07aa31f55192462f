// Stand-in for Firebase Instance ID (firebase-iid): only the members this app calls.
package com.google.firebase.iid;

import java.util.UUID;

/** Issues a random token the first time it is asked and keeps it for the life of the process. */
public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private String token;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
