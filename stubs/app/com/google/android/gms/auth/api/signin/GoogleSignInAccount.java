// Stand-in for Google sign-in's GoogleSignInAccount (sign-in is not rebuilt here): the account the
// host hands back in the result intent, as the extras named below.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

public class GoogleSignInAccount {
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_PHOTO_URL = "photoUrl";

    private final String displayName;
    private final String email;
    private final Uri photoUrl;

    GoogleSignInAccount(Intent data) {
        displayName = data.getStringExtra(EXTRA_DISPLAY_NAME);
        email = data.getStringExtra(EXTRA_EMAIL);
        String photo = data.getStringExtra(EXTRA_PHOTO_URL);
        photoUrl = photo == null ? null : Uri.parse(photo);
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
