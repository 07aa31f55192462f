// Stand-in for Google Sign-In (play-services-auth): only the members this app calls.
package com.google.android.gms.auth.api.signin;

/**
 * The stand-in's sign-in always answers with the id, name and photo the host returns, so the
 * options change nothing.
 */
public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
