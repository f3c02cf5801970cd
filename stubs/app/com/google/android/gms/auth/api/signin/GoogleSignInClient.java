// Stand-in for Google sign-in's GoogleSignInClient (sign-in is not rebuilt here): its intent goes to
// the host, which answers with the chosen account (see GoogleSignInAccount).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }
}
