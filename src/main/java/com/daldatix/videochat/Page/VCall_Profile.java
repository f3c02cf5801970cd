/*
 * Shows the signed-in user's server-side profile: one request keyed by the stored ProfileId fills
 * the picture, nickname and an age-gender-location line. The loader covers the request and is
 * dismissed on success, on failure and on a local exception. The four navigation buttons leave
 * through the same interstitial helper as the home screen; there is none for this screen itself.
 */
package com.daldatix.videochat.Page;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.daldatix.videochat.R;
import com.daldatix.videochat.VCall_Api_Response.VCall_Profile_Response;
import com.daldatix.videochat.VCall_Suppoter.CommonClass;
import com.daldatix.videochat.VCall_Suppoter.Preference;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONObject;

/**
 * The signed-in profile, as the server keeps it, with the bottom navigation.
 */
public class VCall_Profile extends AppCompatActivity {

    CircleImageView profileImage;
    TextView nickName, location;
    AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vcall_profile);
        profileImage = findViewById(R.id.profileImage);
        nickName = findViewById(R.id.nickName);
        location = findViewById(R.id.location);
        findViewById(R.id.btnHome).setOnClickListener(v -> VCall_Main.showAds(this, VCall_Main.class));
        findViewById(R.id.btnFriends).setOnClickListener(v -> VCall_Main.showAds(this, VCall_Friend.class));
        findViewById(R.id.btnHistory).setOnClickListener(v -> VCall_Main.showAds(this, VCall_History.class));
        findViewById(R.id.btnChat).setOnClickListener(v -> VCall_Main.showAds(this, VCall_Chat.class));
        getDetails();
    }

    private void getDetails() {
        // The shared loader replaces any that another screen left showing.
        CommonClass.showLoader(this);
        try {
            JSONObject jsonObject = new JSONObject();
            // Read from the preference that VCall_DetailsBasic writes after a successful login.
            jsonObject.put("profileid", Preference.getInt(this, "ProfileId"));
            asyncHttpClient.post(this, CommonClass.serverUrl("https://api.example:9002/user/GetProfileDetail"), new StringEntity(jsonObject.toString()), "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    CommonClass.dismissLoader();
                    // When the reply has no data object, the views keep their layout defaults.
                    VCall_Profile_Response.Data data = new Gson().fromJson(new String(responseBody), VCall_Profile_Response.class).data;
                    if (data == null) {
                        return;
                    }
                    // Same rule as CameraActivity: up to 20 characters is a file under the media
                    // path, longer is a full URL, empty keeps the demo picture.
                    String picture = data.profilepics.get(0).profilepic;
                    if (picture != null && picture.length() > 0) {
                        // Example: an 8-character file name such as "ab12.jpg" is appended to the
                        // media path, while a 45-character https address is loaded as it is.
                        Glide.with(VCall_Profile.this).load(picture.length() <= 20 ? CommonClass.serverUrl("https://api.example/media/profile/") + picture : picture).into(profileImage);
                    }
                    nickName.setText("" + data.nickname);
                    // Example: age 24, gender "female", location "Lyon" gives "24 female, Lyon";
                    // with no age it gives "female, Lyon".
                    location.setText((data.age == null ? "" : data.age + " ") + data.gender + ", " + data.location);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // On failure only the loader goes; the screen keeps its layout values and no
                    // message is shown.
                    CommonClass.dismissLoader();
                }
            });
        } catch (Exception e) {
            CommonClass.dismissLoader();
        }
    }
}
