// Stand-in for Facebook Audience Network's NativeBannerAd: no network here, so it never loads.
// As in the SDK, a listener reaches the ad only through loadAd(buildLoadAdConfig()
// .withAdListener(..).build()); a load reports onError(NO_FILL) to it on the main thread; the ad
// has no texts to show.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class NativeBannerAd implements Ad {
    private NativeAdListener listener;

    public NativeBannerAd(Context context, String placementId) {}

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

    public void unregisterView() {}

    public void registerViewForInteraction(View view, MediaView iconView, List<View> clickableViews) {}

    public String getAdCallToAction() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public class LoadConfigBuilder {
        private final LoadAdConfig config = new LoadAdConfig();

        public LoadConfigBuilder withAdListener(NativeAdListener adListener) {
            config.listener = adListener;
            return this;
        }

        public LoadAdConfig build() {
            return config;
        }
    }

    public static class LoadAdConfig {
        private NativeAdListener listener;
    }
}
