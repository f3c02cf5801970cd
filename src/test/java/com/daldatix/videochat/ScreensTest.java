/*
 * Robolectric tests of screen-to-screen navigation and of the profile screen. They run against the
 * server Host starts, with one signed-up user, Sunny, whose sign-in is stored in Preference as
 * ProfileId 1, Gender Female and Loging true. Click tests read the shadow's queue of started
 * intents to confirm which screen each button opens.
 */
package com.daldatix.videochat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldatix.videochat.Page.VCall_Back;
import com.daldatix.videochat.Page.VCall_Chat;
import com.daldatix.videochat.Page.VCall_Friend;
import com.daldatix.videochat.Page.VCall_History;
import com.daldatix.videochat.Page.VCall_Main;
import com.daldatix.videochat.Page.VCall_Profile;
import com.daldatix.videochat.Page.VCall_Start;
import com.daldatix.videochat.VCall_Suppoter.Preference;
import com.daldatix.videochat.VCall_VideoCall_App.CameraActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        // A profile picture is given so that the profile screen has a server image to replace the
        // demo one.
        Host.signUp(server, "Sunny", "Female", "2000-01-15", "Lyon", "face.png");
        // Written through Preference so that the screens read these values from the same file as
        // the app.
        Preference.putInt(RuntimeEnvironment.getApplication(), "ProfileId", 1);
        Preference.putString(RuntimeEnvironment.getApplication(), "Gender", "Female");
        Preference.putBoolean(RuntimeEnvironment.getApplication(), "Loging", true);
    }

    @After
    public void tearDown() {
        Host.stopServer(server);
    }

    private static String next(Activity activity) {
        // Takes the oldest started intent, so a series of clicks is checked in the order they were
        // made.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static int demoWidth() {
        // The demo drawable's width serves to tell the server's picture apart from the placeholder
        // in the layout.
        return RuntimeEnvironment.getApplication().getDrawable(R.drawable.demo_profile).getIntrinsicWidth();
    }

    @Test
    public void startLeadsToMainWhichLeadsEverywhere() {
        VCall_Start start = Robolectric.buildActivity(VCall_Start.class).setup().get();
        start.findViewById(R.id.btnStart).performClick();
        assertEquals(VCall_Main.class.getName(), next(start));

        VCall_Main main = Robolectric.buildActivity(VCall_Main.class).setup().get();
        main.findViewById(R.id.btnFriends).performClick();
        assertEquals(VCall_Friend.class.getName(), next(main));
        main.findViewById(R.id.btnHistory).performClick();
        assertEquals(VCall_History.class.getName(), next(main));
        main.findViewById(R.id.btnChat).performClick();
        assertEquals(VCall_Chat.class.getName(), next(main));
        main.findViewById(R.id.btnProfile).performClick();
        assertEquals(VCall_Profile.class.getName(), next(main));
    }

    @Test
    public void mainsVideoButtonOpensThePreviewWithTheUserAndGender() {
        VCall_Main main = Robolectric.buildActivity(VCall_Main.class).setup().get();
        main.findViewById(R.id.btnVideo).performClick();

        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), preview.getComponent().getClassName());
        // The profile id travels as the string "1", and the gender comes from the stored Gender
        // preference.
        assertEquals("1", preview.getStringExtra("userName"));
        assertEquals("Female", preview.getStringExtra("userGnder"));
    }

    @Test
    public void profileShowsTheSignedInUserFromTheServer() {
        VCall_Profile profile = Robolectric.buildActivity(VCall_Profile.class).setup().get();
        TextView nickName = profile.findViewById(R.id.nickName);
        Host.waitFor(() -> nickName.getText().length() > 0);

        assertEquals("Sunny", nickName.getText().toString());
        // The age is read from the server's own record rather than worked out from the birth date,
        // so the check does not depend on today's date.
        int age = (Integer) ((Map<?, ?>) server.store.profile(1).get("data")).get("age");
        assertEquals(age + " Female, Lyon", ((TextView) profile.findViewById(R.id.location)).getText().toString());
        // The server's picture replaces the layout's demo picture.
        Host.waitFor(() -> ((ImageView) profile.findViewById(R.id.profileImage)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((ImageView) profile.findViewById(R.id.profileImage)).getDrawable().getIntrinsicWidth() != demoWidth());

        profile.findViewById(R.id.btnHome).performClick();
        assertEquals(VCall_Main.class.getName(), next(profile));
    }

    @Test
    public void theListScreensNavigationReachesProfileAndMain() {
        VCall_History history = Robolectric.buildActivity(VCall_History.class).setup().get();
        history.findViewById(R.id.btnProfile).performClick();
        assertEquals(VCall_Profile.class.getName(), next(history));
        // Back from history leads to Main.
        history.findViewById(R.id.back).performClick();
        assertEquals(VCall_Main.class.getName(), next(history));
    }

    @Test
    public void exitYesClosesTheAppAndNoReturns() {
        VCall_Back yes = Robolectric.buildActivity(VCall_Back.class).setup().get();
        yes.findViewById(R.id.btnYes).performClick();
        // Yes must finish the screen.
        assertTrue(yes.isFinishing());

        VCall_Back no = Robolectric.buildActivity(VCall_Back.class).setup().get();
        no.findViewById(R.id.btnNo).performClick();
        assertTrue(no.isFinishing());
        // No also finishes, but starts no other screen, which returns the user to the previous
        // one.
        assertNull(shadowOf(no).getNextStartedActivity());
    }
}
