/*
 * Drives the app inside Robolectric from the splash to the first screen it launches, against the
 * server Host starts. start moves the main looper forward by hand and builds each activity itself.
 * show gathers texts through the recursive collect and draws the decor view into a PNG.
 */
package com.daldatix.videochat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldatix.videochat.Page.VCall_Splash;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * The start command (README): the host's part in starting the app. Starts the stand-in server,
 * points the app at it, launches VCall_Splash, runs it past the splash delay, then opens the screen
 * it started; prints each screen with its visible texts and saves a screenshot of each to target/.
 * Left out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = Host.startServer();
        try {
            Activity splash = Robolectric.buildActivity(VCall_Splash.class).setup().get();
            show(splash);
            // Waits until the splash's ads_data preferences hold AM_INTERSTITIAL_ID, so the clock
            // below is not advanced before that key is written.
            Host.waitFor(() -> splash.getSharedPreferences("ads_data", 0).contains("AM_INTERSTITIAL_ID"));
            // Runs every main-thread task due within the next 5000 ms of Robolectric's clock, with
            // no real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
            // Robolectric records started intents instead of launching them; this is null if the
            // splash started none, and the next line then throws.
            Intent next = shadowOf(splash).getNextStartedActivity();
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity reached = Robolectric.buildActivity(screen, next).setup().get();
            Host.waitFor(() -> true);
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            show(reached);
            System.out.println("Reached: " + screen.getSimpleName());
        } finally {
            Host.stopServer(server);
        }
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("Screen " + activity.getClass().getSimpleName() + ": " + texts);
        // Sizes are clamped to 1 because createBitmap rejects 0, so a decor view that was never
        // laid out gives a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so target must already exist.
        File file = new File("target", "screen-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void collect(View view, List<String> texts) {
        // GONE or INVISIBLE hides the whole subtree, not just this view.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
