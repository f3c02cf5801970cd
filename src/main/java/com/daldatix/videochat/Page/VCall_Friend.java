/*
 * Fetches the current profile's friends from the server and shows them in a two-column grid, with
 * banner ads at two spots and tab buttons to other screens. onCreate reads the ad preferences,
 * starts both banner loads, binds the views and then issues the friend request. The request's
 * success handler turns each accepted entry into a Friend_Modal, collects them in friendList and
 * hands that list to a new adapter, or shows the empty-state view. The first banner tries AdMob,
 * then a Facebook native banner, then a Unity banner; the second tries AdMob only. Each tab button
 * and the back view go through FB_Ads.ShowIntertistialAds with the target activity class.
 */
package com.daldatix.videochat.Page;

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
import com.daldatix.videochat.Adpater_VCall.VCall_Adp_Friend;
import com.daldatix.videochat.App_Modal.Friend_Modal;
import com.daldatix.videochat.R;
import com.daldatix.videochat.VCall_Advertise.FB_Ads;
import com.daldatix.videochat.VCall_Api_Response.VCall_Friend_Response;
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

public class VCall_Friend extends AppCompatActivity {
    /**
     * Grid of friends; its layout manager and adapter are only set once the server response
     * arrives, so it stays empty until then.
     */
    RecyclerView frndList;
    LinearLayout btnHome, btnProfile, btnHistory, btnChat;
    AsyncHttpClient asyncHttpClient;
    /**
     * Filled in the success callback of getDetails and passed by reference to the adapter, so the
     * adapter shows exactly what was added here.
     */
    ArrayList<Friend_Modal> friendList = new ArrayList<>();
    RelativeLayout noData;
    /**
     * Created in Load250NativeBanner and only attached to the screen from its onAdLoaded callback.
     */
    public AdView admob_banner250;
    /**
     * Set only when the Facebook fallback ad loads and is the same object the local request
     * created.
     */
    private NativeBannerAd nativeBannerAd;
    private RelativeLayout adView;
    /**
     * Preferences file "ads_data"; it is read for the AdMob unit id, so it must be assigned before
     * either banner load starts.
     */
    SharedPreferences sharedPreferences;
    public static String TAG = "msg";

