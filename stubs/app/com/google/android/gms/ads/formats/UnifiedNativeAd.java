// Stand-in for Google AdMob's UnifiedNativeAd: only the type is named by the app.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
}
