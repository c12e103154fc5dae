/*
 * Runs the app from its launcher activity against a local config server and reports where it
 * settles. The main looper is advanced in 200 ms steps. Whenever the current activity has started
 * another explicit activity, that one is built and becomes current, which restarts a 2 s quiet
 * period. When 2 s pass with no new activity, or 30 s in all, the server is stopped and the final
 * activity's visible texts and a PNG of its decor view are written out.
 */
package com.valdara.dailyexercise;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import example.backend.ConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The start command (README): not a test. It runs the config-server stand-in on a local port,
 * points ApiConnectionClass.PATH at it, launches the manifest's launcher activity in Robolectric,
 * runs the main looper until the app settles (starting each activity the app asks for, as the
 * system would), then prints the activity reached and its texts and saves target/start-screen.png.
 * Surefire leaves it out of `mvn -B test`; run it with `mvn -B test -Dtest=StartProgram`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        // Serves the project's default settings file directly, unlike the tests, which serve a
        // temp copy they can rewrite.
        ConfigServer server = new ConfigServer(0, Paths.get(ConfigServer.DEFAULT_SETTINGS)).start();
        // Set before any activity is built, so the app reads this base path when it first looks up
        // the property.
        System.setProperty("aibrwser.api.path", server.basePath());
        System.out.println("Config server: " + server.basePath());

        // Robolectric creates no manifest providers: the host starts androidx.startup's, as Android does.
        Robolectric.setupContentProvider(InitializationProvider.class);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent is resolved from the app's own manifest, so it names the launcher
        // activity component.
        Activity current = startActivity(launch);
        long quietSince = System.nanoTime();
        long deadline = System.nanoTime() + Duration.ofSeconds(30).toNanos();
        // Two conditions end the loop: 2 s of real time with no new activity, or the 30 s hard
        // deadline, whichever comes first.
        while (System.nanoTime() - quietSince < Duration.ofSeconds(2).toNanos() && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Only the current activity's started intents are checked. An activity started by an
            // earlier one after it was replaced is not followed.
            Intent next = shadowOf(current).getNextStartedActivity();
            // Intents without a component, such as implicit or system requests, are skipped
            // because there is no class to build.
            if (next != null && next.getComponent() != null) {
                current = startActivity(next);
                quietSince = System.nanoTime();
            }
            Thread.sleep(20);
        }
        // The server is stopped before output is made, so the texts and screenshot show the state
        // reached while it was still answering.
        server.stop();

        System.out.println("Activity reached: " + current.getClass().getName());
        System.out.println("Texts on screen:");
        View root = current.getWindow().getDecorView();
        printTexts(root);
        // The decor view already has its size from setup, and with native graphics mode, drawing
        // it into an ARGB bitmap gives the real rendered pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, which is the module root under Maven.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static Activity startActivity(Intent intent) throws ClassNotFoundException {
        // Robolectric builds an activity from its class, so the component name in the intent is
        // loaded reflectively. asSubclass fails if the name is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Starting " + type.getName());
        // setup runs create, start, resume and layout, so the returned activity is visible with
        // its views laid out.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        // A hidden view hides its whole subtree, so returning here also skips every descendant.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so texts print roughly top to bottom as laid out in the
            // view tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
