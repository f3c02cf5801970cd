package com.daldatix.videochat.Page;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.daldatix.videochat.R;

/**
 * Reached by Start on the trending apps; its start button leads to VCall_Main.
 */
public class VCall_Start extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vcall_start);
        findViewById(R.id.btnStart).setOnClickListener(v -> VCall_Main.showAds(this, VCall_Main.class));
    }
}
