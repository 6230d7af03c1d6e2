/*
 * Launches LauncherActivity against the shared test server, follows each activity it starts until
 * a MainActivity is showing, then waits for the main screen's container view, lets 500 ms more
 * pass, and prints and screenshots the result; show checks every screen along the way.
 */
package com.garvonix.zhuling;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.garvonix.zhuling.ui.activity.LauncherActivity;
import com.garvonix.zhuling.ui.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as the host does it: the server replacement, then LauncherActivity, on to
 * MainActivity; each activity shown is printed and saved in target/screens/.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void start() {
        Activity activity = Host.launch(LauncherActivity.class);
        show(activity);
        Intent next;
        // Each pass waits for the one next started intent and follows it, so a start that hands on
        // through several screens is walked one hop at a time.
        while (!(activity instanceof MainActivity)) {
            next = waitForNext();
            activity = Host.follow(next);
            show(activity);
        }
        Activity main = activity;
        TestServer.waitUntil(() -> main.findViewById(R.id.container) != null);
        Host.advance(500);
        show(main);
    }

    private static Intent waitForNext() {
        // A one-element array lets the lambda hand the intent back, since a lambda may only
        // capture effectively final locals. Each poll advances 200 ms so delayed starts get their
        // turn.
        Intent[] next = new Intent[1];
        TestServer.waitUntil(() -> {
            Host.advance(200);
            next[0] = Host.nextStarted();
            return next[0] != null;
        });
        return next[0];
    }

    private static void show(Activity activity) {
        System.out.println("shows " + activity.getClass().getName() + " -> " + Host.screenshot(activity));
        // The launcher alone may be finishing, because it closes itself once it hands on.
        assertTrue(!activity.isFinishing() || activity instanceof LauncherActivity);
    }
}
