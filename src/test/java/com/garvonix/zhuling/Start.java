package com.garvonix.zhuling;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.garberio.appcore.core.GenApp;
import cn.garberio.appcore.network.RetrofitInterceptor;
import cn.garberio.appcore.util.PreferencesHelper;

import com.garvonix.zhuling.stubserver.Model.User;
import com.garvonix.zhuling.stubserver.State;
import com.garvonix.zhuling.ui.activity.LauncherActivity;
import com.garvonix.zhuling.ui.activity.MainActivity;

import org.robolectric.shadows.ShadowDialog;

/** The app's start as the user meets it: signed in or not, from the launcher on to the main screen. */
final class Start {
    private Start() {
    }

    /** A guest again, as purchaser, with no activity left over from an earlier test. */
    static void reset() {
        Host.closeAll();
        TestServer.waitUntil(() -> true);
        GenApp.Companion.clear();
        GenApp.Companion.setType(1);
        RetrofitInterceptor.INSTANCE.setToken(RetrofitInterceptor.DEFAULT_TOKEN);
    }

    /** What a password login leaves in the preferences (LoginPasswordActivity's success path). */
    static void signIn(int userId) {
        State state = TestServer.get().state();
        String token;
        User user;
        synchronized (state) {
            user = state.users.get(userId);
            token = state.signIn(user);
        }
        PreferencesHelper prefs = GenApp.Companion.getPreferencesHelper();
        prefs.saveConfig("user_token", token);
        prefs.saveConfig("user_id", userId);
        prefs.saveConfig("user_identi", user.identi.isIdenti);
        prefs.saveConfig("is_agree", user.agree);
        prefs.saveConfig("is_agreeUpdate", user.agreeUpdate);
    }

    /** Opens the app at its launcher, skips the ad and returns the main screen. */
    static MainActivity main() {
        LauncherActivity launcher = Host.launch(LauncherActivity.class);
        TestServer.waitUntil(() -> launcher.findViewById(R.id.con_ad_content).getVisibility() == View.VISIBLE);
        launcher.findViewById(R.id.tv_skip).performClick();
        return (MainActivity) Host.follow(Host.nextStarted());
    }

    /** The dialog of that class on screen, or null. */
    static <T extends Dialog> T showing(Class<T> cls) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (cls.isInstance(d) && d.isShowing()) {
                return cls.cast(d);
            }
        }
        return null;
    }

    /** The dialog of that class, once the app shows it (after an answer of the server). */
    static <T extends Dialog> T shown(Class<T> cls) {
        TestServer.waitUntil(() -> showing(cls) != null);
        return showing(cls);
    }

    /** Taps the view and returns the intent of what the app starts then. */
    static Intent tap(View view) {
        drainStarted();
        view.performClick();
        Intent[] next = new Intent[1];
        TestServer.waitUntil(() -> (next[0] = Host.nextStarted()) != null);
        return next[0];
    }

    /** The intent of the next activity of that class the app starts, once it does. */
    static Intent started(Class<? extends Activity> cls) {
        Intent[] next = new Intent[1];
        TestServer.waitUntil(() -> {
            Intent i = Host.nextStarted();
            if (i != null && cls.getName().equals(i.getComponent().getClassName())) {
                next[0] = i;
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** The text of a text view of the screen, the dialog or the view. */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The view under root showing exactly that text, or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen comes to the front again (its caller's onResume), as when the screen above it closes. */
    static void returnTo(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        TestServer.waitUntil(() -> true);
    }

    /** Forgets the activities the app asked for so far. */
    static void drainStarted() {
        while (Host.nextStarted() != null) {
        }
    }
}
