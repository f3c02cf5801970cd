/*
 * Shows the terms screen and, when the user taps Agree, asks for seven runtime permissions through
 * Dexter, then opens VCall_DetailsBasic with values copied from the intent that launched this
 * screen. The permission report is never read, so the next screen opens whatever the user grants
 * or denies.
 */
package com.daldatix.videochat.Page;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.daldatix.videochat.R;

import java.util.List;

public class VCall_Tearm extends AppCompatActivity {

    /**
     * The launching intent, kept so that the permission callback can copy its extras onward.
     */
    Intent data;
    LinearLayout btnAgree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vcall_tearm);
        data = getIntent();

        btnAgree = findViewById(R.id.btnAgree);
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dexter checks the location, storage, audio, camera and call permissions in one
                // request; the listener runs once the user has answered the system prompts.
                Dexter.withActivity(VCall_Tearm.this).withPermissions(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA,
                        Manifest.permission.CALL_PHONE
                ).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // The launching intent must carry a Usertype extra, because it is compared
                        // with "guest" directly. A guest passes on only Deviceid and Usertype,
                        // while any other type also passes Name, Email and Image.
                        if (data.getStringExtra("Usertype").equals("guest")) {
                            Intent i = new Intent(VCall_Tearm.this, VCall_DetailsBasic.class);
                            i.putExtra("Deviceid", data.getStringExtra("Deviceid"));
                            i.putExtra("Usertype", data.getStringExtra("Usertype"));
                            startActivity(i);
                        } else {
                            Intent i = new Intent(VCall_Tearm.this, VCall_DetailsBasic.class);
                            i.putExtra("Name", data.getStringExtra("Name"));
                            i.putExtra("Email", data.getStringExtra("Email"));
                            i.putExtra("Image", data.getStringExtra("Image"));
                            i.putExtra("Deviceid", data.getStringExtra("Deviceid"));
                            i.putExtra("Usertype", data.getStringExtra("Usertype"));
                            startActivity(i);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continuing at once shows the system dialogs without any custom
                        // explanation first.
                        token.continuePermissionRequest();
                    }
                }).check();
            }
        });
    }
}
