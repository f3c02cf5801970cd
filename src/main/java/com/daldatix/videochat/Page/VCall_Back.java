package com.daldatix.videochat.Page;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.daldatix.videochat.R;

/**
 * Reached by back on the trending apps: Yes closes every screen of the app, No returns.
 */
public class VCall_Back extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vcall_back);
        findViewById(R.id.btnYes).setOnClickListener(v -> finishAffinity());
        findViewById(R.id.btnNo).setOnClickListener(v -> finish());
    }
}
