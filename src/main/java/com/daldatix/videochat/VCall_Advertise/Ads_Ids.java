package com.daldatix.videochat.VCall_Advertise;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Stores ad unit ids in the "ads_data" preferences that the banner and interstitial code read. An
 * AdMob entry with sname "Banner" is kept under AM_BANNER_ID, "Interstitial" under
 * AM_INTERSTITIAL_ID, "Native Banner" under AM_NATIVE_BANNER_ID and "App ID" under AM_APP_ID.
 */
public class Ads_Ids {

    public void ADs_IDs_set(Activity activity, webservide_adskey adskey) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("ads_data", Context.MODE_PRIVATE).edit();
        for (webservide_adskey.AdkeyDatum datum : adskey.adkeyData) {
            editor.putString(key(datum.name, datum.sname), datum.keyData);
        }
        editor.apply();
    }

    public void ADs_IDs_set_static(Activity activity, ArrayList<webservide_adskeystatic> adskeys) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("ads_data", Context.MODE_PRIVATE).edit();
        for (webservide_adskeystatic datum : adskeys) {
            editor.putString(key(datum.getName(), datum.getSname()), datum.getKeyData());
        }
        editor.apply();
    }

    private static String key(String name, String sname) {
        String prefix = "AdMob".equals(name) ? "AM" : name.toUpperCase(Locale.US);
        String key = prefix + "_" + sname.toUpperCase(Locale.US).replace(' ', '_');
        return key.endsWith("_ID") ? key : key + "_ID";
    }
}
