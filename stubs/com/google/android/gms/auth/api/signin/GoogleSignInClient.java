// Stand-in for Google Sign-In's client (a sign-in service, not rebuilt): silent sign-in succeeds
// only with the account already signed in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public Task<GoogleSignInAccount> silentSignIn() {
        if (GoogleSignIn.lastSignedInAccount == null) {
            return Task.forException(new IllegalStateException("Sign in required"));
        }
        return Task.forResult(GoogleSignIn.lastSignedInAccount);
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }
}
