// Stand-in for Google Sign-In (a sign-in service, not rebuilt). The signed-in account is held in
// memory; nothing in the app signs in, so it stays null (signed out) unless test code sets it.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public class GoogleSignIn {
    static GoogleSignInAccount lastSignedInAccount = null;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }
}
