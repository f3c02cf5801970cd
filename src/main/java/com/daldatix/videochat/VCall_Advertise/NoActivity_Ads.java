/*
 * Shows a full-screen interstitial from whichever of two preloaded ads is ready, trying one ad
 * network first and the other as a fallback, and reports what happens through
 * OnIntertistialAdsListner. Both methods read and replace the same two static ad fields on
 * VCall_Splash, so a call here uses up the ad those fields hold and then starts loading the next
 * one for later calls. Each path attaches a new listener just before show(), and that listener
 * turns the network's callbacks into the six interface events. When neither ad is ready, or setup
 * throws, the caller gets onAllEmpty and a new Facebook interstitial starts loading.
 */
package com.daldatix.videochat.VCall_Advertise;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.daldatix.videochat.Page.VCall_Splash;
import com.daldatix.videochat.R;

public class NoActivity_Ads {

    /**
     * Facebook first. A loaded Facebook ad is shown; otherwise a loaded AdMob ad is shown;
     * otherwise onAllEmpty is sent and a Facebook reload begins. Results arrive later through
     * callbacks, never as a return value: onAdsDismissed on any close and on a Facebook error, and
     * onAdsFailedToLoad with the AdMob code.
     */
    public void FBAdmobShowIntertistialAds(final Activity activity, final OnIntertistialAdsListner onAdsListner)
    {

        try {
            // The shared field is read directly; if it is null, this call throws and the catch
            // below reports onAllEmpty.
            if (VCall_Splash.FBinterstitialAd.isAdLoaded())
            {

                    // Callbacks that forward to this call's onAdsListner are attached before
                    // show() below, so the display event can reach them.
                    VCall_Splash.FBinterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            // A display is reported as onAdsLoaded, the same event used for a
                            // finished load, so the listener cannot tell the two apart.
                            onAdsListner.onAdsLoaded();
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            onAdsListner.onAdsDismissed();
                            if (VCall_Splash.FBinterstitialAd!=null){
                                VCall_Splash.FBinterstitialAd.destroy();
                                
                            }

                            VCall_Splash.FBinterstitialAd.loadAd();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // A Facebook error is reported as a dismissal first, and then the
                            // method falls back to AdMob if it has an ad ready. If AdMob has none,
                            // nothing is sent after onAdsDismissed.
                            onAdsListner.onAdsDismissed();
                            if (VCall_Splash.ADMOBInterstitialAd.isLoaded()) {
                                // This fallback listener matches the one in the else-if branch
                                // below, except that its onAdOpened also sends onAdsLoaded.
                                VCall_Splash. ADMOBInterstitialAd.setAdListener(new AdListener() {

                                    @Override
                                    public void onAdLoaded() {
                                        onAdsListner.onAdsLoaded();
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int i) {
                                        onAdsListner.onAdsFailedToLoad(i);
                                    }

                                    @Override
                                    public void onAdOpened() {
                                        onAdsListner.onAdsLoaded();
                                    }

                                    @Override
                                    public void onAdLeftApplication() {
                                    }

                                    @Override
                                    public void onAdClicked() {
                                        onAdsListner.onAdClicked();
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        onAdsListner.onAdsDismissed();
                                        // After a close, a new request refills the same shared
                                        // AdMob object, so isLoaded() becomes true again only once
                                        // that load finishes.
                                        VCall_Splash.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                                    }

                                    @Override
                                    public void onAdImpression() {
                                        super.onAdImpression();
                                        onAdsListner.onLoggingImpression();
                                    }
                                });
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

                // Reached only when the Facebook ad is not loaded. Here onAdOpened is empty, so
                // the caller learns that the ad is showing only through onLoggingImpression.
                VCall_Splash.ADMOBInterstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        onAdsListner.onAdsFailedToLoad(i);
                    }


                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdClicked() {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClosed() {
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
                // The caller is told first so it can go on at once. Then a new Facebook
                // interstitial is built on the shared field and starts loading. AdMob is not
                // reloaded here; it reloads only after one of its own ads closes.
                onAdsListner.onAllEmpty();


                // The old ad is destroyed before the field is overwritten, and the null check lets
                // a first call with no ad get through.
                if (VCall_Splash.FBinterstitialAd != null) {
                    VCall_Splash.FBinterstitialAd.destroy();
                }
                // The activity is used only here, as the context for the new ad and as the source
                // of the fb_app_Interstitial placement string.
                VCall_Splash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                VCall_Splash.FBinterstitialAd.loadAd();
            }

        }
        catch (Exception e)
        {
            // An exception during the checks, the listener setup or show() ends up here as
            // onAllEmpty, and unlike the else branch no reload starts. Callbacks run later,
            // outside this try, so exceptions thrown inside them are not caught here.
            onAdsListner.onAllEmpty();
        }


    }   public void AdmobFBShowIntertistialAds(final Activity activity, final OnIntertistialAdsListner onAdsListner)
    {

        // AdMob first, then Facebook. The empty case and the exception case are handled as in
        // FBAdmobShowIntertistialAds.
        try {
            if (VCall_Splash.ADMOBInterstitialAd.isLoaded()) {

                VCall_Splash.ADMOBInterstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // An AdMob load failure is reported with its code, and then a loaded
                        // Facebook ad is shown in its place. Because this runs inside a callback,
                        // it can happen after the method has returned.
                        onAdsListner.onAdsFailedToLoad(i);
                        if (VCall_Splash.FBinterstitialAd.isAdLoaded()) {
                            VCall_Splash.FBinterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {

                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    // Unlike the Facebook-first method, the dismiss handler puts a
                                    // new InterstitialAd in the field before calling loadAd, so
                                    // the next call sees a new object.
                                    onAdsListner.onAdsDismissed();
                                    if (VCall_Splash.FBinterstitialAd!=null) {
                                        VCall_Splash.FBinterstitialAd.destroy();
                                    }
                                    VCall_Splash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                                    VCall_Splash.FBinterstitialAd.loadAd();
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // A Facebook error here only sends onAdsDismissed; no further
                                    // fallback is tried.
                                    onAdsListner.onAdsDismissed();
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
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdOpened() {
                        // Opening the AdMob ad is reported as onAdsLoaded, as in the
                        // Facebook-first fallback listener.
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdClicked() {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onAdClosed() {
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


                // Used only when AdMob had nothing loaded. Its callbacks match those inside
                // onAdFailedToLoad above.
                VCall_Splash.FBinterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        onAdsListner.onAdsDismissed();
                if (VCall_Splash.FBinterstitialAd!=null){
                    VCall_Splash.FBinterstitialAd.destroy();

                }
                        VCall_Splash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                        VCall_Splash.FBinterstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // AdMob was not loaded when this branch was chosen, so an error just ends
                        // the attempt without any fallback.
                        onAdsListner.onAdsDismissed();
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
                onAdsListner.onAllEmpty();


                if (VCall_Splash.FBinterstitialAd != null) {
                    VCall_Splash.FBinterstitialAd.destroy();
                }
                VCall_Splash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                VCall_Splash.FBinterstitialAd.loadAd();
            }

        }
        catch (Exception e)
        {
            onAdsListner.onAllEmpty();
        }


    }


    /**
     * Callback contract for both show methods. onAdsLoaded covers several events: a finished load,
     * a Facebook display, and an AdMob open on the paths that forward it.
     */
    public interface OnIntertistialAdsListner {
        void onAdClicked();

        void onAdsLoaded();

        /**
         * Sent when either ad closes and also when a Facebook ad reports an error, so it can
         * arrive even though nothing was shown.
         */
        void onAdsDismissed();

        /**
         * Carries the AdMob failure code unchanged; Facebook errors come through onAdsDismissed
         * instead.
         */
        void onAdsFailedToLoad(int error);

        void onLoggingImpression();

        void onAllEmpty();


    }

}
