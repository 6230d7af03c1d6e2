package com.garvonix.zhuling;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import cn.garberio.appcore.core.GenApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the host for the tests: starts the activities that the app asks for, one after another,
 * and can save what each shows.
 */
public final class Host {
    private static int shots;
    private static final List<ActivityController<?>> launched = new ArrayList<>();

    private Host() {
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        launched.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The intent of the activity that the app started last, or null; it is taken from the queue. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Starts the activity that the app asked for last, as the host would. An activity declared
     * singleTask that is already there gets the intent through onNewIntent instead, and the
     * activities above it finish.
     */
    @SuppressWarnings("unchecked")
    public static Activity follow(Intent intent) {
        try {
            Class<? extends Activity> cls =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(intent.getComponent(), 0);
            for (int i = launched.size() - 1; info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && i >= 0; i--) {
                ActivityController<?> controller = launched.get(i);
                if (controller.get().getClass() == cls && !controller.get().isFinishing()) {
                    while (launched.size() > i + 1) {
                        ActivityController<?> above = launched.remove(launched.size() - 1);
                        above.get().finish();
                        above.close();
                    }
                    controller.pause().stop();
                    controller.newIntent(intent);
                    controller.restart().resume();
                    shadowOf(Looper.getMainLooper()).idle();
                    return controller.get();
                }
            }
            return launch(cls, intent);
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Destroys every activity launched so far, as the system would, so that none stays subscribed to
     * the app's bus (a static) into the next test.
     */
    public static void closeAll() {
        for (int i = launched.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = launched.get(i);
            try {
                controller.close();
            } catch (RuntimeException launchedInAnEarlierTest) {
                // Robolectric has reset that test's windows; only the bus still holds the activity.
                if (GenApp.Companion.getBus().isRegistered(controller.get())) {
                    GenApp.Companion.getBus().unregister(controller.get());
                }
            }
        }
        launched.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's clock run on, e.g. through a countdown. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Saves the activity's window as target/screens/NN-Name.png. */
    public static File screenshot(Activity activity) {
        View root = activity.getWindow().getDecorView().getRootView();
        int w = 1080, h = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File(String.format("target/screens/%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }
}
