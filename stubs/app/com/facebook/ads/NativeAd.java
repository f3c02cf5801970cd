// Stand-in for Facebook Audience Network's NativeAd: only the type is named by the app.
package com.facebook.ads;

public class NativeAd implements Ad {
}
