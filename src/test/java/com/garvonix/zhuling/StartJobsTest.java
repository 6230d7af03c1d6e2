/*
 * Drives the app's start on Robolectric against the stub server's shared State, from
 * LauncherActivity to MainActivity. Tests change server records (consent flags of user 1, build
 * and force of version 0, position-3 banners), then launch through Start and Host. They check
 * timing with Host.advance, started screens with Host.nextStarted, and dialogs through
 * Start.showing or Start.shown. The guest hook runs around every test and resets both the app and
 * those server fields, so no test depends on the order tests run in.
 */
package com.garvonix.zhuling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.garberio.appcore.core.GenApp;
import cn.garberio.appcore.util.PreferencesHelper;

import com.garvonix.zhuling.core.App;
import com.garvonix.zhuling.pojo.BannerList;
import com.garvonix.zhuling.stubserver.Model.Banner;
import com.garvonix.zhuling.stubserver.Model.User;
import com.garvonix.zhuling.stubserver.Model.Version;
import com.garvonix.zhuling.stubserver.State;
import com.garvonix.zhuling.ui.activity.LauncherActivity;
import com.garvonix.zhuling.ui.activity.MainActivity;
import com.garvonix.zhuling.ui.activity.ShowAdActivity;
import com.garvonix.zhuling.widget.appupdate.UpdateDialog;
import com.garvonix.zhuling.widget.dialog.CommonDialog;
import com.garvonix.zhuling.widget.dialog.FirstLoginDialog;
import com.garvonix.zhuling.widget.dialog.LoginUpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;

