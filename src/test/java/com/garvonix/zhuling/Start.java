package com.garvonix.zhuling;

import android.app.Dialog;
import android.view.View;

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

    /** Forgets the activities the app asked for so far. */
    static void drainStarted() {
        while (Host.nextStarted() != null) {
        }
    }
}
