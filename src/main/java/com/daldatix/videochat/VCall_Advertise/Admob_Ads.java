/*
 * Shows a full-screen interstitial ad while moving to another screen, using ad objects held in
 * static fields of VCall_Splash and shared across the app. Each of the four entry points shows a
 * cancellable loading HUD, starts the destination activity at once, then tries networks in a fixed
 * order: the AdMob interstitial, then, in the two full variants, the Facebook interstitial and
 * last a Unity Ads placement. Results reach the caller through OnIntertistialAdsListner. After a
 * shown ad closes, it is reloaded or recreated so a later call can find it ready. The single hud
 * field is shared by all four methods and by every callback they create.
 */
package com.daldatix.videochat.VCall_Advertise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.daldatix.videochat.Page.VCall_Splash;
import com.daldatix.videochat.R;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * Holds no ad objects of its own: each call reads the static ads in VCall_Splash and may replace
 * them. Per instance, it keeps only the HUD of the latest call and a preferences handle.
 */
public class Admob_Ads {

    /**
     * Set to the private "ads_data" store by ShowIntertistialAds only; the other three methods
     * leave it as it is.
     */
    SharedPreferences sharedPreferences;
    /**
     * Overwritten at the start of each show call. The ad callbacks read this field when they fire
     * rather than keeping their own copy, so they dismiss whichever HUD the most recent call on
     * this instance created.
     */
    private KProgressHUD hud;

