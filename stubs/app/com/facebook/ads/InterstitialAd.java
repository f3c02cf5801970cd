// Stand-in for Facebook Audience Network's InterstitialAd: no network here, so it never loads.
// As in the SDK, a listener reaches the ad only through loadAd(buildLoadAdConfig()
// .withAdListener(..).build()); a load reports onError(NO_FILL) to it on the main thread;
// isAdLoaded() is false, show() does nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {}

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd() {
        loadAd(null);
    }

    public void loadAd(LoadAdConfig config) {
        if (config != null) {
            listener = config.listener;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onError(this, AdError.NO_FILL);
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {}

    public void destroy() {}

    public class LoadConfigBuilder {
        private final LoadAdConfig config = new LoadAdConfig();

        public LoadConfigBuilder withAdListener(InterstitialAdListener adListener) {
            config.listener = adListener;
            return this;
        }

        public LoadAdConfig build() {
            return config;
        }
    }

    public static class LoadAdConfig {
        private InterstitialAdListener listener;
    }
}
