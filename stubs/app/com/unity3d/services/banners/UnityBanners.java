// Stand-in for Unity Ads' UnityBanners: no network, so a banner never fills; a load reports
// onUnityBannerError to the listener set at that time, on the main thread.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class UnityBanners {
    private static IUnityBannerListener listener;

    private UnityBanners() {}

    public static void setBannerListener(IUnityBannerListener bannerListener) {
        listener = bannerListener;
    }

    public static void loadBanner(Activity activity, String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onUnityBannerError("No fill for placement " + placementId);
        });
    }

    public static void destroy() {}
}