/** Launch and its ad, consent, the version check: the start, from the launcher to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * One State for the class; each read and write here locks on it, as Start.signIn does.
     */
    private static State state;

    @BeforeClass
    public static void server() {
        state = TestServer.get().state();
    }

    /**
     * Running both before and after each test means any test's changes to user 1 or version 0 are
     * undone even if it fails midway.
     */
    @Before
    @After
    public void guest() {
        Start.reset();
        synchronized (state) {
            state.users.get(1).agree = 1;
            state.users.get(1).agreeUpdate = 1;
            // Build 2 is the value version_aNewerBuildOffersTheUpdate expects to trigger the
            // update dialog, while build 1 offers nothing.
            state.versions.get(0).build = 2;
            state.versions.get(0).force = 0;
        }
    }

    private static PreferencesHelper prefs() {
        return GenApp.Companion.getPreferencesHelper();
    }

    private static LauncherActivity launcherWithAd() {
        LauncherActivity launcher = Host.launch(LauncherActivity.class);
        // Waits until the ad block is visible, so the countdown and the skip and details views are
        // in place before a test uses them.
        TestServer.waitUntil(() -> launcher.findViewById(R.id.con_ad_content).getVisibility() == View.VISIBLE);
        return launcher;
    }

    private static String skipText(LauncherActivity launcher) {
        return ((TextView) launcher.findViewById(R.id.tv_skip)).getText().toString();
    }

    private static Intent next() {
        // A one-slot array, because the lambda cannot assign a local; waitUntil polls until
        // Host.nextStarted yields an intent and returns the first one it finds.
        Intent[] next = new Intent[1];
        TestServer.waitUntil(() -> (next[0] = Host.nextStarted()) != null);
        return next[0];
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    // launch / splash advert

    @Test
    public void launch_theAdCountsDownAndSkipGoesOnToTheMainScreen() {
        LauncherActivity launcher = launcherWithAd();
        // One second in, the skip label reads 3; at 2 s it reads 2, at 3 s 1, and at 4 s the main
        // screen starts (see the no-tap test).
        Host.advance(1000);
        assertEquals("3 跳过", skipText(launcher));

        launcher.findViewById(R.id.tv_skip).performClick();

        Intent next = next();
        assertEquals(MainActivity.class.getName(), target(next));
        assertFalse(next.hasExtra("banner"));
        assertTrue(launcher.isFinishing());
        // Runs past the 4 s mark, so an unstopped countdown would start a second screen here.
        Host.advance(5000);
        assertNull("the countdown went on after the skip", Host.nextStarted());
    }

    @Test
    public void launch_withNoAdTheMainScreenOpensAtOnce() {
        List<Banner> ads = new ArrayList<>();
        synchronized (state) {
            // ArrayList.add always returns true, so this removes exactly the position-3 banners
            // and collects them in ads.
            state.banners.removeIf(b -> b.position == 3 && ads.add(b));
        }
        try {
            LauncherActivity launcher = Host.launch(LauncherActivity.class);
            assertEquals(MainActivity.class.getName(), target(next()));
            assertEquals(View.GONE, launcher.findViewById(R.id.con_ad_content).getVisibility());
        } finally {
            synchronized (state) {
                // Restores them at the front of the list so later tests find the ad again.
                state.banners.addAll(0, ads);
            }
        }
    }

    @Test
    public void launch_detailsTakesTheAdToTheMainScreenWhichOpensIt() {
        launcherWithAd().findViewById(R.id.tv_details).performClick();

        Intent main = next();
        // The details tap carries the ad as a "banner" extra, whereas skip and timeout carry none.
        BannerList ad = main.getParcelableExtra("banner");
        assertEquals("竹木行业 B2B 服务平台", ad.getTitle());
        // MainActivity, not the launcher, opens ShowAdActivity with that same parcel.
        Host.follow(main);
        Intent shown = next();
        assertEquals(ShowAdActivity.class.getName(), target(shown));
        assertEquals(ad, shown.getParcelableExtra("banner"));
    }

    @Test
    public void launch_withNoTapTheCountdownRunsOnToTheMainScreen() {
        LauncherActivity launcher = launcherWithAd();
        Host.advance(2000);
        assertEquals("2 跳过", skipText(launcher));
        Host.advance(1000);
        assertEquals("1 跳过", skipText(launcher));
        // At 3 s nothing has started yet, so the move to the main screen happens only at the next
        // tick.
        assertNull(Host.nextStarted());

        Host.advance(1000);

        Intent next = Host.nextStarted();
        assertEquals(MainActivity.class.getName(), target(next));
        assertFalse(next.hasExtra("banner"));
    }

    // consent to the service agreement and privacy policy

    private static int[] serverFlags(int userId) {
        // Reads both flags under a single lock, so the pair comes from the same moment.
        synchronized (state) {
            User u = state.users.get(userId);
            return new int[]{u.agree, u.agreeUpdate};
        }
    }

    private static void notAgreed(int userId, int agree, int agreeUpdate) {
        synchronized (state) {
            state.users.get(userId).agree = agree;
            state.users.get(userId).agreeUpdate = agreeUpdate;
        }
    }

    @Test
    public void consent_aSignedInUserWhoHasNotAgreedAcceptsAndTheServerRecordsIt() {
        notAgreed(1, 0, 0);
        Start.signIn(1);
        Start.main();
        FirstLoginDialog dialog = Start.showing(FirstLoginDialog.class);
        assertNotNull("no consent dialog", dialog);

        dialog.findViewById(R.id.tv_confirm).performClick();

        assertEquals(1, prefs().getIntConfig("is_agree"));
        assertEquals(1, prefs().getIntConfig("is_agreeUpdate"));
        assertFalse(dialog.isShowing());
        TestServer.waitUntil(() -> serverFlags(1)[0] == 1 && serverFlags(1)[1] == 1);
    }

    @Test
    public void consent_declineTurnsTheUserIntoAGuest() {
        notAgreed(1, 0, 0);
        Start.signIn(1);
        Start.main();

        Start.showing(FirstLoginDialog.class).findViewById(R.id.tv_cancel).performClick();

        // Declining signs the user out entirely: the uid, token and id are cleared.
        assertEquals(0, GenApp.Companion.getSUid());
        assertEquals("", prefs().getStringConfig("user_token"));
        assertEquals(0, prefs().getIntConfig("user_id"));
        try {
            // A server call with the current interceptor token must get 401, which shows the old
            // token is no longer sent.
            App.appComponent.httpApi().getInformation(1).blockingFirst();
            fail("the token is still sent");
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
        // The server keeps agree at 0 for user 1.
        assertEquals(0, serverFlags(1)[0]);
    }

    @Test
    public void consent_anUpdatedPolicyIsAskedForAndRecordedOnItsOwn() {
        // With agree 1 and agreeUpdate 0, only the policy-update dialog appears, not the
        // first-login one.
        notAgreed(1, 1, 0);
        Start.signIn(1);
        Start.main();
        assertNull(Start.showing(FirstLoginDialog.class));
        LoginUpdateDialog dialog = Start.showing(LoginUpdateDialog.class);
        assertEquals("隐私政策更新提示", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());

        dialog.findViewById(R.id.tv_confirm).performClick();

        assertEquals(1, prefs().getIntConfig("is_agreeUpdate"));
        TestServer.waitUntil(() -> serverFlags(1)[1] == 1);
    }

    @Test
    public void consent_aGuestIsAskedUntilAccepting() {
        Start.main();
        FirstLoginDialog dialog = Start.showing(FirstLoginDialog.class);
        dialog.findViewById(R.id.tv_confirm).performClick();
        // A guest's acceptance is stored only locally under "is_frist"; the uid stays 0.
        assertEquals(1, prefs().getIntConfig("is_frist"));
        assertEquals(0, GenApp.Companion.getSUid());

        Start.reset();
        // The second start, after Start.reset, shows no dialog, so that flag survives reset.
        Start.main();
        assertNull(Start.showing(FirstLoginDialog.class));
    }

    // version check

    private static boolean versionAnswered(MainActivity main) {
        try {
            // Before the version answer arrives the getter may throw; any RuntimeException counts
            // as not answered yet.
            return main.getVersionVo() != null;
        } catch (RuntimeException notYet) {
            return false;
        }
    }

    @Test
    public void version_aNewerBuildOffersTheUpdate() {
        MainActivity main = Start.main();
        // Start.shown waits, because the dialog appears only once the version reply comes back.
        UpdateDialog dialog = Start.shown(UpdateDialog.class);
        assertEquals("V1.0.1", ((TextView) dialog.findViewById(R.id.tv_version_name)).getText().toString());
        // With force 0 the cancel control is shown.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_update_cancel).getVisibility());

        dialog.findViewById(R.id.tv_update_confirm).performClick();

        // Confirming first asks for the unknown-sources install permission; confirming that opens
        // the system settings page for this package.
        CommonDialog ask = Start.showing(CommonDialog.class);
        assertTrue(((TextView) ask.findViewById(R.id.tv_content)).getText().toString().startsWith("安装应用需要打开安装未知来源应用权限"));
        ask.findViewById(R.id.tv_confirm).performClick();
        Intent settings = Host.nextStarted();
        assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
    }

    @Test
    public void version_theInstalledBuildOffersNothing() {
        synchronized (state) {
            state.versions.get(0).build = 1;
        }
        MainActivity main = Start.main();
        // Waits for the reply itself, so the null check below is not just seeing a dialog that has
        // not appeared yet.
        TestServer.waitUntil(() -> versionAnswered(main));
        assertNull(Start.showing(UpdateDialog.class));
    }

    @Test
    public void version_aForcedUpdateCannotBeDismissed() {
        synchronized (state) {
            state.versions.get(0).force = 1;
        }
        Start.main();
        UpdateDialog dialog = Start.shown(UpdateDialog.class);
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_update_cancel).getVisibility());
        // A forced update has no cancel, and back does not close it either.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }
}
