/*
 * Starts a new user's sign-up. The guest button goes straight to the terms screen with the device
 * id and "guest". The Google button starts the Google sign-in flow and waits for its result, which
 * arrives in onActivityResult. A good result forwards name, email, photo address, device id and
 * "google" to the terms screen. A failed or cancelled result stays here and shows an error in the
 * text view and a toast.
 */
package com.daldatix.videochat.Page;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.daldatix.videochat.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

/**
 * First screen of a new user: continue as a guest or with a Google account; either way the
 * terms come next (VCall_Tearm).
 */
public class VCall_Signin extends AppCompatActivity {

    /**
     * Pairs the launch with its result; onActivityResult ignores results carrying any other code.
     */
    private static final int RC_SIGN_IN = 101;
    TextView txtError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vcall_signin);
        txtError = findViewById(R.id.txtError);

        findViewById(R.id.btnGuest).setOnClickListener(v -> {
            Intent i = new Intent(VCall_Signin.this, VCall_Tearm.class);
            // ANDROID_ID serves as the device id; the guest path carries only it and the user
            // type.
            i.putExtra("Deviceid", deviceId());
            i.putExtra("Usertype", "guest");
            startActivity(i);
        });
        findViewById(R.id.btnGoogle).setOnClickListener(v -> {
            // requestEmail is needed for getEmail to be filled on the returned account.
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
            startActivityForResult(GoogleSignIn.getClient(VCall_Signin.this, options).getSignInIntent(), RC_SIGN_IN);
        });
        findViewById(R.id.txtTerms).setOnClickListener(v -> startActivity(new Intent(VCall_Signin.this, VCall_Tearmsofuse.class)));
    }

    private String deviceId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        try {
            // getResult throws ApiException when the flow fails or the user cancels, so every
            // failed result lands in the catch below.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            Intent i = new Intent(VCall_Signin.this, VCall_Tearm.class);
            i.putExtra("Name", account.getDisplayName());
            i.putExtra("Email", account.getEmail());
            // A Google account may have no photo, so "" is sent then and the extra is never null.
            i.putExtra("Image", account.getPhotoUrl() == null ? "" : account.getPhotoUrl().toString());
            i.putExtra("Deviceid", deviceId());
            i.putExtra("Usertype", "google");
            startActivity(i);
        } catch (ApiException e) {
            txtError.setText("Google sign-in failed, please try again.");
            // The API status code is added to the toast so that a failure can be told apart from a
            // cancellation.
            Toast.makeText(this, "Google sign-in failed (" + e.getStatusCode() + ")", Toast.LENGTH_SHORT).show();
        }
    }
}
