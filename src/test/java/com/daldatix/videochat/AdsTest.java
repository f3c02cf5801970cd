/*
 * Robolectric tests of the ad helpers. When no ad is loaded or none was ever created, each
 * helper's show call must still start the target screen and report onAllEmpty to its listener.
 * When every banner source fails on an unreachable server, the banner must hide and the screen's
 * button must still work.
 */
package com.daldatix.videochat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.daldatix.videochat.Page.VCall_Splash;
import com.daldatix.videochat.Page.VCall_Start;
import com.daldatix.videochat.Page.VCall_Tearmsofuse;
import com.daldatix.videochat.Page.VCall_TreandingApp;
import com.daldatix.videochat.VCall_Advertise.Admob_Ads;
import com.daldatix.videochat.VCall_Advertise.FB_Ads;
import com.daldatix.videochat.VCall_Advertise.NoActivity_Ads;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** A listener of any of the helpers' interfaces that records the callbacks it gets. */
    @SuppressWarnings("unchecked")
    private static <T> T recorder(Class<T> type, List<String> calls) {
        // A dynamic proxy that logs the name of each callback it receives and returns null; this
        // is enough for listener interfaces whose callbacks return nothing.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName());
            return null;
        });
    }

    private static String nextScreen(Activity activity) {
        // Takes the oldest started intent off the shadow's queue, so each call checks one start in
        // order.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void withNoAdReadyEveryHelperReportsAllEmptyAndTheTargetOpens() {
        Activity activity = Robolectric.buildActivity(VCall_Tearmsofuse.class).setup().get();
        // As VCall_Splash leaves them: loads asked for, none filled.
        VCall_Splash.FBinterstitialAd = new com.facebook.ads.InterstitialAd(activity, "placement");
        VCall_Splash.ADMOBInterstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
        List<String> calls = new ArrayList<>();

        new FB_Ads().ShowIntertistialAds(activity, VCall_Start.class, recorder(FB_Ads.OnIntertistialAdsListner.class, calls));
        assertEquals(VCall_Start.class.getName(), nextScreen(activity));
        // The most recent dialog must already be closed once the target screen has opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        new Admob_Ads().ShowIntertistialAds(activity, VCall_Start.class, recorder(Admob_Ads.OnIntertistialAdsListner.class, calls));
        assertEquals(VCall_Start.class.getName(), nextScreen(activity));

        new NoActivity_Ads().FBAdmobShowIntertistialAds(activity, recorder(NoActivity_Ads.OnIntertistialAdsListner.class, calls));
        new NoActivity_Ads().AdmobFBShowIntertistialAds(activity, recorder(NoActivity_Ads.OnIntertistialAdsListner.class, calls));
        // Each of the four helper calls gives exactly one callback, onAllEmpty, in call order.
        assertEquals(List.of("onAllEmpty", "onAllEmpty", "onAllEmpty", "onAllEmpty"), calls);
    }

    @Test
    public void beforeAnyPreloadTheHelperStillOpensTheTarget() {
        Activity activity = Robolectric.buildActivity(VCall_Tearmsofuse.class).setup().get();
        // Null ads stand for the state before the splash screen has preloaded anything.
        VCall_Splash.FBinterstitialAd = null;
        VCall_Splash.ADMOBInterstitialAd = null;
        List<String> calls = new ArrayList<>();

        new FB_Ads().ShowIntertistialAdsWithoutElse(activity, VCall_Start.class, recorder(FB_Ads.OnIntertistialAdsListner.class, calls));

        assertEquals(VCall_Start.class.getName(), nextScreen(activity));
        assertEquals(List.of("onAllEmpty"), calls);
    }

    @Test
    public void bannerFallsFromAdMobToFacebookToUnityAndTheScreenStaysUsable() throws Exception {
        // Points vcall.server at a closed port; the last line clears the property because this
        // test starts no server.
        Host.unreachable();
        VCall_TreandingApp screen = Robolectric.buildActivity(VCall_TreandingApp.class).setup().get();
        // Runs the posted main-thread work so that the load failures are delivered before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        // The Facebook failure in the log proves the chain got past AdMob to Facebook.
        assertTrue(ShadowLog.getLogsForTag("msg").stream().anyMatch(log -> log.msg.startsWith("Fb 250 Failed To Load")));
        assertEquals(View.GONE, screen.findViewById(R.id.banner).getVisibility());
        screen.findViewById(R.id.btnStart).performClick();
        assertEquals(VCall_Start.class.getName(), nextScreen(screen));
        System.clearProperty("vcall.server");
    }
}
