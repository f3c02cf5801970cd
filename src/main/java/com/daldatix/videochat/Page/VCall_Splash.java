/*
 * Starts the app: it initializes Unity Ads, checks for a connected network, and either asks a key
 * service for ad ids or shows a blocking dialog that restarts this screen. The reply is handed to
 * Ads_Ids; when the request or parsing fails, a built-in list of AdMob entries is handed over
 * instead. After that, goNext starts loading Facebook, AdMob and Unity interstitials. Five seconds
 * later it reads the "Loging" preference and gives FB_Ads either the trending screen or the
 * sign-in screen as the target, finishing the splash once the ad is dismissed or none can be
 * shown.
 */
package com.daldatix.videochat.Page;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daldatix.videochat.R;
import com.daldatix.videochat.VCall_Suppoter.CommonClass;
import com.daldatix.videochat.VCall_Advertise.Admob_Ads;
import com.daldatix.videochat.VCall_Advertise.Ads_Ids;
import com.daldatix.videochat.VCall_Advertise.FB_Ads;
import com.daldatix.videochat.VCall_Advertise.webservide_adskey;
import com.daldatix.videochat.VCall_Advertise.webservide_adskeystatic;
import com.daldatix.videochat.VCall_Suppoter.Preference;
import com.unity3d.ads.UnityAds;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class VCall_Splash extends AppCompatActivity {

    /**
     * Client for the key request, kept in a field so that a repeated call can cancel the earlier
     * request first.
     */
    AsyncHttpClient asyncHttpClient;
    public static String TAG = "msg";
    private Admob_Ads preLoadAds;
    /**
     * The loaded interstitials are held in public static fields, so they outlive this activity and
     * any class can reach them.
     */
    public static InterstitialAd ADMOBInterstitialAd;
    public static com.facebook.ads.InterstitialAd FBinterstitialAd;
    /**
     * Assigned only in the key response handler, just before goNext; LoadADMOBIntertistialAds
     * reads from it, so that order must hold.
     */
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vcall_splash);
       // Unity Ads is initialized before the network check, so LoadUnityAds later finds an
       // initialized SDK; the last argument turns test mode off.
       UnityAds.initialize(this, getString(R.string.unityid), false);
        if (isNetworkConnected())
            call_adsid_api();
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Internet Connection Issue");
            builder.setMessage("Please Check Your Internet Connection.");
            // Back presses and outside taps do not close the dialog, so Ok is the only way on.
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Launches a new splash instance and finishes this one, so onCreate repeats
                    // the connectivity check.
                    Intent myIntent1 = new Intent(VCall_Splash.this, VCall_Splash.class);
                    startActivity(myIntent1);
                    finish();
                }
            });
            builder.show();
        }
    }

    /**
     * True only when there is an active network and it reports connected; getActiveNetworkInfo
     * returns null when there is no default network, which gives false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    public void call_adsid_api() {
        // Cancels requests tied to this context from an earlier call, allowing interruption,
        // before a new client replaces the old one.
        if (asyncHttpClient != null)
            asyncHttpClient.cancelRequests(this, true);
        asyncHttpClient = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        // The key service is queried with a fixed keyid form field.
        requestParams.put("keyid", "469");

        asyncHttpClient.post(CommonClass.serverUrl("https://www.adhost.example/api_ad_key_data.php"), requestParams, new response_adskey());
    }

    /**
     * Inner class so the callbacks can reach the activity's fields and goNext; both outcomes end
     * in goNext, so the app goes on whether or not the service answered.
     */
    class response_adskey extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String s = new String(responseBody);
            try {
                // Gson maps the JSON body onto webservide_adskey; a malformed body throws and
                // lands in the catch below.
                webservide_adskey obj = new Gson().fromJson(s, webservide_adskey.class);
                Ads_Ids ads_ids = new Ads_Ids();
                ads_ids.ADs_IDs_set(VCall_Splash.this, obj);
                // Must be set before goNext, because LoadADMOBIntertistialAds reads the
                // interstitial id from these preferences.
                sharedPreferences = getSharedPreferences("ads_data", MODE_PRIVATE);
                goNext();
            } catch (Exception e) {
                // A reply that cannot be read or stored goes on with the built-in list.
                onFailure(statusCode, headers, responseBody, e);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            // The error is logged through string concatenation, so a null error prints as text
            // instead of throwing.
            Log.e("Fail", "" + error);
            // Fallback ad ids used when the key service cannot be reached
            ArrayList<webservide_adskeystatic> adskeys = new ArrayList<>();
            adskeys.add(new webservide_adskeystatic("AdMob", "Banner", "YOUR_ADMOB_BANNER_ID", "0"));
            adskeys.add(new webservide_adskeystatic("AdMob", "Interstitial", "YOUR_ADMOB_INTERSTITIAL_ID", "0"));
            adskeys.add(new webservide_adskeystatic("AdMob", "Native Banner", "YOUR_ADMOB_NATIVE_BANNER_ID", "0"));
            adskeys.add(new webservide_adskeystatic("AdMob", "App ID", "YOUR_ADMOB_APP_ID", "0"));

            Ads_Ids ads_ids = new Ads_Ids();
            // The built-in list goes through the static variant of the setter; the same preference
            // setup and goNext follow as on success.
            ads_ids.ADs_IDs_set_static(VCall_Splash.this, adskeys);
            sharedPreferences = getSharedPreferences("ads_data", MODE_PRIVATE);
            goNext();
        }
    }

    public void goNext() {

        // All three interstitials start loading now, which gives them the five-second delay below
        // to finish before one is asked for.
        LoadFBIntertistialAds();
        LoadADMOBIntertistialAds();
        LoadUnityAds();

        // A Handler bound to the calling thread's looper runs the navigation once, 5000 ms after
        // goNext.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A splash the user has already left opens nothing.
                if (isDestroyed()) {
                    return;
                }

                // The "Loging" flag picks the destination: true opens the trending screen, false
                // opens the sign-in screen.
                boolean userlogin = Preference.getBoolean(VCall_Splash.this, "Loging");

                if (userlogin) {
                    // FB_Ads receives the target class and this listener; the listener only logs,
                    // and it finishes the splash on dismissal, on load failure, or when no ad is
                    // available.
                    new FB_Ads().ShowIntertistialAdsWithoutElse(VCall_Splash.this, VCall_TreandingApp.class, new FB_Ads.OnIntertistialAdsListner() {
                        @Override
                        public void onAdsDismissed() {
                            Log.w(TAG, "Interstitial ad dismissed.");
                            finish();
                        }

                        @Override
                        public void onAdsLoaded() {
                            Log.w(TAG, "Interstitial ad displayed.");

                        }

                        @Override
                        public void onAdsFailedToLoad(int i) {
                            Log.e(TAG, "Interstitial ad failed to load: " + i);
                            finish();
                        }

                        @Override
                        public void onAllEmpty() {
                            Log.e(TAG, "Interstitial ad failed to load!");
                            finish();
                        }

                        @Override
                        public void onAdClicked() {
                            Log.w(TAG, "Interstitial ad clicked!");
                        }

                        @Override
                        public void onLoggingImpression() {
                            Log.w(TAG, "Interstitial ad impression logged!");
                        }
                    });
                } else {
                    // Same listener as above; only the target screen differs.
                    new FB_Ads().ShowIntertistialAdsWithoutElse(VCall_Splash.this, VCall_Signin.class, new FB_Ads.OnIntertistialAdsListner() {
                        @Override
                        public void onAdsDismissed() {
                            Log.w(TAG, "Interstitial ad dismissed.");
                            finish();
                        }

                        @Override
                        public void onAdsLoaded() {
                            Log.w(TAG, "Interstitial ad displayed.");
                        }

                        @Override
                        public void onAdsFailedToLoad(int i) {
                            Log.e(TAG, "Interstitial ad failed to load: " + i);
                            finish();
                        }

                        @Override
                        public void onAllEmpty() {
                            Log.e(TAG, "Interstitial ad failed to load!");
                            finish();
                        }

                        @Override
                        public void onAdClicked() {
                            Log.w(TAG, "Interstitial ad clicked!");
                        }

                        @Override
                        public void onLoggingImpression() {
                            Log.w(TAG, "Interstitial ad impression logged!");
                        }
                    });
                }
            }
        }, 5000);

    }

    public void LoadFBIntertistialAds() {
        // The Facebook interstitial uses a placement id from string resources, not one from the
        // key service reply.
        FBinterstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_app_Interstitial));
        FBinterstitialAd.loadAd(FBinterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        }).build());
    }


    public void LoadADMOBIntertistialAds() {
        // The id comes from the ads_data preferences; when the key is absent, the empty default is
        // passed as the unit id.
        String AM_INTERSTITIAL_ID = sharedPreferences.getString("AM_INTERSTITIAL_ID", "");
        ADMOBInterstitialAd = new InterstitialAd(this);
        ADMOBInterstitialAd.setAdUnitId(AM_INTERSTITIAL_ID);
        AdRequest adRequest = new AdRequest.Builder().build();
        ADMOBInterstitialAd.loadAd(adRequest);
        ADMOBInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e(TAG, "AdmobInterstitial ad failed to load: " + i);
            }

            @Override
            public void onAdOpened() {
                Log.e(TAG, "AdmobInterstitial ad displayed.");
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                // Reloading on close keeps a fresh ad in the static field for the next show.
                ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                Log.e(TAG, "AdmobInterstitial ad dismissed.");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.d(TAG, "AdmobInterstitial ad impression logged!");
            }
        });
    }

    public void LoadUnityAds() {
        // Loads the interstitial placement named in string resources; relies on the initialize
        // call in onCreate.
        UnityAds.load(getString(R.string.intersitialAd));
    }


}
