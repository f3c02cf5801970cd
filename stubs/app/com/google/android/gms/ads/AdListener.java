// Stand-in for Google AdMob's AdListener (the ad SDK is not rebuilt here): every callback is empty.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}
    public void onAdFailedToLoad(int errorCode) {}
    public void onAdOpened() {}
    public void onAdClicked() {}
    public void onAdLeftApplication() {}
    public void onAdClosed() {}
    public void onAdImpression() {}
}
