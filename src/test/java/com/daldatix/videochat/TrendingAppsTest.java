/*
 * Checks the trending apps screen against the server Host starts before each test and stops after
 * it. setUp builds the activity and waits for a three-row list, so every test begins with rows
 * laid out. The tests cover row names and icons, store or web links from an icon, and the
 * activities that Start and Back open.
 */
package com.daldatix.videochat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldatix.videochat.Page.VCall_Back;
import com.daldatix.videochat.Page.VCall_Start;
import com.daldatix.videochat.Page.VCall_TreandingApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TrendingAppsTest {
    private StandInServer server;
    private VCall_TreandingApp screen;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        screen = Robolectric.buildActivity(VCall_TreandingApp.class).setup().get();
        list = screen.findViewById(R.id.app_list);
        // Only exactly three attached rows pass, so the list must be filled and laid out from the
        // server's data first.
        Host.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3);
    }

    @After
    public void tearDown() {
        Host.stopServer(server);
    }

    /**
     * Row is a child index, which matches the adapter position only while the list is unscrolled.
     */
    private ImageView icon(int row) {
        return list.getChildAt(row).findViewById(R.id.imglogo);
    }

    @Test
    public void listsEachStoredAppWithItsIconFromTheService() {
        assertEquals("Photo Frames", ((TextView) list.getChildAt(0).findViewById(R.id.txtname)).getText().toString());
        assertEquals("Daily Notes", ((TextView) list.getChildAt(2).findViewById(R.id.txtname)).getText().toString());
        Host.waitFor(() -> icon(0).getDrawable() != null && icon(2).getDrawable() != null);
    }

    @Test
    public void tappingAnIconOpensTheStoreOrElseTheWebStorePage() {
        icon(1).performClick();
        // Without checkActivities, Robolectric records this intent even though nothing could
        // handle it.
        assertEquals(Uri.parse("market://details?id=com.example.voicerecorder"), shadowOf(screen).getNextStartedActivity().getData());

        // No store app: only a browser handles the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // From here startActivity throws ActivityNotFoundException for unresolved intents, so the
        // market link fails and the screen must fall back to this page.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.voicerecorder"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // The browser resolves only an intent matching this one's action and URI.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        icon(1).performClick();
        assertEquals(web.getData(), shadowOf(screen).getNextStartedActivity().getData());
    }

    @Test
    public void startAndBackLeaveThroughTheInterstitial() {
        screen.findViewById(R.id.btnStart).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals(VCall_Start.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // getNextStartedActivity removed the Start intent, so this read sees the one sent by Back.
        screen.onBackPressed();
        assertEquals(VCall_Back.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
