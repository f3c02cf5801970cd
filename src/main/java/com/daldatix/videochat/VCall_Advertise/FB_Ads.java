/*
 * Shows a full-screen interstitial ad while moving the user to another screen. Each public method
 * puts up a spinning "Loading AD" overlay, starts the target activity at once, and then tries ad
 * networks in a fixed order: the Facebook interstitial, then the AdMob interstitial, then a Unity
 * Ads placement. The "WithoutElse" methods try only Facebook. The ad objects live in static fields
 * of VCall_Splash, so every caller shares them, and this class replaces or reloads them after use.
 * Results reach the caller through OnIntertistialAdsListner, whose onAllEmpty reports that no
 * network had an ad ready.
 */
package com.daldatix.videochat.VCall_Advertise;

import android.app.Activity;
import android.content.Intent;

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
 * Holds one overlay reference that is shared by every call made on the same instance. The ad
 * objects themselves are held in VCall_Splash static fields, not here.
 */
public class FB_Ads {

    /**
     * The overlay from the latest call. Each call overwrites it, and the ad callbacks read this
     * field when they fire, so they dismiss whichever overlay was stored last.
     */
    private KProgressHUD hud;

    /**
     * Starts an activity of class aClass, then shows the first ready interstitial in the order
     * Facebook, AdMob, Unity. If Facebook is chosen and later reports onError, the code falls
     * through to AdMob and, if that fails too, to Unity. If none is ready, it reports onAllEmpty
     * and starts a fresh Facebook load for the next call.
     */
    public void ShowIntertistialAds(final Activity activity, Class aClass, final OnIntertistialAdsListner onAdsListner) {
        // The overlay can be cancelled by the user, so it may already be gone when a callback
        // calls dismiss. The null checks below guard only against the field never having been set.
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        // The target screen starts before any ad is shown, so navigation does not wait on an ad
        // result and still happens when every network is empty or the try block throws.
        final Intent intent = new Intent(activity, aClass);
        activity.startActivity(intent);

        // If VCall_Splash.FBinterstitialAd is still null, isAdLoaded throws a
        // NullPointerException. The catch at the end turns that into onAllEmpty and dismisses the
        // overlay.
        try {
            // Facebook is checked first. It counts as ready only once its earlier loadAd has
            // completed.
            if (VCall_Splash.FBinterstitialAd.isAdLoaded()) {

                // The listener maps Facebook events onto the caller's interface: displayed and
                // loaded both become onAdsLoaded, and dismissed becomes onAdsDismissed.
                VCall_Splash.FBinterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // The caller is told about the dismissal before the overlay is removed and
                        // the ad is replaced.
                        onAdsListner.onAdsDismissed();
                        if (hud != null) {
                            hud.dismiss();
                        }

                        // The shown Facebook ad is destroyed before the static field is
                        // overwritten. Otherwise the old instance would be dropped without being
                        // released.
                        if (VCall_Splash.FBinterstitialAd != null) {
                            VCall_Splash.FBinterstitialAd.destroy();
                        }

                        // A new instance is created and loading starts right away, so a later call
                        // can find isAdLoaded true. Until that load completes, later calls skip
                        // Facebook and go on to AdMob.
                        VCall_Splash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                        VCall_Splash.FBinterstitialAd.loadAd();
                    }

                    // A Facebook error passes its numeric error code to onAdsFailedToLoad, then
                    // tries AdMob as the next fallback.
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                        // AdMob is tried only if its shared interstitial has already loaded. If it
                        // has not, the else branch removes the overlay and nothing more is shown.
                        if (VCall_Splash.ADMOBInterstitialAd.isLoaded()) {
                            // This AdMob listener replaces any earlier listener on the shared ad.
                            // Here onAdOpened maps to onAdsLoaded, unlike the top-level AdMob
                            // branch, where onAdOpened does nothing.
                            VCall_Splash.ADMOBInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClicked() {
                                    onAdsListner.onAdClicked();
                                }

                                @Override
                                public void onAdClosed() {
                                    if (hud != null) {
                                        hud.dismiss();
                                    }
                                    onAdsListner.onAdsDismissed();
                                    // After the ad is closed, a new plain AdRequest reloads the
                                    // same AdMob object, so it can be ready for the next call.
                                    VCall_Splash.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    // The AdMob error code is passed on, the overlay is removed,
                                    // and then Unity is tried as the last network in the chain.
                                    onAdsListner.onAdsFailedToLoad(i);

                                    if (hud != null) {
                                        hud.dismiss();
                                    }

                                    // Unity is used only if the placement named by the
                                    // intersitialAd string resource reports ready.
                                    if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                        // addListener registers one more Unity listener on every
                                        // pass through this path. The listener removes the overlay
                                        // when the ad starts or errors, and reloads the placement
                                        // when it finishes.
                                        UnityAds.addListener(new IUnityAdsListener() {
                                            @Override
                                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                                if (hud != null) {
                                                    hud.dismiss();
                                                }
                                            }

                                            @Override
                                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                                // The same placement is loaded again after any
                                                // finish state, so a later call can find it ready.
                                                UnityAds.load(activity.getString(R.string.intersitialAd));
                                            }

                                            @Override
                                            public void onUnityAdsReady(String s) {
                                            }

                                            @Override
                                            public void onUnityAdsStart(String placementId) {
                                                // For Unity, the overlay goes away when playback
                                                // begins, not when the ad is closed. The caller's
                                                // listener is never told about Unity events.
                                                if (hud != null) {
                                                    hud.dismiss();
                                                }
                                            }
                                        });

                                        // Readiness is checked again right before show, after the
                                        // listener has been registered.
                                        if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                            UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                                        }
                                    }
                                }

                                @Override
                                public void onAdOpened() {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                    onAdsListner.onLoggingImpression();
                                }

                                @Override
                                public void onAdLeftApplication() {

                                }

                                @Override
                                public void onAdLoaded() {
                                    onAdsListner.onAdsLoaded();
                                }
                            });

                            // show is called only inside the isLoaded branch, after the listener
                            // has been set, so the callbacks above can receive events for this
                            // display.
                            VCall_Splash.ADMOBInterstitialAd.show();
                        } else {
                            // Both Facebook and AdMob have failed at this point. The overlay is
                            // removed, and the caller has already had onAdsFailedToLoad from the
                            // Facebook error.
                            if (hud != null) {
                                hud.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        onAdsListner.onLoggingImpression();
                    }
                });
                VCall_Splash.FBinterstitialAd.show();
            } else if (VCall_Splash.ADMOBInterstitialAd.isLoaded()) {

                // This runs when Facebook is not loaded but AdMob is. Its callbacks match the
                // nested AdMob listener, except that a load failure here only removes the overlay
                // and does not go on to Unity.
                VCall_Splash.ADMOBInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onAdClosed() {
                        if (hud != null) {
                            hud.dismiss();
                        }
                        onAdsListner.onAdsDismissed();
                        // The close handler reloads the shared AdMob interstitial, the same way as
                        // in the Facebook-error path.
                        VCall_Splash.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        onAdsListner.onAdsFailedToLoad(i);

                        if (hud != null) {
                            hud.dismiss();
                        }
                    }

                    // Here opening the ad sends nothing to the caller. onAdsLoaded comes only from
                    // onAdLoaded, which can fire when the reload from the close handler completes.
                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        onAdsListner.onLoggingImpression();
                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdLoaded() {
                        onAdsListner.onAdsLoaded();
                    }
                });

                // The ad is displayed right away. If show does not open an ad, the overlay stays
                // up until the user cancels it.
                VCall_Splash.ADMOBInterstitialAd.show();
            } else if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                // Third choice: neither Facebook nor AdMob is ready. Unity's readiness check on
                // the same placement string gates this branch.
                UnityAds.addListener(new IUnityAdsListener() {
                    @Override
                    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                        if (hud != null) {
                            hud.dismiss();
                        }
                    }

                    @Override
                    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                        UnityAds.load(activity.getString(R.string.intersitialAd));
                    }

                    @Override
                    public void onUnityAdsReady(String s) {

                    }

                    @Override
                    public void onUnityAdsStart(String placementId) {
                        if (hud != null) {
                            hud.dismiss();
                        }
                    }
                });

                // Readiness is checked a second time after listener registration, the same way as
                // in the nested Unity path.
                if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                    UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                }

            } else {
                // No network had an ad ready. onAllEmpty is called before the overlay is removed,
                // and the target activity has already started.
                onAdsListner.onAllEmpty();

                if (hud != null) {
                    hud.dismiss();
                }

                // Even a Facebook ad that never finished loading is destroyed and replaced, so
                // each empty call starts a new Facebook request.
                if (VCall_Splash.FBinterstitialAd != null) {
                    VCall_Splash.FBinterstitialAd.destroy();
                }

                // Only Facebook is reloaded here. AdMob and Unity are reloaded only from their own
                // close or finish callbacks.
                VCall_Splash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                VCall_Splash.FBinterstitialAd.loadAd();
            }
        } catch (Exception e) {
            // Any exception thrown while choosing or showing an ad ends in onAllEmpty and a
            // dismissed overlay. The activity has already been started.
            onAdsListner.onAllEmpty();
            if (hud != null) {
                hud.dismiss();
            }
        }
    }

    /**
     * Same start-then-show flow as ShowIntertistialAds, but only the Facebook interstitial is
     * considered: AdMob and Unity are never tried, either up front or after a Facebook error.
     */
    public void ShowIntertistialAdsWithoutElse(final Activity activity, Class aClass, final OnIntertistialAdsListner onAdsListner) {
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        final Intent intent = new Intent(activity, aClass);
        activity.startActivity(intent);

        try {
            // If Facebook is not loaded, control goes straight to onAllEmpty and a Facebook
            // reload, even when AdMob or Unity might be ready.
            if (VCall_Splash.FBinterstitialAd.isAdLoaded()) {

                VCall_Splash.FBinterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        onAdsListner.onAdsDismissed();
                        if (hud != null) {
                            hud.dismiss();
                        }

                        if (VCall_Splash.FBinterstitialAd != null) {
                            VCall_Splash.FBinterstitialAd.destroy();
                        }

                        VCall_Splash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                        VCall_Splash.FBinterstitialAd.loadAd();
                    }

                    // A Facebook error ends the flow here: the error code is passed on and the
                    // overlay is removed, with no fallback network.
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                        if (hud != null) {
                            hud.dismiss();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        onAdsListner.onLoggingImpression();
                    }
                });
                VCall_Splash.FBinterstitialAd.show();
            } else {
                // This is the same empty handling as in the full method: report, dismiss the
                // overlay, destroy the Facebook ad, then create and load a new one.
                onAdsListner.onAllEmpty();

                if (hud != null) {
                    hud.dismiss();
                }

                if (VCall_Splash.FBinterstitialAd != null) {
                    VCall_Splash.FBinterstitialAd.destroy();
                }

                VCall_Splash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                VCall_Splash.FBinterstitialAd.loadAd();
            }
        } catch (Exception e) {
            // Exceptions end the same way as in ShowIntertistialAds: onAllEmpty is called, then
            // the overlay is dismissed.
            onAdsListner.onAllEmpty();
            if (hud != null) {
                hud.dismiss();
            }
        }


    }

    /**
     * Same chain as ShowIntertistialAds, but the caller supplies a ready-made Intent, so extras
     * and flags can be set before this method starts it. In the Facebook-error path the overlay is
     * removed before AdMob is tried, not only when AdMob is unavailable.
     */
    public void ShowIntertistialWithIntentAds(final Activity activity, Intent intent, final OnIntertistialAdsListner onAdsListner) {
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        // The supplied intent is started as given, before any ad logic runs. A null or
        // unresolvable intent makes startActivity throw here, outside the try block.
        activity.startActivity(intent);

        try {
            // Facebook, then AdMob, then Unity, then empty: the same order and ready checks as
            // ShowIntertistialAds.
            if (VCall_Splash.FBinterstitialAd.isAdLoaded()) {

                VCall_Splash.FBinterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        if (hud != null) {
                            hud.dismiss();
                        }
                        onAdsListner.onAdsDismissed();
                        if (VCall_Splash.FBinterstitialAd != null) {
                            VCall_Splash.FBinterstitialAd.destroy();
                        }

                        VCall_Splash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                        VCall_Splash.FBinterstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // The error code goes to the caller, and the overlay is dismissed at once.
                        // The AdMob fallback then runs with no overlay showing.
                        onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                        if (hud != null) {
                            hud.dismiss();
                        }
                        // If AdMob is not loaded after a Facebook error, this method does nothing
                        // more, because the overlay was already removed above.
                        if (VCall_Splash.ADMOBInterstitialAd.isLoaded()) {
                            VCall_Splash.ADMOBInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClicked() {
                                    onAdsListner.onAdClicked();
                                }

                                @Override
                                public void onAdClosed() {
                                    if (hud != null) {
                                        hud.dismiss();
                                    }
                                    onAdsListner.onAdsDismissed();
                                    VCall_Splash.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    onAdsListner.onAdsFailedToLoad(i);

                                    if (hud != null) {
                                        hud.dismiss();
                                    }
                                    // As in the other method, Unity is reached only through an
                                    // AdMob load failure, and only when the placement is ready.
                                    if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                        UnityAds.addListener(new IUnityAdsListener() {
                                            @Override
                                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                                if (hud != null) {
                                                    hud.dismiss();
                                                }
                                            }

                                            @Override
                                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                                UnityAds.load(activity.getString(R.string.intersitialAd));
                                            }

                                            @Override
                                            public void onUnityAdsReady(String s) {
                                            }

                                            @Override
                                            public void onUnityAdsStart(String placementId) {
                                                if (hud != null) {
                                                    hud.dismiss();
                                                }
                                            }
                                        });

                                        if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                            UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                                        }
                                    }
                                }

                                @Override
                                public void onAdOpened() {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                    onAdsListner.onLoggingImpression();
                                }

                                @Override
                                public void onAdLeftApplication() {

                                }

                                @Override
                                public void onAdLoaded() {
                                    onAdsListner.onAdsLoaded();
                                }
                            });

                            // This shows the shared AdMob interstitial inside the Facebook error
                            // callback, after its listener has been replaced with the one above.
                            VCall_Splash.ADMOBInterstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        onAdsListner.onLoggingImpression();
                    }
                });
                VCall_Splash.FBinterstitialAd.show();
            } else if (VCall_Splash.ADMOBInterstitialAd.isLoaded()) {

                VCall_Splash.ADMOBInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onAdClosed() {
                        if (hud != null) {
                            hud.dismiss();
                        }
                        onAdsListner.onAdsDismissed();
                        VCall_Splash.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }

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
                    public void onAdImpression() {
                        super.onAdImpression();
                        onAdsListner.onLoggingImpression();
                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdLoaded() {
                        onAdsListner.onAdsLoaded();
                    }
                });

                // The top-level AdMob path is the same as in ShowIntertistialAds: no Unity
                // fallback on failure, and a reload after close.
                VCall_Splash.ADMOBInterstitialAd.show();
            } else if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                UnityAds.addListener(new IUnityAdsListener() {
                    @Override
                    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                        if (hud != null) {
                            hud.dismiss();
                        }
                    }

                    @Override
                    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                        UnityAds.load(activity.getString(R.string.intersitialAd));
                    }

                    @Override
                    public void onUnityAdsReady(String s) {

                    }

                    @Override
                    public void onUnityAdsStart(String placementId) {
                        if (hud != null) {
                            hud.dismiss();
                        }
                    }
                });

                if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                    UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                }

            } else {
                // No network was ready. The caller is told, and a new Facebook interstitial is
                // created and starts loading for next time.
                onAdsListner.onAllEmpty();

                if (hud != null) {
                    hud.dismiss();
                }

                if (VCall_Splash.FBinterstitialAd != null) {
                    VCall_Splash.FBinterstitialAd.destroy();
                }

                VCall_Splash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                VCall_Splash.FBinterstitialAd.loadAd();
            }
        } catch (Exception e) {
            // Unlike ShowIntertistialAds, the catch removes the overlay first and calls onAllEmpty
            // second.
            if (hud != null) {
                hud.dismiss();
            }
            onAdsListner.onAllEmpty();
        }

    }

    /**
     * This is the Facebook-only version of ShowIntertistialWithIntentAds: the caller's Intent is
     * started, and only the shared Facebook interstitial is tried, with no AdMob or Unity
     * fallback.
     */
    public void ShowIntertistialWithIntentAdsWithoutElse(final Activity activity, Intent intent, final OnIntertistialAdsListner onAdsListner) {
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        activity.startActivity(intent);

        try {
            // If the Facebook ad is not yet loaded, the else branch is taken even when other
            // networks have ads ready.
            if (VCall_Splash.FBinterstitialAd.isAdLoaded()) {

                VCall_Splash.FBinterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        if (hud != null) {
                            hud.dismiss();
                        }
                        onAdsListner.onAdsDismissed();
                        if (VCall_Splash.FBinterstitialAd != null) {
                            VCall_Splash.FBinterstitialAd.destroy();
                        }

                        VCall_Splash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                        VCall_Splash.FBinterstitialAd.loadAd();
                    }

                    // A Facebook error reports its code and removes the overlay, and no other
                    // network is tried.
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                        if (hud != null) {
                            hud.dismiss();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        onAdsListner.onLoggingImpression();
                    }
                });
                VCall_Splash.FBinterstitialAd.show();
            } else {
                // The order matches the other methods: onAllEmpty, overlay dismissed, old Facebook
                // ad destroyed, and a new one created and loaded.
                onAdsListner.onAllEmpty();

                if (hud != null) {
                    hud.dismiss();
                }

                if (VCall_Splash.FBinterstitialAd != null) {
                    VCall_Splash.FBinterstitialAd.destroy();
                }

                VCall_Splash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                VCall_Splash.FBinterstitialAd.loadAd();
            }
        } catch (Exception e) {
            // The overlay is dismissed first, then onAllEmpty is called. An exception here can
            // come from a null shared Facebook ad or from calls on the ad objects.
            if (hud != null) {
                hud.dismiss();
            }
            onAdsListner.onAllEmpty();
        }

    }


    /**
     * Callbacks the caller gets from these methods. The calls that reach it depend on which
     * network shows the ad, and Unity ads send none of them.
     */
    public interface OnIntertistialAdsListner {
        /**
         * Called when an ad is displayed or opened, and also when a network reports that an ad has
         * loaded, so it can fire more than once for a single call.
         */
        public void onAdsLoaded();

        /**
         * Called when no network had an ad ready, and also when an exception was caught while
         * choosing or showing one.
         */
        public void onAllEmpty();

        /**
         * Receives the numeric error code reported by Facebook or AdMob when that network fails.
         */
        public void onAdsFailedToLoad(int i);

        /**
         * Called when a Facebook or AdMob interstitial is closed by the user.
         */
        public void onAdsDismissed();

        /**
         * Forwarded from Facebook and AdMob click events.
         */
        public void onAdClicked();

        /**
         * Forwarded from Facebook impression logging and from AdMob onAdImpression.
         */
        public void onLoggingImpression();
    }
}
