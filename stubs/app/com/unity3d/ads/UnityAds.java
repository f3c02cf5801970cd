// Stand-in for Unity Ads (the ad SDK is not rebuilt here): no network, so no placement is ever
// ready; isReady() is false and show() does nothing.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    private UnityAds() {}

    public static void initialize(Context context, String gameId, boolean testMode) {}

    public static void load(String placementId) {}

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void addListener(IUnityAdsListener listener) {}

    public static void show(Activity activity, String placementId) {}
}
