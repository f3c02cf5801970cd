/*
 * Shows the signed-in profile's chat history as a one-column list, with banner ads around it and a
 * bottom navigation bar. onCreate binds the views, starts both banner loads and wires navigation,
 * then calls callApi. callApi posts the profile id and turns each returned entry into a Chat_Modal
 * for Msg_Adpater; an empty or unreadable reply reveals the noData view. The first banner slot
 * tries AdMob, then a Facebook native banner, then a Unity banner, while the second slot tries
 * AdMob only. Every navigation action, the back key included, goes through showAds with the target
 * screen class.
 */
package com.daldatix.videochat.Page;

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
import com.daldatix.videochat.Adpater_VCall.Msg_Adpater;
import com.daldatix.videochat.App_Modal.Chat_Modal;
import com.daldatix.videochat.R;
import com.daldatix.videochat.VCall_Advertise.FB_Ads;
import com.daldatix.videochat.VCall_Api_Response.VCall_GetAllChatHistory_Response;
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

public class VCall_Chat extends AppCompatActivity {

    /**
     * This is the one-column list that receives Msg_Adpater once the history reply arrives.
     */
    RecyclerView chatlist;
    ArrayList<Chat_Modal> tempchatData = new ArrayList<>();
    /**
     * Rows built from the reply. callApi appends to this list and nothing in this class clears it.
     */
    ArrayList<Chat_Modal> chatData = new ArrayList<>();
    private RelativeLayout adView;
    private LinearLayout adView1;
    RelativeLayout   banner_250,banner_2501;
    RelativeLayout noData,banner,banner1;
    /**
     * Holds the Facebook native banner after it loads, so the activity keeps a reference to the ad
     * it shows.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeBannerAd nativeBannerAd1;
    /**
     * These are fields so the AdMob load listeners can add the views once they are ready.
     */
    public AdView admob_banner250,admob_banner2501;

