/*
 * Collects a new user's nickname, gender, birth date and location, merges them with the sign-in
 * extras, and posts one login request. The loader is shown before the request and dismissed on
 * each exit: success, server failure or a local exception. A successful reply stores the profile
 * id, the login flag and the gender in preferences. It then replaces the whole task with the
 * trending apps screen, so back cannot return to sign-up.
 */
package com.daldatix.videochat.Page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.daldatix.videochat.R;
import com.daldatix.videochat.VCall_Api_Response.VCall_Login_Response;
import com.daldatix.videochat.VCall_Suppoter.CommonClass;
import com.daldatix.videochat.VCall_Suppoter.Preference;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONObject;

/**
 * Basic details of a new user; Submit signs in with them and the extras from the sign-in
 * (Name, Email, Image, Deviceid, Usertype), then opens the trending apps.
 */
public class VCall_DetailsBasic extends AppCompatActivity {

    EditText edtNickname, edtDob, edtLocation;
    RadioGroup rgGender;
    AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vcall_detailsbasic);
        edtNickname = findViewById(R.id.edtNickname);
        edtDob = findViewById(R.id.edtDob);
        edtLocation = findViewById(R.id.edtLocation);
        rgGender = findViewById(R.id.rgGender);

        // Without a Name extra, the greeting keeps its layout visibility.
        String name = getIntent().getStringExtra("Name");
        if (name != null && name.length() > 0) {
            TextView txtName = findViewById(R.id.txtName);
            txtName.setText("Hello " + name);
            txtName.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.btnSubmit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String nickname = edtNickname.getText().toString().trim();
        // Nickname is the only required field; the other fields may be sent empty.
        if (nickname.isEmpty()) {
            edtNickname.setError("Please enter a nickname");
            Toast.makeText(this, "Please enter a nickname", Toast.LENGTH_SHORT).show();
            return;
        }
        // Lower case, as the call history's picture rule reads it.
        String gender = rgGender.getCheckedRadioButtonId() == R.id.rbFemale ? "female" : "male";
        Intent data = getIntent();
        CommonClass.showLoader(this);
        try {
            JSONObject jsonObject = new JSONObject();
            // org.json's put removes the key when given a null value, so an absent extra is simply
            // left out of the request.
            jsonObject.put("deviceid", data.getStringExtra("Deviceid"));
            jsonObject.put("usertype", data.getStringExtra("Usertype"));
            jsonObject.put("name", data.getStringExtra("Name"));
            jsonObject.put("email", data.getStringExtra("Email"));
            jsonObject.put("profilepic", data.getStringExtra("Image"));
            jsonObject.put("nickname", nickname);
            jsonObject.put("gender", gender);
            jsonObject.put("dob", edtDob.getText().toString().trim());
            jsonObject.put("location", edtLocation.getText().toString().trim());
            asyncHttpClient.post(this, CommonClass.serverUrl("https://api.example:9002/user/Login"), new StringEntity(jsonObject.toString(), "UTF-8"), "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    CommonClass.dismissLoader();
                    VCall_Login_Response response = new Gson().fromJson(new String(responseBody), VCall_Login_Response.class);
                    // A missing success flag counts as failure, just as false does; both fall to
                    // the toast branch.
                    if (response != null && Boolean.TRUE.equals(response.success) && response.data != null) {
                        // ProfileId is what VCall_Main and VCall_Profile later read to identify
                        // this user.
                        Preference.putInt(VCall_DetailsBasic.this, "ProfileId", response.data.profileid);
                        Preference.putBoolean(VCall_DetailsBasic.this, "Loging", true);
                        // Saved for VCall_Main, which passes it on as the video-chat gender extra.
                        Preference.putString(VCall_DetailsBasic.this, "Gender", gender);
                        Intent next = new Intent(VCall_DetailsBasic.this, VCall_TreandingApp.class);
                        // Clearing the task and finishing this affinity leaves the trending apps
                        // screen as the only one, so back leads nowhere in the sign-up flow.
                        next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(next);
                        finishAffinity();
                    } else {
                        Toast.makeText(VCall_DetailsBasic.this, response == null ? "Something went wrong" : "" + response.message, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    CommonClass.dismissLoader();
                    Toast.makeText(VCall_DetailsBasic.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            CommonClass.dismissLoader();
            Toast.makeText(this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
        }
    }
}
