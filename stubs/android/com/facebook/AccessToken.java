// Stand-in for the Facebook SDK (facebook-core): only the members this app calls.
package com.facebook;

/** Carries the user the login result named; GraphRequest.newMeRequest answers with them. */
public final class AccessToken {

    final String userId;
    final String name;

    AccessToken(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }
}
