/*
 * Robolectric tests of the camera preview and of random matching, run against the server that Host
 * starts. Each screen is opened with its profile id as the userName extra. Because track ids are
 * built from user names, a test can tell who sees whom by reading a renderer's track id, such as
 * "video-2" for user 2. Host.waitFor runs the main looper until the asynchronous socket and HTTP
 * work gives the expected state.
 */
package com.daldatix.videochat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.daldatix.videochat.Page.VCall_History;
import com.daldatix.videochat.VCall_Suppoter.Preference;
import com.daldatix.videochat.VCall_VideoCall_App.CameraActivity;
import com.daldatix.videochat.VCall_VideoCall_App.MatchActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.webrtc.Camera1Enumerator;
import org.webrtc.SurfaceViewRenderer;

import standin.StandInServer;

/** Preview and random matching, for profiles 1 Ann, 2 Ben and 3 Cat. */
@RunWith(RobolectricTestRunner.class)
public class MatchTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // startServer sets the vcall.server and vcall.socket properties the app connects to;
        // tearDown clears them.
        server = Host.startServer();
        Host.signUp(server, "Ann", "Female", "1995-03-10", "Rome", "");
        Host.signUp(server, "Ben", "Male", "1995-03-10", "Rome", "");
        Host.signUp(server, "Cat", "Female", "1995-03-10", "Rome", "");
    }

    @After
    public void tearDown() {
        Host.stopServer(server);
    }

    @Test
    public void thePreviewShowsTheCameraAndProfileAndOnlyALeftSwipeOpensMatching() {
        // The test expects the preview to look up the stored ProfileId, 1, and show Ann.
        Preference.putInt(RuntimeEnvironment.getApplication(), "ProfileId", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)
                .putExtra("userName", "1").putExtra("userGnder", "Female");
        CameraActivity preview = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        TextView nickName = preview.findViewById(R.id.nickName);
        // The profile arrives from a background request, so the test waits for the name before
        // checking it.
        Host.waitFor(() -> nickName.getText().length() > 0);
        assertEquals("Ann", nickName.getText().toString());
        assertTrue(((TextView) preview.findViewById(R.id.location)).getText().toString().endsWith(" Female, Rome"));
        assertEquals("100", ((SurfaceViewRenderer) preview.findViewById(R.id.preview_activity_local_renderer)).getTrackId());
        // Exactly one capturer is expected to be running while the preview is open.
        assertEquals(1, Camera1Enumerator.CAPTURING.get());

        // 60 to 400 is a rightward fling, dx +340, which must start nothing; 400 to 60 is
        // leftward, dx -340, and must open matching.
        fling(preview, 60, 400);
        assertEquals(null, shadowOf(preview).getNextStartedActivity());
        fling(preview, 400, 60);

        Intent match = shadowOf(preview).getNextStartedActivity();
        assertEquals(MatchActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("1", match.getStringExtra("userName"));
        assertEquals("Female", match.getStringExtra("userGnder"));
    }

    @Test
    public void thePreviewFillsInAProfileWithoutPicturesAndClosesTheLoaderWhenOffline() throws Exception {
        Preference.putInt(RuntimeEnvironment.getApplication(), "ProfileId", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class);
        // Canned reply with an empty picture list and the age given as "31"; the location line
        // must read "31 Female, Rome".
        Host.answering("{\"success\":true,\"data\":{\"nickname\":\"Ann\",\"age\":\"31\",\"gender\":\"Female\",\"location\":\"Rome\",\"profilepics\":[]}}", () -> {
            CameraActivity preview = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
            Host.waitFor(() -> ((TextView) preview.findViewById(R.id.nickName)).getText().toString().equals("Ann"));
            assertEquals("31 Female, Rome", ((TextView) preview.findViewById(R.id.location)).getText().toString());
        });
        // With the server unreachable the request fails, and the loader dialog must still be
        // dismissed.
        Host.unreachable();
        Robolectric.buildActivity(CameraActivity.class, intent).setup();
        Dialog loader = ShadowDialog.getLatestDialog();
        Host.waitFor(() -> !loader.isShowing());
    }

    /**
     * Down, move and up events 80 ms apart in total, with y drifting only 10 px, so the gesture is
     * mostly horizontal.
     */
    private static void fling(CameraActivity preview, float fromX, float toX) {
        View window = preview.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 305, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, toX, 310, 0));
    }

    private static ActivityController<MatchActivity> matching(int profileid, String gender) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchActivity.class)
                .putExtra("userName", "" + profileid).putExtra("userGnder", gender);
        return Robolectric.buildActivity(MatchActivity.class, intent).setup();
    }

    private static MatchActivity match(int profileid, String gender) {
        return matching(profileid, gender).get();
    }

    private static View page(MatchActivity activity, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", which is
        // how a page's fragment is found here.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.match_preview_viewpager + ":" + position).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String remoteTrack(View page) {
        return ((SurfaceViewRenderer) page.findViewById(R.id.remote_renderer)).getTrackId();
    }

    private static void swipe(MatchActivity activity) {
        swipeTo(activity, 1);
    }

    private static void swipeTo(MatchActivity activity, int step) {
        ViewPager pager = activity.findViewById(R.id.match_preview_viewpager);
        // Moves without animation so the page change takes effect at once; a negative step goes
        // back.
        pager.setCurrentItem(pager.getCurrentItem() + step, false);
    }

    @Test
    public void swipingBackEndsTheCallLeftAndARecreatedScreenSwipesOn() {
        // The controller is kept so that the same screen can be recreated later in the test.
        ActivityController<MatchActivity> annScreen = matching(1, "Female");
        MatchActivity ann = annScreen.get();
        // Ann moves to page 1 before Ben exists, so her page 1 is the one that meets him.
        swipe(ann);
        MatchActivity ben = match(2, "Male");
        Host.waitFor(() -> "video-2".equals(remoteTrack(page(ann, 1))) && "video-1".equals(remoteTrack(page(ben, 0))));

        // Going back leaves page 1, ending its call, and Ben's page must then show the peer-left
        // message.
        swipeTo(ann, -1);
        Host.waitFor(() -> text(page(ben, 0), R.id.txtStatus).startsWith("The stranger left"));

        // Turned while on a later page: the restored pages still start and release.
        swipe(ann);
        // Recreated while on a later page: the restored fragments get no setListener call and must
        // pick up the activity as their listener in onAttach.
        MatchActivity turned = annScreen.recreate().get();
        Host.waitFor(() -> text(page(turned, 1), R.id.txtStatus).equals("Searching for someone..."));
        swipe(turned);
        Host.waitFor(() -> text(page(turned, 2), R.id.txtStatus).equals("Searching for someone..."));
    }

    @Test
    public void twoStrangersMeetSeeEachOtherAndSwipeOnToSomeoneNew() throws Exception {
        MatchActivity ann = match(1, "Female");
        MatchActivity ben = match(2, "Male");
        Host.waitFor(() -> "video-2".equals(remoteTrack(page(ann, 0))) && "video-1".equals(remoteTrack(page(ben, 0))));
        assertEquals("Ben, Male", text(page(ann, 0), R.id.txtRemoteName));
        assertEquals("Ann, Female", text(page(ben, 0), R.id.txtRemoteName));
        assertEquals("video-1", ((SurfaceViewRenderer) page(ann, 0).findViewById(R.id.local_renderer)).getTrackId());

        // Ann's swipe releases her page 0, which sends "leave"; Ben's page reacts with the
        // peer-left message.
        swipe(ann);
        Host.waitFor(() -> text(page(ben, 0), R.id.txtStatus).startsWith("The stranger left"));
        assertEquals(null, remoteTrack(page(ann, 0)));
        swipe(ben);
        // Each is the other's last user, so they are not matched again.
        Thread.sleep(1000);
        // The sleep gives the server time to try matching; waitFor(() -> true) then idles the
        // looper once so posted events are applied before the checks.
        Host.waitFor(() -> true);
        assertEquals("", text(page(ann, 1), R.id.txtRemoteName));
        assertEquals("", text(page(ben, 1), R.id.txtRemoteName));

        // Cat meets whichever of the two asked first; the other keeps searching.
        MatchActivity cat = match(3, "Female");
        Host.waitFor(() -> remoteTrack(page(cat, 0)) != null);
        // Cat's remote track tells who she met: "video-1" means Ann, otherwise Ben.
        boolean annMetCat = "video-1".equals(remoteTrack(page(cat, 0)));
        MatchActivity met = annMetCat ? ann : ben, other = annMetCat ? ben : ann;
        Host.waitFor(() -> "video-3".equals(remoteTrack(page(met, 1))));
        assertEquals("Searching for someone...", text(page(other, 1), R.id.txtStatus));

        // Both matches are in the call history, newest first.
        Preference.putInt(RuntimeEnvironment.getApplication(), "ProfileId", annMetCat ? 1 : 2);
        VCall_History history = Robolectric.buildActivity(VCall_History.class).setup().get();
        RecyclerView list = history.findViewById(R.id.historyList);
        // The list fills in after a request, so the test waits for the adapter and both rows.
        Host.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals("Cat", text(list.getChildAt(0), R.id.nickName));
        assertEquals(annMetCat ? "Ben" : "Ann", text(list.getChildAt(1), R.id.nickName));
        Preference.putInt(RuntimeEnvironment.getApplication(), "ProfileId", annMetCat ? 2 : 1);
        VCall_History others = Robolectric.buildActivity(VCall_History.class).setup().get();
        RecyclerView othersList = others.findViewById(R.id.historyList);
        Host.waitFor(() -> othersList.getAdapter() != null && othersList.getChildCount() == 1);
        assertEquals(annMetCat ? "Ann" : "Ben", text(othersList.getChildAt(0), R.id.nickName));
    }
}
