/*
 * Drives the sign-in flow under Robolectric against a server started for each test. The sign-in
 * screen hands a user type and device id to the terms screen, agreeing opens the details form, and
 * submitting that form creates a profile and opens the trending apps screen. The helpers open,
 * agree and submit chain these screens: each takes the intent the previous screen started and
 * builds the next activity from it, so every step depends on the one before having started its
 * successor. Tests check both the stored preferences and the profile the server keeps, and also
 * cover the Google path, a cancelled Google sign-in, an earlier permission denial, an empty
 * nickname and an unreachable server.
 */
package com.daldatix.videochat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.daldatix.videochat.Page.VCall_DetailsBasic;
import com.daldatix.videochat.Page.VCall_Signin;
import com.daldatix.videochat.Page.VCall_Tearm;
import com.daldatix.videochat.Page.VCall_Tearmsofuse;
import com.daldatix.videochat.Page.VCall_TreandingApp;
import com.daldatix.videochat.VCall_Suppoter.Preference;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.karumi.dexter.DexterActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Every permission the terms screen is expected to ask for. setUp grants them all so that
     * Agree leads straight on, and the denial test denies this same set.
     */
    private static final String[] ASKED = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE};
    /**
     * Created fresh in each setUp; tests read profiles straight from its store to check what the
     * app sent.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        // Fixes the device id so that tests can expect "device-1" both in the terms intent and in
        // the stored profile.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED);
    }

    @After
    public void tearDown() {
        Host.stopServer(server);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails unless the intent really targets the expected screen, then builds and resumes that
        // screen from it, so the extras flow on exactly as the app passed them.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Agrees to the terms and returns the details screen it opens. */
    private static VCall_DetailsBasic agree(Intent toTerms) {
        VCall_Tearm terms = open(VCall_Tearm.class, toTerms);
        terms.findViewById(R.id.btnAgree).performClick();
        // The terms screen starts the details screen only after its permission check, so the test
        // waits here. Peek leaves the intent in place for the get on the next line, which consumes
        // it.
        Host.waitFor(() -> shadowOf(terms).peekNextStartedActivity() != null);
        return open(VCall_DetailsBasic.class, shadowOf(terms).getNextStartedActivity());
    }

    /**
     * Fills the date of birth and location with valid values, takes the nickname from the caller,
     * picks female and submits. It returns the intent the details screen starts once the server
     * has answered.
     */
    private static Intent submit(VCall_DetailsBasic details, String nickname) {
        ((EditText) details.findViewById(R.id.edtNickname)).setText(nickname);
        ((EditText) details.findViewById(R.id.edtDob)).setText("2000-01-15");
        ((EditText) details.findViewById(R.id.edtLocation)).setText("Lyon");
        details.findViewById(R.id.rbFemale).performClick();
        details.findViewById(R.id.btnSubmit).performClick();
        Host.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        return shadowOf(details).getNextStartedActivity();
    }

    @Test
    public void aGuestEndsOnTrendingAppsWithAStoredProfile() {
        VCall_Signin signin = Robolectric.buildActivity(VCall_Signin.class).setup().get();
        signin.findViewById(R.id.btnGuest).performClick();
        Intent toTerms = shadowOf(signin).getNextStartedActivity();
        assertEquals("guest", toTerms.getStringExtra("Usertype"));
        assertEquals("device-1", toTerms.getStringExtra("Deviceid"));

        Intent next = submit(agree(toTerms), "Sunny");

        assertEquals(VCall_TreandingApp.class.getName(), next.getComponent().getClassName());
        // The trending screen clears the whole task, so Back cannot return to sign-in.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The profile id the app saved must point at the profile the server stored, which is read
        // back below.
        int id = Preference.getInt(RuntimeEnvironment.getApplication(), "ProfileId");
        assertTrue(Preference.getBoolean(RuntimeEnvironment.getApplication(), "Loging"));
        assertEquals("female", Preference.getString(RuntimeEnvironment.getApplication(), "Gender"));
        Map<String, Object> profile = (Map<String, Object>) server.store.profile(id).get("data");
        assertEquals("Sunny", profile.get("nickname"));
        assertEquals("device-1", profile.get("deviceid"));
        assertEquals("guest", profile.get("usertype"));
        assertNotNull(profile.get("age"));
    }

    @Test
    public void agreeAfterAnEarlierDenialStillOpensTheDetails() {
        // Simulates a user who denied before: every permission is denied and the rationale flag is
        // set, so the request goes through Dexter's own activity.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(ASKED);
        for (String permission : ASKED) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        VCall_Tearm terms = Robolectric.buildActivity(VCall_Tearm.class,
                new Intent().putExtra("Usertype", "guest").putExtra("Deviceid", "device-1")).setup().get();
        terms.findViewById(R.id.btnAgree).performClick();
        DexterActivity dexter = open(DexterActivity.class, shadowOf(terms).getNextStartedActivity());
        Host.waitFor(() -> shadowOf(dexter).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(dexter).getLastRequestedPermission();
        // Answers the request with a zero-filled results array. PERMISSION_GRANTED is 0, so this
        // grants every permission that was asked for.
        dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);

        // After the grant, the terms screen still goes on to the details form.
        Host.waitFor(() -> shadowOf(terms).peekNextStartedActivity() != null);
        assertEquals(VCall_DetailsBasic.class.getName(), shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGoogleUserCarriesNameEmailAndPictureToTheServer() {
        VCall_Signin signin = Robolectric.buildActivity(VCall_Signin.class).setup().get();
        signin.findViewById(R.id.btnGoogle).performClick();
        Intent asked = shadowOf(signin).getNextStartedActivity();
        // The Google button starts the sign-in intent for a result instead of moving on directly.
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, asked.getAction());
        Intent account = new Intent()
                .putExtra(GoogleSignInAccount.EXTRA_DISPLAY_NAME, "Ada Lovelace")
                .putExtra(GoogleSignInAccount.EXTRA_EMAIL, "ada@example.com")
                .putExtra(GoogleSignInAccount.EXTRA_PHOTO_URL, "https://photos.example/ada-lovelace.png");
        // Feeds the account extras back as a successful result, which should send the user on to
        // the terms screen carrying the account data.
        shadowOf(signin).receiveResult(asked, Activity.RESULT_OK, account);

        VCall_DetailsBasic details = agree(shadowOf(signin).getNextStartedActivity());
        // The details screen greets the account's display name, which was carried through the
        // terms screen.
        assertEquals("Hello Ada Lovelace", ((TextView) details.findViewById(R.id.txtName)).getText().toString());
        submit(details, "Ada");

        int id = Preference.getInt(RuntimeEnvironment.getApplication(), "ProfileId");
        Map<String, Object> profile = (Map<String, Object>) server.store.profile(id).get("data");
        assertEquals("google", profile.get("usertype"));
        assertEquals("Ada Lovelace", profile.get("name"));
        assertEquals("ada@example.com", profile.get("email"));
        assertEquals("https://photos.example/ada-lovelace.png", profile.get("profilepic"));
    }

    @Test
    public void aCancelledGoogleSignInStaysAndSaysSo() {
        VCall_Signin signin = Robolectric.buildActivity(VCall_Signin.class).setup().get();
        signin.findViewById(R.id.btnGoogle).performClick();
        Intent asked = shadowOf(signin).getNextStartedActivity();
        // A cancelled result must not move on. The screen shows an error and stays usable, as the
        // terms link below still works.
        shadowOf(signin).receiveResult(asked, Activity.RESULT_CANCELED, null);

        assertNull(shadowOf(signin).getNextStartedActivity());
        assertEquals("Google sign-in failed, please try again.", ((TextView) signin.findViewById(R.id.txtError)).getText().toString());

        signin.findViewById(R.id.txtTerms).performClick();
        assertEquals(VCall_Tearmsofuse.class.getName(), shadowOf(signin).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyNicknameIsRefusedAndNothingIsSent() throws Exception {
        VCall_DetailsBasic details = Robolectric.buildActivity(VCall_DetailsBasic.class,
                new Intent().putExtra("Usertype", "guest").putExtra("Deviceid", "device-1")).setup().get();
        details.findViewById(R.id.btnSubmit).performClick();
        // No started screen is awaited here, so the test sleeps first to give any request the
        // click might fire time to reach the server before the checks.
        Thread.sleep(300);
        Host.waitFor(() -> true);

        assertEquals("Please enter a nickname", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).getNextStartedActivity());
        // The server holds no profile 1, so no sign-up was sent.
        assertEquals(false, server.store.profile(1).get("success"));
    }

    @Test
    public void aFailedSignInCallSaysSoAndStays() throws Exception {
        // With the server unreachable the sign-up call fails. The screen must then toast, start
        // nothing and leave the logged-in flag unset.
        Host.unreachable();
        VCall_DetailsBasic details = Robolectric.buildActivity(VCall_DetailsBasic.class,
                new Intent().putExtra("Usertype", "guest").putExtra("Deviceid", "device-1")).setup().get();
        ((EditText) details.findViewById(R.id.edtNickname)).setText("Sunny");
        details.findViewById(R.id.btnSubmit).performClick();

        Host.waitFor(() -> "Something went wrong, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(details).getNextStartedActivity());
        assertTrue(!Preference.getBoolean(RuntimeEnvironment.getApplication(), "Loging"));
    }
}