    /**
     * Full three-network chain leading to intent_activityClass. AdMob is shown when its ad is
     * loaded. Otherwise Facebook is shown when it reports a loaded ad, and Unity Ads when its
     * placement is ready. If none is ready, onAllEmpty fires and the Facebook ad is rebuilt so it
     * starts loading. The intent_activityClass screen is started before any ad check, so
     * navigation happens on every path, including the catch.
     */
    public void ShowIntertistialAds(Activity context, Class intent_activityClass, OnIntertistialAdsListner onAdsListner) {

        // Opened here but read nowhere in this method; "ads_data" names the app-private
        // preferences file.
        sharedPreferences = context.getSharedPreferences("ads_data", Context.MODE_PRIVATE);

        // The HUD can be cancelled by the user and dims the screen by half. It is shown before any
        // ad check; closes, errors, the empty case and the catch each dismiss it.
        hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        // Navigation is not gated on the ad: the destination starts first, and none of the
        // listeners below start or finish any activity.
        context.startActivity(new Intent(context, intent_activityClass));


        // Any exception in the chain falls to the catch, which reports onAllEmpty and hides the
        // HUD. For example, a NullPointerException is thrown when a static ad field in
        // VCall_Splash has not been created yet.
        try {
            // isLoaded is checked once. The listener below is attached only when an AdMob ad is
            // ready, and show follows straight after.
            if (VCall_Splash.ADMOBInterstitialAd.isLoaded()) {
                // setAdListener replaces any listener an earlier call left on the shared AdMob
                // object. From here on, that object reports to this call's onAdsListner, including
                // for the reload started in onAdClosed.
                VCall_Splash.ADMOBInterstitialAd.setAdListener(new AdListener() {
                    // Because the ad was already loaded when this listener was set, this fires for
                    // a later load of the shared object, such as the reload in onAdClosed.
                    @Override
                    public void onAdLoaded() {
                        onAdsListner.onAdsLoaded();
                    }

                    // Runs when a later load of the shared AdMob ad fails, for instance the reload
                    // begun in onAdClosed. It forwards AdMob's int error code and hides the HUD.
                    // If the Facebook ad reports loaded, it is shown in AdMob's place.
                    @Override
                    public void onAdFailedToLoad(int i) {
                        onAdsListner.onAdsFailedToLoad(i);


                        if (hud != null) {
                            hud.dismiss();
                        }

                        if (VCall_Splash.FBinterstitialAd.isAdLoaded()) {

                            // Builds a Facebook load config carrying the listener below. Each
                            // callback forwards to onAdsListner, and the dismiss and error
                            // callbacks also hide the HUD.
                            VCall_Splash.FBinterstitialAd
                                    .buildLoadAdConfig()
                                    .withAdListener(new InterstitialAdListener() {

                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {
                                            // Interstitial displayed callback
                                            onAdsListner.onAdsLoaded();
                                        }

                                        // After a Facebook ad is shown it is destroyed rather than
                                        // reused. The shared VCall_Splash field gets a new
                                        // instance for the placement, and its load starts so the
                                        // next call's isAdLoaded check can pass.
                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            onAdsListner.onAdsDismissed();

                                            if (hud != null) {
                                                hud.dismiss();
                                            }

                                            if (VCall_Splash.FBinterstitialAd != null) {
                                                VCall_Splash.FBinterstitialAd.destroy();
                                            }

                                            // Placement id comes from the fb_app_Interstitial
                                            // string resource, the same one used wherever the
                                            // Facebook ad is rebuilt in this class.
                                            String placement_id = context.getString(R.string.fb_app_Interstitial);
                                            VCall_Splash.FBinterstitialAd = new InterstitialAd(context, placement_id);
                                            VCall_Splash.FBinterstitialAd.loadAd();
                                        }

                                        // Forwards Facebook's error code and hides the HUD, then
                                        // tries Unity Ads as the last network if its intersitialAd
                                        // placement is ready. If it is not ready, nothing more
                                        // happens and no onAllEmpty is sent.
                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            // Ad error callback
                                            onAdsListner.onAdsFailedToLoad(adError.getErrorCode());

                                            if (hud != null) {
                                                hud.dismiss();
                                            }

                                            // for unity ads


                                            if (UnityAds.isReady(context.getString(R.string.intersitialAd))) {
                                                // None of these Unity callbacks reach onAdsListner.
                                                // They hide the HUD when the ad starts or errors,
                                                // and request the next ad for the placement when it
                                                // finishes.
                                                UnityAds.addListener(new IUnityAdsListener() {
                                                    @Override
                                                    public void onUnityAdsReady(String s) {

                                                    }

                                                    // The HUD is hidden when the Unity ad starts
                                                    // playing, not when it finishes.
                                                    @Override
                                                    public void onUnityAdsStart(String s) {

                                                        if (hud != null) {
                                                            hud.dismiss();
                                                        }
                                                    }

                                                    // Starts loading the next Unity ad for the same
                                                    // placement whatever the FinishState, so isReady can
                                                    // be true on a later call.
                                                    @Override
                                                    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

                                                        UnityAds.load(context.getString(R.string.intersitialAd));

                                                    }

                                                    // A Unity error only hides the HUD; the caller gets
                                                    // no failure callback for it.
                                                    @Override
                                                    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                                        if (hud != null) {
                                                            hud.dismiss();
                                                        }
                                                    }
                                                });

                                                // Readiness is checked again just before show, after
                                                // the listener has been added.
                                                if (UnityAds.isReady(context.getString(R.string.intersitialAd))) {
                                                    UnityAds.show(context, context.getString(R.string.intersitialAd));

                                                }

                                            }

                                        }

                                        // Forwards Facebook load events, so onAdsLoaded can fire
                                        // both here and in onInterstitialDisplayed.
                                        @Override
                                        public void onAdLoaded(Ad ad) {
                                            // Ad loaded callback
                                            onAdsListner.onAdsLoaded();
                                        }

                                        // Facebook clicks are forwarded with no other effect.
                                        @Override
                                        public void onAdClicked(Ad ad) {
                                            // Ad clicked callback
                                            onAdsListner.onAdClicked();
                                        }

                                        // Impressions are forwarded to the caller just as
                                        // onAdImpression does for AdMob.
                                        @Override
                                        public void onLoggingImpression(Ad ad) {
                                            onAdsListner.onLoggingImpression();
                                            // Ad impression logged callback
                                        }
                                    });
                            // Shows the Facebook ad from within AdMob's failure callback, after
                            // the HUD has already been hidden.
                            VCall_Splash.FBinterstitialAd.show();

                        }
                    }

                    // Opening the ad needs no action; the HUD stays until onAdClosed.
                    @Override
                    public void onAdOpened() {
                    }

                    // AdMob clicks are forwarded unchanged.
                    @Override
                    public void onAdClicked() {
                        onAdsListner.onAdClicked();
                    }

                    // Leaving the app is ignored; close handling does the cleanup.
                    @Override
                    public void onAdLeftApplication() {
                    }

                    // On close, the steps run in this order: hide the HUD, tell the caller, then
                    // request a fresh AdMob ad. That way the shared object can be ready again for
                    // a later isLoaded check.
                    @Override
                    public void onAdClosed() {

                        if (hud != null) {
                            hud.dismiss();
                        }

                        onAdsListner.onAdsDismissed();

                        // Reload uses a default AdRequest. Its result arrives at this same
                        // listener's onAdLoaded or onAdFailedToLoad.
                        VCall_Splash.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());

                    }


