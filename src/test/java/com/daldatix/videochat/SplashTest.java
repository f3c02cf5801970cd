/*
 * Launches the splash screen under Robolectric and checks where it sends the user. With no network
 * it shows a dialog whose OK restarts the splash. Otherwise it fetches ad ids, saves them in the
 * ads_data preferences and, after its delay, opens sign-in, or the trending apps screen for a user
 * who is already logged in. Only the last test starts a server; the others make it unreachable or
 * serve a fixed body, so the fallback ids are stored.
 */
package com.daldatix.videochat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.daldatix.videochat.Page.VCall_Signin;
import com.daldatix.videochat.Page.VCall_Splash;
import com.daldatix.videochat.Page.VCall_TreandingApp;
import com.daldatix.videochat.VCall_Suppoter.Preference;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Started only by the test that needs real key replies.
     */
    private StandInServer server;

    @After
    public void tearDown() {
        Host.stopServer(server);
    }

    /**
     * Waits for the ad ids to be saved, then advances the main looper five seconds so that the
     * delayed start of the next screen runs. The splash must have started something and must be
     * finishing.
     */
    private static Intent runSplash() {
        VCall_Splash splash = Robolectric.buildActivity(VCall_Splash.class).setup().get();
        Host.waitFor(() -> splash.getSharedPreferences("ads_data", 0).contains("AM_INTERSTITIAL_ID"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void withoutNetworkTheDialogsOkStartsTheSplashAgain() {
        Application app = RuntimeEnvironment.getApplication();
        // With no active network the splash shows the connection dialog instead of loading.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        VCall_Splash splash = Robolectric.buildActivity(VCall_Splash.class).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the OK click before the restart is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(VCall_Splash.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void unreachableKeyServiceStoresTheFallbackIdsAndOpensSignIn() throws Exception {
        // With no reply, the app saves its built-in placeholder ids.
        Host.unreachable();
        Intent next = runSplash();

        SharedPreferences ads = RuntimeEnvironment.getApplication().getSharedPreferences("ads_data", 0);
        assertEquals("YOUR_ADMOB_BANNER_ID", ads.getString("AM_BANNER_ID", null));
        assertEquals("YOUR_ADMOB_INTERSTITIAL_ID", ads.getString("AM_INTERSTITIAL_ID", null));
        assertEquals("YOUR_ADMOB_NATIVE_BANNER_ID", ads.getString("AM_NATIVE_BANNER_ID", null));
        assertEquals("YOUR_ADMOB_APP_ID", ads.getString("AM_APP_ID", null));
        // Both interstitial ads are still set up, using those ids.
        assertNotNull(VCall_Splash.ADMOBInterstitialAd);
        assertNotNull(VCall_Splash.FBinterstitialAd);
        // No logged-in flag was set, so the user goes to sign-in.
        assertEquals(VCall_Signin.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aKeyReplyWithoutKeysAlsoStoresTheFallbackIdsAndOpensSignIn() throws Exception {
        // A reply that is an empty object takes the same fallback path as no reply at all.
        Host.answering("{}", () -> {
            Intent next = runSplash();
            SharedPreferences ads = RuntimeEnvironment.getApplication().getSharedPreferences("ads_data", 0);
            assertEquals("YOUR_ADMOB_INTERSTITIAL_ID", ads.getString("AM_INTERSTITIAL_ID", null));
            assertEquals(VCall_Signin.class.getName(), next.getComponent().getClassName());
        });
    }

    @Test
    public void theKeyServicesIdsAreStoredAndTheNextLaunchOfASignedInUserGoesToTrendingApps() throws Exception {
        server = Host.startServer();
        // Marks the user as logged in, which makes the splash skip sign-in.
        Preference.putBoolean(RuntimeEnvironment.getApplication(), "Loging", true);
        Intent next = runSplash();

        SharedPreferences ads = RuntimeEnvironment.getApplication().getSharedPreferences("ads_data", 0);
        // The ids from the server's reply replace the placeholders.
        assertEquals("admob-banner-469", ads.getString("AM_BANNER_ID", null));
        assertEquals("admob-interstitial-469", ads.getString("AM_INTERSTITIAL_ID", null));
        assertEquals(VCall_TreandingApp.class.getName(), next.getComponent().getClassName());
    }
}
