/*
 * Runs the app from its splash screen the way a launch would, following each started activity
 * until one starts nothing, and then draws the last screen to a PNG. Each step moves the main
 * looper six seconds ahead so timed hand-offs fire, then builds the next activity from the intent
 * the previous one started. Native graphics mode makes drawing produce real pixels.
 */
package com.ixvatra.security.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app the way the launcher does (mvn -B -ntp test -Dtest=StartApp): the splash
 * screen, its timers, then the screen it hands on to, saved as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            Intent next = shadowOf(screen).getNextStartedActivity();
            // The loop ends only when a screen starts nothing within six seconds of looper time.
            if (next == null) {
                break;
            }
            // The target is resolved by class name, and asSubclass throws if it is not an
            // Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
        }
        // Posted work is drained so layout is done before the view is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the test run.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The app ends on " + screen.getClass().getSimpleName() + "; picture: target/start-screen.png");
    }
}