    /**
     * banner_250 receives the ad view itself, while banner is the surrounding block made visible
     * when an ad loads.
     */
    RelativeLayout banner_250, banner;
    RelativeLayout banner_2501, banner1;
    public AdView admob_banner2501;
    private NativeBannerAd nativeBannerAd1;
    private LinearLayout adView1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vcall_friend);

        // Must come before the two Load calls below, which read AM_BANNER_ID from it; a missing
        // key gives an empty unit id.
        sharedPreferences = getSharedPreferences("ads_data", MODE_PRIVATE);

        banner_250 = findViewById(R.id.banner_250);
        banner = findViewById(R.id.banner);
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        // Starts the AdMob → Facebook → Unity chain for the first ad spot.
        Load250NativeBanner(banner_250, nativeAdLayout);

        banner_2501 = findViewById(R.id.banner_2501);
        banner1 = findViewById(R.id.banner1);
        NativeAdLayout nativeAdLayout1 = findViewById(R.id.native_banner_ad_container1);
        // Starts an AdMob-only load for the second ad spot.
        Load250NativeBanner1(banner_2501, nativeAdLayout);

        // Must run before the listeners below, because btnHome and the other tab fields stay null
        // until findControls assigns them; the request callback also needs frndList and noData.
        findControls();
        getDetails();

        // The back view routes to VCall_Main through FB_Ads; every listener callback is empty, so
        // this screen does nothing itself on any ad outcome.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FB_Ads fb_ads = new FB_Ads();
                fb_ads.ShowIntertistialAds(VCall_Friend.this, VCall_Main.class, new FB_Ads.OnIntertistialAdsListner() {
                    @Override
                    public void onAdsLoaded() {
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onLoggingImpression() {
                    }

                    @Override
                    public void onAdsFailedToLoad(int i) {
                    }

                    @Override
                    public void onAdsDismissed() {
                    }

                    @Override
                    public void onAllEmpty() {
                    }
                });
            }
        });

        // Each tab passes its target screen to showAds, which leaves the switch to FB_Ads.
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
        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds(VCall_History.class);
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
     * Binds the list, the four tab buttons and the empty-state view from the vcall_friend layout.
     */
    private void findControls() {
        frndList = findViewById(R.id.frndList);
        btnHome = findViewById(R.id.btnHome);
        btnProfile = findViewById(R.id.btnProfile);
        btnHistory = findViewById(R.id.btnHistory);
        btnChat = findViewById(R.id.btnChat);
        noData = findViewById(R.id.noData);
    }

    /**
     * Shows the loader, drops any earlier request from this screen, posts a JSON body with the
     * stored profile id, limit and offset, and fills the grid from the reply.
     */
    private void getDetails() {
        CommonClass.showLoader(VCall_Friend.this);
        // Null on the first call; on a later call the old client's requests tied to this context
        // are cancelled, with interruption allowed, before a new client replaces it.
        if (asyncHttpClient != null)
            asyncHttpClient.cancelRequests(this, true);

        asyncHttpClient = new AsyncHttpClient();
        JSONObject obj = new JSONObject();
        try {
            // Profile id comes from the value stored under "ProfileId".
            obj.put("profileid", Preference.getInt(this, "ProfileId"));
            // One page only: up to 1000 entries from offset 0; no further pages are requested.
            obj.put("limit", 1000);
            obj.put("offset", 0);

            StringEntity se = null;
            try {
                // The StringEntity constructor declares UnsupportedEncodingException, which is why
                // this sits in its own try; if it throws, post is never called.
                se = new StringEntity(obj.toString());
                // Body is sent as application/json; the handler is built on the UI thread, so its
                // callbacks run there and may touch views directly.
                asyncHttpClient.post(VCall_Friend.this, CommonClass.serverUrl("https://api.example:9002/follower/GetFriends"), se, "application/json", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        // Decodes the reply with the platform default charset before handing it to
                        // Gson.
                        String data = new String(bytes);
                        try {
                            // If the reply lacks a data array, response.data is null and the loop
                            // below throws NullPointerException, handled by the first catch.
                            VCall_Friend_Response response = new Gson().fromJson(data, VCall_Friend_Response.class);

                            for (VCall_Friend_Response.Datum l : response.data) {
                                // Only friendstatus 0 or 1 is kept; for entries with statuses 0, 2
                                // and 1 the grid gets two cards.
                                if (l.friendstatus == 0 || l.friendstatus == 1) {
                                    // Fields joined with "" become strings, so a null value
                                    // becomes the text "null". An entry with an empty picture
                                    // list gets "", which the row shows as the demo picture.
                                    Friend_Modal friend_modal = new Friend_Modal(l.profileid, l.deviceid, l.gender, l.dob, l.location, l.age + "", l.mobile, l.facebookid + "", l.email + "", l.nickname, l.name, l.profilepics.isEmpty() ? "" : l.profilepics.get(0).profilepic + "", l.usertype, l.about + "", l.referencecode + "", l.status, l.vipstatus + "", l.friendstatus, l.totalStar, l.sprofileid, l.rprofileid);
                                    friendList.add(friend_modal);
                                }
                            }

                            // Two cards per row.
                            GridLayoutManager manager = new GridLayoutManager(VCall_Friend.this, 2);
                            frndList.setLayoutManager(manager);
                            // A new adapter is built on each successful reply, over the same
                            // friendList.
                            VCall_Adp_Friend adp_friend = new VCall_Adp_Friend(VCall_Friend.this, friendList);
                            frndList.setAdapter(adp_friend);
                            // noData is made visible here and in the catches below; with at least
                            // one friend it keeps its layout visibility.
                            if (friendList.size() > 0) {
                            } else {
                                noData.setVisibility(View.VISIBLE);
                            }
                            // Every path through onSuccess, including each catch, dismisses the
                            // loader, so it never stays on after a reply.
                            CommonClass.dismissLoader();

                        } catch (NullPointerException e) {
                            // Covers null data, a null profilepics list or other null fields
                            // reached while building rows; the empty-state view is shown.
                            e.printStackTrace();
                            noData.setVisibility(View.VISIBLE);
                            CommonClass.dismissLoader();
                        } catch (JsonSyntaxException e) {
                            // Reply text that is not valid JSON for VCall_Friend_Response lands
                            // here.
                            e.printStackTrace();
                            noData.setVisibility(View.VISIBLE);
                            CommonClass.dismissLoader();
                        } catch (Exception e) {
                            // Any other failure also shows the empty state, without printing a
                            // trace.
                            noData.setVisibility(View.VISIBLE);
                            CommonClass.dismissLoader();
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        // When the reply has no body, bytes is null and new String throws; the
                        // catch still dismisses the loader. A failed request does not show noData.
                        try {
                            Log.e("Error", new String(bytes));
                            CommonClass.dismissLoader();
                        } catch (Exception e) {
                            // no response body
                            CommonClass.dismissLoader();
                        }
                    }
                });
            } catch (UnsupportedEncodingException e) {
                // Encoding failure: no request goes out.
                e.printStackTrace();
            }

        } catch (JSONException e) {
            // Thrown by JSONObject.put; the request is not sent in that case.
            e.printStackTrace();
        }

    }

    /**
     * Shared by the four tab buttons: FB_Ads receives this screen and the target class, and every
     * listener callback here is empty.
     */
    public void showAds(Class activityClass) {

        FB_Ads fb_ads = new FB_Ads();

        fb_ads.ShowIntertistialAds(VCall_Friend.this, activityClass, new FB_Ads.OnIntertistialAdsListner() {
            @Override
            public void onAdsLoaded() {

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
            public void onAllEmpty() {

            }

            @Override
            public void onLoggingImpression() {

            }
        });
    }

    /**
     * Ad waterfall for the first spot: an AdMob banner is requested; on failure a Facebook native
     * banner is tried, and if that errors a Unity banner is loaded into banner_250.
     */
    private void Load250NativeBanner(RelativeLayout container_250, NativeAdLayout native_250) {
        // Empty string when no unit id has been saved.
        String AM_BANNER_ID = sharedPreferences.getString("AM_BANNER_ID", "");

        admob_banner250 = new AdView(this);
        // Uses the standard AdSize.BANNER size.
        admob_banner250.setAdSize(AdSize.BANNER);
        admob_banner250.setAdUnitId(AM_BANNER_ID);

        AdRequest adRequest = new AdRequest.Builder().build();

        admob_banner250.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Any exception while showing the ad is swallowed, so a view error cannot crash
                // the screen.
                try {
                    banner.setVisibility(View.VISIBLE);
                    // Clearing first keeps a repeat onAdLoaded from stacking a second copy of the
                    // same view.
                    container_250.removeAllViews();
                    container_250.addView(admob_banner250);
                } catch (Exception e) {
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

                // AdMob failed: fall back to a Facebook native banner, then to Unity
                final NativeBannerAd nativeBannerAd = new NativeBannerAd(VCall_Friend.this, getString(R.string.fb_app_Native_Banner));
                // This local NativeBannerAd shadows the field and uses the Facebook placement id
                // from resources; the field is only updated once this ad loads.
                nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(new NativeAdListener() {
                            @Override
                            public void onMediaDownloaded(Ad ad) {
                                // Native ad finished downloading all assets
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                Log.w(TAG, "Fb 250 Failed To Load " + adError.getErrorMessage());
                                // Any existing Unity banner is destroyed before a new one is
                                // requested.
                                UnityBanners.destroy();

                                UnityBanners.loadBanner(VCall_Friend.this, getString(R.string.banner));
                                UnityBanners.setBannerListener(new IUnityBannerListener() {
                                    @Override
                                    public void onUnityBannerLoaded(String s, View view) {
                                        // Replaces whatever banner_250 holds with the Unity banner
                                        // view.
                                        banner_250.removeAllViews();
                                        banner_250.addView(view);
                                    }

                                    @Override
                                    public void onUnityBannerUnloaded(String s) {
                                    }

                                    @Override
                                    public void onUnityBannerShow(String s) {
                                    }

                                    @Override
                                    public void onUnityBannerClick(String s) {
                                    }

                                    @Override
                                    public void onUnityBannerHide(String s) {
                                    }

                                    @Override
                                    public void onUnityBannerError(String s) {
                                    }
                                });
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Ignores callbacks for any ad other than the one this request
                                // created.
                                if (nativeBannerAd == null || nativeBannerAd != ad) {
                                    return;
                                }
                                // Inflate Native Banner Ad into Container
                                banner.setVisibility(View.VISIBLE);
                                // Keeps a reference to the loaded ad in the field so the activity
                                // holds on to it.
                                VCall_Friend.this.nativeBannerAd = nativeBannerAd;
                                // Builds the native banner UI into the NativeAdLayout passed from
                                // onCreate.
                                inflateNativeBannerAd(nativeBannerAd, native_250);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // Native ad clicked
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // Native ad impression
                            }
                        }).build());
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
     * Second ad spot: AdMob only; on failure nothing else is tried and banner1 keeps its layout
     * visibility.
     */
    private void Load250NativeBanner1(RelativeLayout container_2501, NativeAdLayout native_banner_fb) {
        String AM_BANNER_ID = sharedPreferences.getString("AM_BANNER_ID", "");

        admob_banner2501 = new AdView(this);
        admob_banner2501.setAdSize(AdSize.BANNER);
        admob_banner2501.setAdUnitId(AM_BANNER_ID);

        AdRequest adRequest = new AdRequest.Builder().build();

        admob_banner2501.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    // Shows the wrapper block and then places the loaded AdMob view in
                    // banner_2501, with any exception swallowed as in the first spot.
                    banner1.setVisibility(View.VISIBLE);
                    container_2501.removeAllViews();
                    container_2501.addView(admob_banner2501);
                } catch (Exception e) {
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
     * Inflates native_banner_ad_layout into the given container, fills it from the ad's metadata
     * and registers it so the ad SDK handles clicks and impressions.
     */
    private void inflateNativeBannerAd(final NativeBannerAd nativeBannerAd, NativeAdLayout nativeAdLayout) {

        // Unregister last ad
        nativeBannerAd.unregisterView();
        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView = (RelativeLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);

        // Inflated with attachToRoot false, so the view is added here explicitly.
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The AdOptionsView is built from the ad and container and placed first in
        // ad_choices_container after clearing it.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);


        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        // Set the Text.

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The whole adView is registered with the icon as media view; only the title and
        // call-to-action button are clickable.
        nativeBannerAd.registerViewForInteraction(
                adView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onBackPressed() {
        // Instead of the default back behaviour, opens VCall_Main and finishes, so this screen is
        // not kept on the back stack.
        Intent i = new Intent(VCall_Friend.this, VCall_Main.class);
        startActivity(i);
        finish();
    }

}