    SharedPreferences sharedPreferences;
    AsyncHttpClient asyncHttpClient;
    LinearLayout btnHome,btnFriends,btnHistory,btnProfile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vcall_chat);

        // This must be read before the banner loads below, because they take the AdMob unit id
        // from this store; a missing id comes back as an empty string.
        sharedPreferences = getSharedPreferences("ads_data", MODE_PRIVATE);

        chatlist = findViewById(R.id.chatlist);
        noData = findViewById(R.id.noData);
        btnHome = findViewById(R.id.btnHome);
        btnProfile = findViewById(R.id.btnProfile);
        btnHistory = findViewById(R.id.btnHistory);
        btnFriends = findViewById(R.id.btnFriends);

        banner_250 = findViewById(R.id.banner_250);
        banner = findViewById(R.id.banner);
        // In slot 1, banner_250 takes an AdMob or Unity view, nativeAdLayout takes the Facebook
        // native banner, and banner is the wrapper made visible when AdMob or Facebook loads.
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        Load250NativeBanner(this.banner_250,nativeAdLayout);


        // Slot 2 repeats the setup with its own container and wrapper, using AdMob only.
        banner_2501 = findViewById(R.id.banner_2501);
        banner1 = findViewById(R.id.banner1);
        NativeAdLayout nativeAdLayout1 = findViewById(R.id.native_banner_ad_container1);
        Load250NativeBanner1(this.banner_2501,nativeAdLayout);

        // The on-screen back control takes the same path as the system back key.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Each tab goes through the interstitial helper with its destination screen.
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
        btnFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds(VCall_Friend.class);
            }
        });

        // The fetch runs last, after the views exist, because the reply handler fills chatlist and
        // toggles noData.
        callApi();
    }

    /**
     * Posts a JSON body and, when the reply arrives, fills chatlist; the loader shown first stays
     * up until the response handler finishes. Any earlier request this client made for this
     * activity is cancelled before a fresh client replaces it.
     */
    private void callApi() {
        CommonClass.showLoader(VCall_Chat.this);
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(VCall_Chat.this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        JSONObject object = new JSONObject();
        try {
            // The request body has one field, profileid, read as an int from Preference under the
            // ProfileId key.
            object.put("profileid", Preference.getInt(VCall_Chat.this, "ProfileId"));
            final StringEntity strEntity;
            try {
                // StringEntity carries the JSON text. If its constructor throws
                // UnsupportedEncodingException, the inner catch only logs and no post is made.
                strEntity = new StringEntity(object.toString());
                asyncHttpClient.post(VCall_Chat.this, CommonClass.serverUrl("https://chat-api.example:9002/call/GetAllChatHistory"), strEntity, "application/json", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // Decodes the body with the platform default charset.
                        String addr = new String(responseBody);
                        try {
                            // Gson returns null for an empty body, and a reply without data leaves
                            // response.data null. Either case throws NullPointerException in the
                            // loop below and lands in the first catch, which shows noData.
                            VCall_GetAllChatHistory_Response response = new Gson().fromJson(addr, VCall_GetAllChatHistory_Response.class);
                            // i <= size-1 is the same bound as i < size. For example, zero entries
                            // give 0 <= -1, so the loop does not run.
                            for (int i = 0; i<= response.data.size()-1; i++){
                                // Concatenating with "" turns a null field into the text "null".
                                // Only the first profile picture is used; an empty profilepics
                                // list gives a null picture, which the row shows as the demo one.
                                chatData.add(new Chat_Modal("" + response.data.get(i).chatroomid,
                                        "" + response.data.get(i).roomcreatorprofileid,
                                        "" + response.data.get(i).roomjoinprofileid,
                                        "" + response.data.get(i).chatmessage,
                                        "" + response.data.get(i).chatdatetime,
                                        "" + response.data.get(i).name,
                                        "" + response.data.get(i).nickname,
                                        response.data.get(i).profilepics.isEmpty() ? null : "" + response.data.get(i).profilepics.get(0).profilepic,
                                        "" + response.data.get(i).unread,
                                        "" + response.data.get(i).status));
                            }
                            // The layout manager and adapter are set only after all rows are
                            // built, so the adapter starts with the full list.
                            GridLayoutManager mGridLayoutManager = new GridLayoutManager(VCall_Chat.this, 1);

                            chatlist.setLayoutManager(mGridLayoutManager);
                            Msg_Adpater msgAdapter = new Msg_Adpater(VCall_Chat.this, chatData);
                            chatlist.setAdapter(msgAdapter);
                            // The loader is dismissed here and in each catch below.
                            CommonClass.dismissLoader();
                            // Only an empty reply list reveals noData; when there are rows, this
                            // branch does nothing and noData keeps its layout state.
                            if (response.data.size() >0){
                            }else {
                                noData.setVisibility(View.VISIBLE);
                            }
                        } catch (NullPointerException e) {
                            // Each catch shows noData and dismisses the loader, so a malformed or
                            // partial reply ends on the empty-state view.
                            noData.setVisibility(View.VISIBLE);
                            CommonClass.dismissLoader();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            noData.setVisibility(View.VISIBLE);
                            CommonClass.dismissLoader();
                        } catch (Exception e) {
                            noData.setVisibility(View.VISIBLE);
                            CommonClass.dismissLoader();
                        }
                    }

                    // On an HTTP or network failure, the body can be null, which makes new String
                    // throw; the catch still dismisses the loader. noData is not shown on this
                    // path, so the list stays blank.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        try {
                            String addr = new String(responseBody);
                            Log.e("Error", addr);
                            CommonClass.dismissLoader();
                        } catch (Exception e) {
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
     * Hands the target activity class to FB_Ads.ShowIntertistialAds. Every listener callback here
     * is empty, so what follows, including any move to cls, rests on FB_Ads.
     */
    public void showAds(Class cls) {
        new FB_Ads().ShowIntertistialAds(VCall_Chat.this, cls, new FB_Ads.OnIntertistialAdsListner() {
            @Override
            public void onAllEmpty() {

            }

            @Override
            public void onAdsFailedToLoad(int code) {

            }

            @Override
            public void onAdsLoaded() {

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
        });
    }
    /**
     * Replaces the default back action. super is not called, so back does not finish this activity
     * by itself; it routes to VCall_Main through showAds.
     */
    @Override
    public void onBackPressed() {
        showAds(VCall_Main.class);
    }
    /**
     * Loads slot 1's AdMob banner with the unit id from ads_data. If AdMob fails, it requests a
     * Facebook native banner, and if that fails, a Unity banner; each is shown only if it loads.
     * banner_layout receives the AdMob view, while nativeAdLayout receives the Facebook one.
     */
    private void Load250NativeBanner(RelativeLayout banner_layout , NativeAdLayout nativeAdLayout) {
        String AM_BANNER_ID = sharedPreferences.getString("AM_BANNER_ID","");
        admob_banner250 = new AdView(VCall_Chat.this);
        admob_banner250.setAdSize(AdSize.BANNER);
        admob_banner250.setAdUnitId(AM_BANNER_ID);
        AdRequest adRequest = new AdRequest.Builder().build();
        admob_banner250.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Any exception while swapping views is ignored.
                try{
                    banner.setVisibility(View.VISIBLE);
                    // The container is cleared first because adding an AdView that already has a
                    // parent would throw, so a repeat load event replaces the view instead.
                    banner_layout.removeAllViews();
                    banner_layout.addView(admob_banner250);
                }catch (Exception e){

                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Fall back to a Facebook native banner, then to a Unity banner
                NativeBannerAd nativeBannerAd = new NativeBannerAd(VCall_Chat.this, getString(R.string.fb_app_Native_Banner));
                // The local nativeBannerAd shadows the field of the same name; the field is set
                // only when this ad loads.
                NativeAdListener nativeAdListener = new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.w("msg", "Fb 250 Failed To Load " + adError.getErrorMessage());
                        // Destroys any current Unity banner, then requests one for this activity
                        // with the banner placement string.
                        UnityBanners.destroy();
                        UnityBanners.loadBanner(VCall_Chat.this, getString(R.string.banner));
                        UnityBanners.setBannerListener(new IUnityBannerListener() {
                            @Override
                            public void onUnityBannerLoaded(String s, View view) {
                                // Puts the Unity view into banner_250, the same container that
                                // slot 1's AdMob banner uses.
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
                        // Ignores callbacks for any ad other than the one requested here.
                        if (nativeBannerAd == null || nativeBannerAd != ad) {
                            return;
                        }
                        banner.setVisibility(View.VISIBLE);
                        // Stores the loaded ad in the field, which the local variable shadows
                        // inside this listener.
                        VCall_Chat.this.nativeBannerAd = nativeBannerAd;
                        inflateNativeBannerAd(nativeBannerAd, nativeAdLayout);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                };
                nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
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
     * Builds the Facebook native banner view. It inflates native_banner_ad_layout, adds it to
     * nativeAdLayout, fills in the advertiser name, social context, sponsored label and
     * call-to-action text, then registers the view so the SDK handles clicks and impressions.
     */
    private void inflateNativeBannerAd(final NativeBannerAd nativeBannerAd, NativeAdLayout nativeAdLayout) {
        // Detaches the ad from any view it was registered with before binding it to the new one.
        nativeBannerAd.unregisterView();
        // attachToRoot is false, so the inflated view is returned and added explicitly on the next
        // line; adView keeps a reference to it.
        adView = (RelativeLayout) LayoutInflater.from(VCall_Chat.this).inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        // The AdOptionsView goes in at index 0 of its freshly cleared container.
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's space when there is no call to action, so the row layout
        // does not shift.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        // Only the title and the button react to taps; the icon view is passed separately for the
        // SDK to fill.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                adView, nativeAdIconView, clickableViews);
    }


    /**
     * Same AdMob setup for slot 2, using the same unit id as slot 1. On failure nothing else is
     * tried, so the slot stays as laid out.
     */
    private void Load250NativeBanner1(RelativeLayout banner_layout , NativeAdLayout nativeAdLayout) {
        String AM_BANNER_ID = sharedPreferences.getString("AM_BANNER_ID","");
        admob_banner2501 = new AdView(VCall_Chat.this);
        admob_banner2501.setAdSize(AdSize.BANNER);
        admob_banner2501.setAdUnitId(AM_BANNER_ID);
        AdRequest adRequest = new AdRequest.Builder().build();
        admob_banner2501.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // This is the same swap as in slot 1, into banner_2501, with banner1 made visible.
                try{
                    banner1.setVisibility(View.VISIBLE);
                    banner_layout.removeAllViews();
                    banner_layout.addView(admob_banner2501);
                }catch (Exception e){

                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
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
}
