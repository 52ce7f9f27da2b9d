package com.google.android.gms.auth.api.signin;

/**
 * Test code only: signs the sign-in stand-in in or out, as a player would on Google's sign-in screen.
 */
public final class SignInForTests {
    public static GoogleSignInAccount signIn() {
        GoogleSignIn.lastSignedInAccount = new GoogleSignInAccount();
        return GoogleSignIn.lastSignedInAccount;
    }

    public static void signOut() {
        GoogleSignIn.lastSignedInAccount = null;
    }
}
