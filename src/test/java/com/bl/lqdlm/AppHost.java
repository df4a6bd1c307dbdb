package com.bl.lqdlm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import backend.BackendServer;

import com.bl.module.splash.ui.SplashActivity;
import com.framework.common.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does the Android host's part for the app under Robolectric: starts the backend replacement and
 * points the app at it, launches the manifest's launcher, starts each activity that the app asks
 * for, and runs the main looper while the app's background work goes on.
 */
public class AppHost {

    public final BackendServer server;
    public Activity current;

    public AppHost() throws IOException {
        server = BackendServer.start(Integer.getInteger(BackendServer.PORT_PROPERTY, 0));
        Constants.BASE_ADDRESS = server.url();
    }

    public void stop() {
        server.stop();
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches SplashActivity and runs until the app has moved on to the next screen. */
    public Activity start() {
        current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return next(10000);
    }

    /** Runs the looper (its clock and real time) until the condition holds. */
    public void runUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out on " + current);
            }
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    public void idle() {
        runUntil(() -> true, 0);
    }

    /** Runs until the app starts another activity, then creates and shows it. */
    public Activity next(long timeoutMs) {
        Intent[] started = new Intent[1];
        runUntil(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null, timeoutMs);
        return launch(started[0]);
    }

    /** Creates and shows the activity the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public Activity launch(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            current = Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        idle();
        return current;
    }

    /** Runs until a view with that id is shown by the current screen. */
    public <T extends View> T view(int id) {
        runUntil(() -> current.findViewById(id) != null, 5000);
        T v = current.findViewById(id);
        assertNotNull(v);
        return v;
    }

    /** Saves the current screen as target/screenshots/NAME.png. */
    public File screenshot(String name) throws IOException {
        View root = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("screenshot.dir", "target/screenshots"), name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
