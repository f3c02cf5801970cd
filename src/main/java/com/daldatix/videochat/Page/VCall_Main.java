/*
 * Acts as the app's home screen: every button leaves through the interstitial helper rather than
 * starting a screen directly. Friends, history, chat and profile go by destination class. The
 * video button instead builds an intent with the stored profile id and gender, so it uses the
 * intent variant. showAds and NO_CALLBACKS are package-visible so other pages reuse the same path.
 */
package com.daldatix.videochat.Page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.daldatix.videochat.R;
import com.daldatix.videochat.VCall_Advertise.FB_Ads;
import com.daldatix.videochat.VCall_Suppoter.Preference;
import com.daldatix.videochat.VCall_VideoCall_App.CameraActivity;

/**
 * The hub ("Home"): starts a video chat and leads to friends, history, chat and profile, each
 * through an interstitial.
 */
public class VCall_Main extends AppCompatActivity {

    /**
     * The screens that leave through an interstitial react to none of its outcomes.
     */
    static final FB_Ads.OnIntertistialAdsListner NO_CALLBACKS = new FB_Ads.OnIntertistialAdsListner() {
        @Override
        public void onAdsLoaded() {
        }

        @Override
        public void onAllEmpty() {
        }

        @Override
        public void onAdsFailedToLoad(int i) {
        }

        @Override
        public void onAdsDismissed() {
        }

        @Override
        public void onAdClicked() {
        }

        @Override
        public void onLoggingImpression() {
        }
    };

    /**
     * A new FB_Ads is created on each call; the listener passed is a no-op, so nothing here
     * follows the ad's outcome.
     */
    static void showAds(Activity activity, Class cls) {
        new FB_Ads().ShowIntertistialAds(activity, cls, NO_CALLBACKS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vcall_main);

        findViewById(R.id.btnVideo).setOnClickListener(v -> {
            // CameraActivity hands both extras on to MatchActivity, which matches by them.
            Intent intent = new Intent(VCall_Main.this, CameraActivity.class);
            // Concatenating with "" turns the stored int id into the text form that the extra
            // carries.
            intent.putExtra("userName", "" + Preference.getInt(VCall_Main.this, "ProfileId"));
            intent.putExtra("userGnder", Preference.getString(VCall_Main.this, "Gender"));
            // The intent variant is needed because the destination needs extras, which a bare
            // class cannot carry.
            new FB_Ads().ShowIntertistialWithIntentAds(VCall_Main.this, intent, NO_CALLBACKS);
        });
        findViewById(R.id.btnFriends).setOnClickListener(v -> showAds(this, VCall_Friend.class));
        findViewById(R.id.btnHistory).setOnClickListener(v -> showAds(this, VCall_History.class));
        findViewById(R.id.btnChat).setOnClickListener(v -> showAds(this, VCall_Chat.class));
        findViewById(R.id.btnProfile).setOnClickListener(v -> showAds(this, VCall_Profile.class));
    }
}
