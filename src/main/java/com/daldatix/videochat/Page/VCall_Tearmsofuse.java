/*
 * Shows the static terms-of-use layout, and a back press simply finishes the screen, returning to
 * whichever screen opened it.
 */
package com.daldatix.videochat.Page;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.daldatix.videochat.R;

public class VCall_Tearmsofuse extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vcall_tearmsofuse);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
