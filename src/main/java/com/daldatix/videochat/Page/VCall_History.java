/*
 * Shows the signed-in profile's video call history in a two-column grid, with two banner ad slots
 * and navigation that goes through an interstitial ad. onCreate starts both ad slots, binds the
 * views, then posts the stored profile id to the history endpoint. The Gson-parsed reply feeds the
 * grid adapter, and an empty or unreadable reply shows the noData view instead. The first slot
 * tries an AdMob banner, then an Audience Network native banner if that fails, then a Unity banner
 * if that also fails. The second slot uses AdMob alone.
 */
package com.daldatix.videochat.Page;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.daldatix.videochat.Adpater_VCall.VCall_Adp_Past;
import com.daldatix.videochat.R;
import com.daldatix.videochat.VCall_Advertise.FB_Ads;
import com.daldatix.videochat.VCall_Api_Response.VCall_VideoCallHistory;
import com.daldatix.videochat.VCall_Suppoter.CommonClass;
import com.daldatix.videochat.VCall_Suppoter.Preference;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VCall_History extends AppCompatActivity {

    LinearLayout btnHome, btnFriends, btnChat, btnProfile;
    RecyclerView historyList;
    /**
     * banner and banner1 are the wrappers made visible when an ad arrives, while banner_250 and
     * banner_2501 are the containers that receive the ad view itself.
     */
    RelativeLayout noData, banner, banner_250, banner_2501, banner1;
    public static String TAG = "msg";
    /**
     * The field is set only once a native banner has loaded, so the ad object stays referenced for
     * as long as its view is shown.
     */
    private NativeBannerAd nativeBannerAd, nativeBannerAd1;
    /**
     * Root of the inflated native banner layout, rebuilt on each inflateNativeBannerAd call.
     */
    private RelativeLayout adView;
    private LinearLayout adView1;
    /**
     * Kept in a field so that a later getDetails call can cancel a request still in flight before
     * starting a new one.
     */
    AsyncHttpClient asyncHttpClient;

    /**
     * The "ads_data" store holds the ad unit ids that both banner loaders read.
     */
    SharedPreferences sharedPreferences;
    public AdView admob_banner250, admob_banner2501;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vcall_history);
        // Must be assigned before the two banner loaders below, because each reads AM_BANNER_ID
        // from it at once.
        sharedPreferences = getSharedPreferences("ads_data", Context.MODE_PRIVATE);

        banner_250 = findViewById(R.id.banner_250);
        banner = findViewById(R.id.banner);
        NativeAdLayout nativeBannerContainer = findViewById(R.id.native_banner_ad_container);
        // The native container is passed along so the fallback native banner has somewhere to be
        // inflated if AdMob fails.
        Load250NativeBanner(banner_250, nativeBannerContainer);

        banner_2501 = findViewById(R.id.banner_2501);
        banner1 = findViewById(R.id.banner1);
        NativeAdLayout nativeBannerContainer1 = findViewById(R.id.native_banner_ad_container1);
        Load250NativeBanner1(banner_2501, nativeBannerContainer1);

        // findControls has to run before getDetails, because the response callbacks write to
        // historyList and noData. It also has to run before the button listeners further down,
        // which read its fields. A thrown exception is only printed and onCreate carries on.
        try {
            findControls();
            getDetails();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes VCall_Main.class as the destination. Every listener callback is empty, so
                // this screen does nothing of its own after the ad.
                new FB_Ads().ShowIntertistialAds(VCall_History.this, VCall_Main.class, new FB_Ads.OnIntertistialAdsListner() {
                    @Override
                    public void onAdsLoaded() {

                    }

                    @Override
                    public void onLoggingImpression() {

                    }

                    @Override
                    public void onAdsDismissed() {


                    }

                    @Override
                    public void onAdsFailedToLoad(int errorCode) {

                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAllEmpty() {

                    }
                });
            }
        });

        // Each bottom-bar button routes through showAds with its own target screen class.
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds(VCall_Main.class);
            }
        });

        btnProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds(VCall_Profile.class);
            }
        });

        btnFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds(VCall_Friend.class);
            }
        });

        btnChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds(VCall_Chat.class);
            }
        });
    }

    /**
     * Shows the loader, posts the JSON body {"profileid": id} and fills the grid from the reply.
     * Every path inside the response handler dismisses the loader, so a reply of any kind clears
     * it.
     */
    private void getDetails() {
        CommonClass.showLoader(this);
        if (asyncHttpClient != null) {
            // The true flag allows requests already running for this Context to be interrupted,
            // not just queued ones.
            asyncHttpClient.cancelRequests(this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        JSONObject jsonParams = new JSONObject();
        try {
            // For a stored ProfileId of 42, the body sent is {"profileid":42}.
            jsonParams.put("profileid", Preference.getInt(this, "ProfileId"));
            StringEntity entity = null;
            try {
                // The StringEntity constructor declares UnsupportedEncodingException, which is why
                // it sits in its own inner try.
                entity = new StringEntity(jsonParams.toString());
                // AsyncHttpClient delivers these callbacks on the looper of the calling thread,
                // here the main thread, so the handler can touch views directly.
                asyncHttpClient.post(this, CommonClass.serverUrl("https://api.example:9002/call/GetAllVideoCallHistory"), entity, "application/json", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String responseData = new String(responseBody);
                        try {
                            VCall_VideoCallHistory callHistory = new Gson().fromJson(responseData, VCall_VideoCallHistory.class);
                            // When success is false, the grid and noData are left as they were and
                            // only the loader is dismissed.
                            if (callHistory.success) {
                                VCall_Adp_Past past = new VCall_Adp_Past(VCall_History.this, callHistory.data);
                                // A span count of 2 lays items out in pairs. For example, 5 calls
                                // make 3 rows, and the last row holds one item.
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(VCall_History.this, 2);
                                historyList.setLayoutManager(gridLayoutManager);
                                historyList.setAdapter(past);
                                // noData is made visible here and in the catches, never hidden
                                // again, so a reload that finds rows would leave it showing.
                                if (callHistory.data.size() <= 0) {
                                    noData.setVisibility(View.VISIBLE);
                                }
                            }
                            CommonClass.dismissLoader();
                        } catch (NullPointerException e) {
                            // An empty body parses to null: shown as an empty history too.
                            noData.setVisibility(View.VISIBLE);
                            CommonClass.dismissLoader();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            noData.setVisibility(View.VISIBLE);
                            CommonClass.dismissLoader();
                        } catch (Exception e) {
                            CommonClass.dismissLoader();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        try {
                            // On a network failure responseBody can be null, and new String(null)
                            // throws. The catch below still dismisses the loader.
                            Log.e("Error", new String(responseBody));
                            CommonClass.dismissLoader();
                        } catch (Exception exception) {
                            CommonClass.dismissLoader();
                        }
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Binds the views that the click listeners and the history response use. Each id must exist in
     * vcall_history.
     */
    private void findControls() {
        historyList = findViewById(R.id.historyList);
        btnHome = findViewById(R.id.btnHome);
        btnFriends = findViewById(R.id.btnFriends);
        btnChat = findViewById(R.id.btnChat);
        btnProfile = findViewById(R.id.btnProfile);
        noData = findViewById(R.id.noData);
    }

    /**
     * Hands the destination screen class to the interstitial helper. All callbacks are empty, so
     * this activity takes no action of its own around the ad.
     */
    public void showAds(Class activityClass) {
        new FB_Ads().ShowIntertistialAds(VCall_History.this, activityClass, new FB_Ads.OnIntertistialAdsListner() {
            @Override
            public void onAdsLoaded() {
            }

            @Override
            public void onLoggingImpression() {
            }

            @Override
            public void onAdsDismissed() {
            }

            @Override
            public void onAdsFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAllEmpty() {
            }
        });
    }

    /**
     * Unlike the back arrow, this shows no interstitial. It starts VCall_Main directly and
     * finishes this activity, so it is not left on the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, VCall_Main.class);
        startActivity(intent);
        finish();
    }

    /**
     * Second slot loads an AdMob banner only, with no fallback. banner_2501 is the container the
     * ad view goes into, and banner1 is the wrapper made visible.
     */
    private void Load250NativeBanner1(RelativeLayout banner_2501, NativeAdLayout nativeBannerContainer) {

        // If the key is missing, the ad unit id is the empty default.
        String adId = sharedPreferences.getString("AM_BANNER_ID", "");
        admob_banner2501 = new AdView(this);
        admob_banner2501.setAdSize(AdSize.BANNER);
        admob_banner2501.setAdUnitId(adId);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Only a successful load changes the UI. A failure here does nothing, so banner1 keeps
        // whatever visibility the layout gives it.
        admob_banner2501.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    banner1.setVisibility(View.VISIBLE);
                    // Clearing the container first means a repeated load, such as a refresh,
                    // re-adds the same AdView without it already having a parent, which addView
                    // would reject.
                    banner_2501.removeAllViews();
                    banner_2501.addView(admob_banner2501);

                } catch (Exception ex) {

                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

            }

            @Override
            public void onAdClicked() {

                super.onAdClicked();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();

            }
        });

        admob_banner2501.loadAd(adRequest);
    }

    /**
     * Fills the first slot through a three-step chain: an AdMob banner first, an Audience Network
     * native banner when AdMob reports failure, and a Unity banner when the native banner reports
     * an error.
     */
    private void Load250NativeBanner(RelativeLayout banner_250, NativeAdLayout nativeBannerContainer) {

        String adId = sharedPreferences.getString("AM_BANNER_ID", "");
        admob_banner250 = new AdView(this);
        admob_banner250.setAdSize(AdSize.BANNER);
        admob_banner250.setAdUnitId(adId);
        AdRequest adRequest = new AdRequest.Builder().build();
        admob_banner250.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    banner.setVisibility(View.VISIBLE);
                    banner_250.removeAllViews();
                    banner_250.addView(admob_banner250);

                } catch (Exception ex) {

                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // This local variable shadows the field of the same name. The listener below
                // captures the local one and copies it into the field only once it has loaded.
                NativeBannerAd nativeBannerAd = new NativeBannerAd(VCall_History.this, VCall_History.this.getString(R.string.fb_app_Native_Banner));
                NativeAdListener nativeAdListener = new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Native banner ad failed to load
                        Log.w(TAG, "Fb 250 Failed To Load " + adError.getErrorMessage());
                        // Any earlier Unity banner is destroyed before loading, so only one exists
                        // at a time.
                        UnityBanners.destroy();
                        UnityBanners.loadBanner(VCall_History.this, VCall_History.this.getString(R.string.banner));
                        UnityBanners.setBannerListener(new IUnityBannerListener() {
                            @Override
                            public void onUnityBannerLoaded(String s, View view) {
                                // The Unity view goes into banner_250, replacing anything placed
                                // there before.
                                VCall_History.this.banner_250.removeAllViews();
                                VCall_History.this.banner_250.addView(view);
                            }

                            @Override
                            public void onUnityBannerClick(String s) {

                            }

                            @Override
                            public void onUnityBannerError(String s) {

                            }

                            @Override
                            public void onUnityBannerHide(String s) {

                            }

                            @Override
                            public void onUnityBannerShow(String s) {

                            }

                            @Override
                            public void onUnityBannerUnloaded(String s) {

                            }
                        });
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Ignores callbacks for any ad object other than the one this listener was
                        // built for.
                        if (nativeBannerAd == null || nativeBannerAd != ad) {
                            return;
                        }
                        // Inflate Native Banner Ad into Container
                        banner.setVisibility(View.VISIBLE);
                        VCall_History.this.nativeBannerAd = nativeBannerAd;
                        // The native banner is inflated into nativeBannerContainer rather than
                        // banner_250, so its visibility depends on the banner wrapper made visible
                        // just above.
                        inflateNativeBannerAd(nativeBannerAd, nativeBannerContainer);

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Native banner ad clicked
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Native banner ad impression
                    }
                };

                // load the ad
                nativeBannerAd.loadAd(
                        nativeBannerAd.buildLoadAdConfig()
                                .withAdListener(nativeAdListener)
                                .build());

            }

            @Override
            public void onAdClicked() {

                super.onAdClicked();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();

            }
        });

        admob_banner250.loadAd(adRequest);
    }

    /**
     * Inflates the native banner layout into the container, adds the AdChoices view, fills in the
     * text fields, and registers the title and call-to-action button as click targets, with the
     * icon shown in a MediaView.
     */
    private void inflateNativeBannerAd(NativeBannerAd nativeBannerAd, NativeAdLayout nativeBannerAdContainer) {
        // Unregistering first releases any views tied to an earlier registration, so the fresh
        // layout can be registered below.
        nativeBannerAd.unregisterView();
        // The layout is inflated with attachToRoot set to false and added by hand on the next
        // line, so that adView holds the inflated root itself.
        adView = (RelativeLayout) LayoutInflater.from(VCall_History.this).inflate(R.layout.native_banner_ad_layout, nativeBannerAdContainer, false);
        nativeBannerAdContainer.addView(adView);

        AdOptionsView adOptionsView = new AdOptionsView(VCall_History.this, nativeBannerAd, nativeBannerAdContainer);
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // Emptied first so that the options view is the container's only child, placed at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the rest of the layout does not
        // shift when there is no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the button are clickable. The social-context and sponsored labels are
        // not registered.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                adView, nativeAdIconView, clickableViews);

    }
}