                    // super runs first so the base AdListener behaviour is kept; the impression is
                    // then forwarded.
                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        onAdsListner.onLoggingImpression();


                    }
                });

                // Shows the AdMob ad over the activity started above.
                VCall_Splash.ADMOBInterstitialAd.show();

            } else if (VCall_Splash.FBinterstitialAd.isAdLoaded()) {

                // Reached when AdMob is not loaded but Facebook is. Unlike the Facebook path
                // inside onAdFailedToLoad, this onError stops at hiding the HUD and does not try
                // Unity.
                VCall_Splash.FBinterstitialAd
                        .buildLoadAdConfig()
                        .withAdListener(new InterstitialAdListener() {

                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                // Interstitial displayed callback
                                onAdsListner.onAdsLoaded();
                            }

                            // Same replacement as above: destroy the shown ad, build a new one for
                            // the same placement and start its load.
                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                onAdsListner.onAdsDismissed();
                                if (hud != null) {
                                    hud.dismiss();
                                }

                                if (VCall_Splash.FBinterstitialAd != null) {
                                    VCall_Splash.FBinterstitialAd.destroy();
                                }

                                String placement_id = context.getString(R.string.fb_app_Interstitial);
                                VCall_Splash.FBinterstitialAd = new InterstitialAd(context, placement_id);
                                VCall_Splash.FBinterstitialAd.loadAd();
                            }

                            // Ends the chain here: the error code goes to the caller, and the HUD
                            // is hidden without trying another network.
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Ad error callback
                                onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                                if (hud != null) {
                                    hud.dismiss();
                                }

                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Ad loaded callback
                                onAdsListner.onAdsLoaded();
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // Ad clicked callback
                                onAdsListner.onAdClicked();
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                onAdsListner.onLoggingImpression();
                                // Ad impression logged callback
                            }
                        });
                VCall_Splash.FBinterstitialAd.show();

            } else {


                // Reached only when neither AdMob nor Facebook has a loaded ad. Unity Ads is the
                // last network tried.
                if (UnityAds.isReady(context.getString(R.string.intersitialAd))) {
                    // Unity events are handled here only to hide the HUD and reload the placement;
                    // the caller hears nothing from Unity.
                    UnityAds.addListener(new IUnityAdsListener() {
                        @Override
                        public void onUnityAdsReady(String s) {

                        }

                        @Override
                        public void onUnityAdsStart(String s) {
                            if (hud != null) {
                                hud.dismiss();
                            }
                        }

                        @Override
                        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

                            // Requests the next Unity ad once this one finishes, whatever the
                            // FinishState.
                            UnityAds.load(context.getString(R.string.intersitialAd));

                        }

                        @Override
                        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                            if (hud != null) {
                                hud.dismiss();
                            }
                        }
                    });

                    // Repeats the readiness check right before showing the placement.
                    if (UnityAds.isReady(context.getString(R.string.intersitialAd))) {
                        UnityAds.show(context, context.getString(R.string.intersitialAd));

                    }
                } else {
                    // No network had an ad ready. The caller gets onAllEmpty and the HUD is
                    // hidden. The Facebook interstitial is destroyed and rebuilt so a load is
                    // under way for the next call; AdMob is not reloaded here.
                    onAdsListner.onAllEmpty();


                    if (hud != null) {
                        hud.dismiss();
                    }

                    if (VCall_Splash.FBinterstitialAd != null) {
                        VCall_Splash.FBinterstitialAd.destroy();
                    }

                    // Replaces the shared field with a new instance for the fb_app_Interstitial
                    // placement.
                    VCall_Splash.FBinterstitialAd = new InterstitialAd(context, context.getString(R.string.fb_app_Interstitial));
                    VCall_Splash.FBinterstitialAd.loadAd();

                }
            }
        } catch (Exception e) {
            // Any exception is reported as onAllEmpty before the HUD is hidden. A
            // NullPointerException from a missing static ad is one such case.
            onAdsListner.onAllEmpty();

            if (hud != null) {
                hud.dismiss();
            }
        }

    }


    /**
     * Same HUD and navigation as ShowIntertistialAds, but it tries AdMob only. When AdMob is not
     * loaded, the caller gets onAllEmpty at once and no Facebook or Unity ad is shown; only a
     * fresh Facebook load is started. It does not set sharedPreferences.
     */
    public void ShowIntertistialAdsWithoutElse(Activity context, Class intent_activityClass, OnIntertistialAdsListner onAdsListner) {

        hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        // The target screen starts before the ad check, as in the full variant.
        context.startActivity(new Intent(context, intent_activityClass));


        try {
            if (VCall_Splash.ADMOBInterstitialAd.isLoaded()) {
                // Replaces any earlier listener on the shared AdMob object, so later reload
                // results reach this call's onAdsListner.
                VCall_Splash.ADMOBInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        onAdsListner.onAdsLoaded();
                    }

                    // Unlike the full variant, a later load failure only reports the code and
                    // hides the HUD, with no Facebook or Unity attempt.
                    @Override
                    public void onAdFailedToLoad(int i) {
                        onAdsListner.onAdsFailedToLoad(i);


                        if (hud != null) {
                            hud.dismiss();
                        }


                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClicked() {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    // Hides the HUD, notifies the caller, then reloads AdMob so a later isLoaded
                    // check can pass.
                    @Override
                    public void onAdClosed() {

                        if (hud != null) {
                            hud.dismiss();
                        }

                        onAdsListner.onAdsDismissed();


                        VCall_Splash.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());

                    }


                    // super first, then the impression is forwarded to the caller.
                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        onAdsListner.onLoggingImpression();


                    }
                });

                VCall_Splash.ADMOBInterstitialAd.show();

            } else {
                // AdMob has no ad ready, so this path ends at once with onAllEmpty and a rebuilt
                // Facebook ad, even if Facebook or Unity had one ready.
                onAdsListner.onAllEmpty();


                if (hud != null) {
                    hud.dismiss();
                }

                if (VCall_Splash.FBinterstitialAd != null) {
                    VCall_Splash.FBinterstitialAd.destroy();
                }

                // Starts a Facebook load even though this variant never shows Facebook ads; the
                // full variants can show it later.
                VCall_Splash.FBinterstitialAd = new InterstitialAd(context, context.getString(R.string.fb_app_Interstitial));
                VCall_Splash.FBinterstitialAd.loadAd();

            }
        } catch (Exception e) {
            // Reports onAllEmpty before hiding the HUD, the same order as ShowIntertistialAds.
            onAdsListner.onAllEmpty();

            if (hud != null) {
                hud.dismiss();
            }
        }

    }

    /**
     * Follows ShowIntertistialAds step for step, but starts the caller-built intent1 unchanged, so
     * any extras and flags the caller set carry over. It does not set sharedPreferences.
     */
    public void ShowIntertistialWithIntentAds(Activity context, Intent intent1, OnIntertistialAdsListner onAdsListner) {

        hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        // Starts intent1 before any ad check, so the caller's target opens on every path.
        context.startActivity(intent1);


        try {
            if (VCall_Splash.ADMOBInterstitialAd.isLoaded()) {
                // Replaces the shared AdMob listener, so this call's onAdsListner receives later
                // reload results as well.
                VCall_Splash.ADMOBInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        onAdsListner.onAdsLoaded();
                    }

                    // Handles a later failed AdMob load: it forwards the code, hides the HUD and
                    // shows Facebook if that ad reports loaded.
                    @Override
                    public void onAdFailedToLoad(int i) {
                        onAdsListner.onAdsFailedToLoad(i);

                        if (hud != null) {
                            hud.dismiss();
                        }

                        if (VCall_Splash.FBinterstitialAd.isAdLoaded()) {

                            VCall_Splash.FBinterstitialAd
                                    .buildLoadAdConfig()
                                    .withAdListener(new InterstitialAdListener() {

                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {
                                            // Interstitial displayed callback
                                            onAdsListner.onAdsLoaded();
                                        }

                                        // Here the HUD is hidden before onAdsDismissed, the
                                        // reverse of ShowIntertistialAds; then the shown Facebook
                                        // ad is destroyed and a new one starts loading.
                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            if (hud != null) {
                                                hud.dismiss();
                                            }

                                            onAdsListner.onAdsDismissed();


                                            if (VCall_Splash.FBinterstitialAd != null) {
                                                VCall_Splash.FBinterstitialAd.destroy();
                                            }

                                            VCall_Splash.FBinterstitialAd = new InterstitialAd(context, context.getString(R.string.fb_app_Interstitial));
                                            VCall_Splash.FBinterstitialAd.loadAd();
                                        }

                                        // After forwarding the Facebook error and hiding the HUD,
                                        // Unity Ads is tried if its placement is ready.
                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            // Ad error callback
                                            onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                                            if (hud != null) {
                                                hud.dismiss();
                                            }

                                            // for unity ads

                                            if (UnityAds.isReady(context.getString(R.string.intersitialAd))) {
                                                // Unity callbacks only hide the HUD or reload the
                                                // placement; none reach onAdsListner.
                                                UnityAds.addListener(new IUnityAdsListener() {
                                                    @Override
                                                    public void onUnityAdsReady(String s) {

                                                    }

                                                    @Override
                                                    public void onUnityAdsStart(String s) {
                                                        if (hud != null) {
                                                            hud.dismiss();
                                                        }
                                                    }

                                                    // Loads the next Unity ad for the same placement
                                                    // after this one finishes.
                                                    @Override
                                                    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

                                                        UnityAds.load(context.getString(R.string.intersitialAd));
                                                    }

                                                    @Override
                                                    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                                        if (hud != null) {
                                                            hud.dismiss();
                                                        }
                                                    }
                                                });

                                                if (UnityAds.isReady(context.getString(R.string.intersitialAd))) {
                                                    UnityAds.show(context, context.getString(R.string.intersitialAd));

                                                }
                                            }


                                        }

                                        @Override
                                        public void onAdLoaded(Ad ad) {
                                            // Ad loaded callback
                                            onAdsListner.onAdsLoaded();
                                        }

                                        @Override
                                        public void onAdClicked(Ad ad) {
                                            // Ad clicked callback
                                            onAdsListner.onAdClicked();
                                        }

                                        @Override
                                        public void onLoggingImpression(Ad ad) {
                                            // Ad impression logged callback
                                            onAdsListner.onLoggingImpression();
                                        }
                                    });
                            VCall_Splash.FBinterstitialAd.show();

                        }


                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClicked() {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    // Hides the HUD, tells the caller, then starts a new AdMob load with a default
                    // request.
                    @Override
                    public void onAdClosed() {
                        if (hud != null) {
                            hud.dismiss();
                        }


                        onAdsListner.onAdsDismissed();

                        VCall_Splash.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());

                    }


                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        onAdsListner.onLoggingImpression();

                    }
                });

                VCall_Splash.ADMOBInterstitialAd.show();

            } else if (VCall_Splash.FBinterstitialAd.isAdLoaded()) {

                // Reached when AdMob is not loaded but Facebook is. On error, this path stops at
                // hiding the HUD.
                VCall_Splash.FBinterstitialAd
                        .buildLoadAdConfig()
                        .withAdListener(new InterstitialAdListener() {

                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                // Interstitial displayed callback
                                onAdsListner.onAdsLoaded();
                            }

                            // Hides the HUD and notifies the caller, then swaps in a freshly
                            // loading Facebook ad for the same placement.
                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                if (hud != null) {
                                    hud.dismiss();
                                }


                                onAdsListner.onAdsDismissed();

                                if (VCall_Splash.FBinterstitialAd != null) {
                                    VCall_Splash.FBinterstitialAd.destroy();
                                }

                                String placement_id = context.getString(R.string.fb_app_Interstitial);
                                VCall_Splash.FBinterstitialAd = new InterstitialAd(context, placement_id);
                                VCall_Splash.FBinterstitialAd.loadAd();
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Ad error callback
                                onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                                if (hud != null) {
                                    hud.dismiss();
                                }
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Ad loaded callback
                                onAdsListner.onAdsLoaded();
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // Ad clicked callback
                                onAdsListner.onAdClicked();
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // Ad impression logged callback
                                onAdsListner.onLoggingImpression();
                            }
                        });
                VCall_Splash.FBinterstitialAd.show();

            } else {


                // Neither AdMob nor Facebook is loaded, so Unity Ads is tried last.
                if (UnityAds.isReady(context.getString(R.string.intersitialAd))) {
                    UnityAds.addListener(new IUnityAdsListener() {
                        @Override
                        public void onUnityAdsReady(String s) {

                        }

                        @Override
                        public void onUnityAdsStart(String s) {
                            if (hud != null) {
                                hud.dismiss();
                            }
                        }

                        @Override
                        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

                            UnityAds.load(context.getString(R.string.intersitialAd));
                        }

                        @Override
                        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                            if (hud != null) {
                                hud.dismiss();
                            }
                        }
                    });

                    if (UnityAds.isReady(context.getString(R.string.intersitialAd))) {
                        UnityAds.show(context, context.getString(R.string.intersitialAd));

                    }
                } else {
                    // Nothing was ready. The caller gets onAllEmpty, the HUD is hidden, and a new
                    // Facebook ad starts loading for next time.
                    onAdsListner.onAllEmpty();


                    if (hud != null) {
                        hud.dismiss();
                    }

                    if (VCall_Splash.FBinterstitialAd != null) {
                        VCall_Splash.FBinterstitialAd.destroy();
                    }

                    VCall_Splash.FBinterstitialAd = new InterstitialAd(context, context.getString(R.string.fb_app_Interstitial));
                    VCall_Splash.FBinterstitialAd.loadAd();

                }
            }
        } catch (Exception e) {
            // The HUD is hidden before onAllEmpty here, the reverse of the order in
            // ShowIntertistialAds.
            if (hud != null) {
                hud.dismiss();
            }

            onAdsListner.onAllEmpty();
        }

    }

    /**
     * AdMob-only variant that starts the caller-built intent1, matching
     * ShowIntertistialAdsWithoutElse otherwise. A Facebook load is started when AdMob is not
     * ready, but Facebook and Unity are never shown.
     */
    public void ShowIntertistialWithIntentAdsWithouElse(Activity context, Intent intent1, OnIntertistialAdsListner onAdsListner) {

        hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        // intent1 is started unchanged before the ad check.
        context.startActivity(intent1);


        try {
            if (VCall_Splash.ADMOBInterstitialAd.isLoaded()) {
                VCall_Splash.ADMOBInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        onAdsListner.onAdsLoaded();
                    }

                    // Reports a later failed AdMob load and hides the HUD; no other network is
                    // tried.
                    @Override
                    public void onAdFailedToLoad(int i) {
                        onAdsListner.onAdsFailedToLoad(i);


                        if (hud != null) {
                            hud.dismiss();
                        }


                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClicked() {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    // Close hides the HUD, notifies the caller and reloads the shared AdMob ad.
                    @Override
                    public void onAdClosed() {

                        if (hud != null) {
                            hud.dismiss();
                        }

                        onAdsListner.onAdsDismissed();


                        VCall_Splash.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());

                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        onAdsListner.onLoggingImpression();

                    }
                });

                VCall_Splash.ADMOBInterstitialAd.show();

            } else {
                // AdMob is not ready, so the caller gets onAllEmpty straight away and a new
                // Facebook ad is created and loaded.
                onAdsListner.onAllEmpty();


                if (hud != null) {
                    hud.dismiss();
                }

                if (VCall_Splash.FBinterstitialAd != null) {
                    VCall_Splash.FBinterstitialAd.destroy();
                }

                VCall_Splash.FBinterstitialAd = new InterstitialAd(context, context.getString(R.string.fb_app_Interstitial));
                VCall_Splash.FBinterstitialAd.loadAd();

            }
        } catch (Exception e) {
            // Hides the HUD first, then reports onAllEmpty.
            if (hud != null) {
                hud.dismiss();
            }
            onAdsListner.onAllEmpty();
        }

    }

    /**
     * Callbacks that the four entry points send to their caller. Unity Ads events are never
     * forwarded, so an ad shown through Unity produces no call on this interface.
     */
    public interface OnIntertistialAdsListner {
        /**
         * Fired by AdMob's onAdLoaded and by Facebook's onAdLoaded and onInterstitialDisplayed.
         * One show can therefore produce more than one call, for example an AdMob display followed
         * by the completed reload.
         */
        void onAdsLoaded();

        /**
         * code is AdMob's int from onAdFailedToLoad or Facebook's AdError.getErrorCode(), so equal
         * values from the two networks need not mean the same thing.
         */
        void onAdsFailedToLoad(int code);

        /**
         * Sent after an AdMob or Facebook ad closes; by then a reload or recreation of that ad has
         * been started or is about to be.
         */
        void onAdsDismissed();

        /**
         * Forwarded from both AdMob and Facebook click callbacks.
         */
        void onAdClicked();

        /**
         * Forwarded from AdMob onAdImpression and Facebook onLoggingImpression.
         */
        void onLoggingImpression();

        /**
         * Sent when no network is tried or ready, or when an exception is caught. The destination
         * activity has already been started by then.
         */
        void onAllEmpty();

    }
}
