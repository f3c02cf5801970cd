/*
 * Shows a list of apps fetched from a server, plus a banner slot filled by a fallback chain: an
 * AdMob banner first, a Facebook native banner if that fails, and a Unity banner if both fail. The
 * AdMob unit id is read from the ads_data preferences and is empty when missing. The start button
 * and the back button both go through FB_Ads, which is handed the next screen class, VCall_Start
 * or VCall_Back. The app-list request runs asynchronously and fills the RecyclerView only when the
 * reply parses.
 */
package com.daldatix.videochat.Page;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.daldatix.videochat.Adpater_VCall.AppList_Adapter;
import com.daldatix.videochat.App_Modal.splashmodelclass;
import com.daldatix.videochat.R;
import com.daldatix.videochat.VCall_Suppoter.CommonClass;
import com.daldatix.videochat.VCall_Advertise.Admob_Ads;
import com.daldatix.videochat.VCall_Advertise.FB_Ads;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class VCall_TreandingApp extends AppCompatActivity {

    TextView btnStart;
    /**
     * banner is the outer container, made visible when the AdMob or Facebook banner loads;
     * banner_250 receives the AdMob or Unity view.
     */
    RelativeLayout banner, native_ADmobAds_Layout;
    public static String TAG = "msg";
    private RelativeLayout adView;
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    /**
     * Holds the Facebook native banner once it has loaded, keeping the ad object referenced while
     * it is shown.
     */
    private NativeBannerAd nativeBannerAd;
    UnifiedNativeAd AdmobNativeAd;
    private Admob_Ads preLoadAds;
    RecyclerView app_list;


    private AsyncHttpClient asyncHttpClient;
    public AdView admob_banner250;
    RelativeLayout banner_250;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vcall_treanding_app);

        // Must be read before Load250NativeBanner, which takes the AdMob banner id from it.
        sharedPreferences = getSharedPreferences("ads_data", MODE_PRIVATE);
        app_list = findViewById(R.id.app_list);
        btnStart = findViewById(R.id.btnStart);
        banner_250 = findViewById(R.id.banner_250);
        banner = findViewById(R.id.banner);

        NativeAdLayout nativeBannerContainer = findViewById(R.id.native_banner_ad_container);
        // banner_250 hosts the AdMob or Unity view; the native container hosts the Facebook
        // fallback.
        Load250NativeBanner(banner_250, nativeBannerContainer);

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next screen is reached through FB_Ads rather than a direct startActivity.
                showAds(VCall_Start.class);
            }
        });

        callApiForApplist();
    }

    private void callApiForApplist() {
        // Cancels requests tied to this context from an earlier call before the client is
        // replaced.
        if (asyncHttpClient != null)
            asyncHttpClient.cancelRequests(this, true);

        asyncHttpClient = new AsyncHttpClient();
        // Posted with no form parameters; WebResposeClass handles both outcomes.
        asyncHttpClient.post(CommonClass.serverUrl("https://adhost.example/admin/api_appdetail1.php"), null, new VCall_TreandingApp.WebResposeClass());

    }

    public void showAds(final Class cls) {
        // Every callback here is empty, so this screen reacts to none of the ad events and leaves
        // the whole flow around the ad to FB_Ads.
        new FB_Ads().ShowIntertistialAds(this, cls, new FB_Ads.OnIntertistialAdsListner() {
            @Override
            public void onAdsDismissed() {

            }

            @Override
            public void onAdsLoaded() {

            }

            @Override
            public void onAdsFailedToLoad(int i) {

            }

            @Override
            public void onAllEmpty() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onLoggingImpression() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not simply close this screen; it goes through the ad flow to VCall_Back.
        showAds(VCall_Back.class);
    }

    private void Load250NativeBanner(RelativeLayout mAdView, NativeAdLayout native_banner_ad_container) {
        // A missing key gives an empty unit id.
        String AM_BANNER_ID = sharedPreferences.getString("AM_BANNER_ID", "");

        admob_banner250 = new AdView(VCall_TreandingApp.this);
        admob_banner250.setAdSize(AdSize.BANNER);
        admob_banner250.setAdUnitId(AM_BANNER_ID);
        AdRequest adRequest = new AdRequest.Builder().build();
        admob_banner250.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    // On load, the outer container is shown and the AdMob view replaces anything
                    // already in the slot; any exception while attaching is caught and ignored.
                    banner.setVisibility(View.VISIBLE);
                    mAdView.removeAllViews();
                    mAdView.addView(admob_banner250);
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
                final NativeBannerAd nativeBannerAd = new NativeBannerAd(VCall_TreandingApp.this, getString(R.string.fb_app_Native_Banner));
                nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.w("msg", "Fb 250 Failed To Load " + adError.getErrorMessage());
                        // Any earlier Unity banner is destroyed before a new one loads, and the
                        // listener puts the loaded view into banner_250, replacing its contents.
                        UnityBanners.destroy();
                        UnityBanners.loadBanner(VCall_TreandingApp.this, getString(R.string.banner));

                        UnityBanners.setBannerListener(new IUnityBannerListener() {
                            @Override
                            public void onUnityBannerLoaded(String s, View view) {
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
                        // Ignores callbacks for any ad other than the one loaded here.
                        if (nativeBannerAd == null || nativeBannerAd != ad) {
                            return;
                        }
                        banner.setVisibility(View.VISIBLE);
                        // Stored in the activity field, which the local of the same name shadows
                        // inside this listener.
                        VCall_TreandingApp.this.nativeBannerAd = nativeBannerAd;
                        inflateNativeBannerAd(nativeBannerAd, native_banner_ad_container);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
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

    private void inflateNativeBannerAd(final NativeBannerAd nativeBannerAd, NativeAdLayout native_banner_ad_container) {
        // Clears views registered earlier for this ad before new ones are registered below.
        nativeBannerAd.unregisterView();

        // Inflated with attachToRoot false and added by hand on the next line, so the returned
        // view is the RelativeLayout root.
        adView = (RelativeLayout) LayoutInflater.from(VCall_TreandingApp.this).inflate(R.layout.native_banner_ad_layout, native_banner_ad_container, false);
        native_banner_ad_container.addView(adView);
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The AdChoices container is cleared and then given this view at index 0, so repeated
        // inflation does not stack copies.
        AdOptionsView adOptionsView = new AdOptionsView(VCall_TreandingApp.this, nativeBannerAd, native_banner_ad_container);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        com.facebook.ads.MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button respond to taps; the icon view is passed as
        // the ad icon.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    public class WebResposeClass extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            try {

                String s = new String(responseBody);
                Log.e("APPLIST", " " + s);


                // Gson maps the body onto splashmodelclass; a malformed body or a null
                // appdetailData throws and is caught below, leaving the list empty.
                splashmodelclass obj = new Gson().fromJson(s, splashmodelclass.class);

                // A span count of 1 lays the apps out as a single column.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(VCall_TreandingApp.this, 1);
                app_list.setLayoutManager(gridLayoutManager);
                // The adapter receives the list together with its size as the item count.
                AppList_Adapter appList_adapter = new AppList_Adapter(VCall_TreandingApp.this, obj.appdetailData, obj.appdetailData.size());
                app_list.setAdapter(appList_adapter);

            } catch (Exception e) {
                Log.d("opopopopopo", "" + e);
            }


        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // A failed request is only logged, and the list stays empty.
            Log.d("opopopopopo", "Failed");

        }
    }

}
