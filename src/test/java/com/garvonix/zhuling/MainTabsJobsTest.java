/*
 * Drives the real main screen, its tab fragments and the message screens under Robolectric against
 * one shared stub server, checking what each shows and which Intent each tap starts. Most tests
 * build a session first: signIn calls the app's own login API, session copies the answer into
 * GenApp and preferences, and signedIn then launches the main screen and waits for its background
 * requests to fill in the purchaser id and business-auth flag. Started intents are read one at a
 * time from Host's queue, so tests empty it before the step they check. Server data is read under
 * its own lock because the app's calls reach the server from other threads.
 */
package com.garvonix.zhuling;

import static com.garvonix.zhuling.Start.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.garberio.appcore.core.GenApp;
import cn.garberio.appcore.network.RetrofitInterceptor;
import cn.garberio.appcore.util.PreferencesHelper;

import com.garvonix.zhuling.core.App;
import com.garvonix.zhuling.pojo.ForwardNews;
import com.garvonix.zhuling.pojo.UserVo;
import com.garvonix.zhuling.stubserver.Model.Message;
import com.garvonix.zhuling.stubserver.Seed;
import com.garvonix.zhuling.stubserver.State;
import com.garvonix.zhuling.stubserver.StubServer;
import com.garvonix.zhuling.ui.activity.ConsigneeDemandActivity;
import com.garvonix.zhuling.ui.activity.LoginActivity;
import com.garvonix.zhuling.ui.activity.MainActivity;
import com.garvonix.zhuling.ui.activity.MessageCenterActivity;
import com.garvonix.zhuling.ui.activity.MessageDetailsActivity;
import com.garvonix.zhuling.ui.activity.OrderDetailsActivity;
import com.garvonix.zhuling.ui.activity.RealNameAuthActivity;
import com.garvonix.zhuling.ui.activity.RequestFormDetailsActivity;
import com.garvonix.zhuling.ui.fragment.InitiateItemOrderFragment;
import com.garvonix.zhuling.ui.fragment.InitiateMainOrderFragment;
import com.garvonix.zhuling.ui.fragment.InitiateOrderFragment;
import com.garvonix.zhuling.ui.fragment.MessageCenterFragment;
import com.garvonix.zhuling.ui.fragment.MineFragment;
import com.garvonix.zhuling.widget.dialog.CommonDialog;
import com.garvonix.zhuling.widget.dialog.ReleaseDialog;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen's tabs other than home, begun at the bottom bar: mine and the
 * customer-service call, the order tab, the message centre and its twin activity, the
 * centre release button; then the rules they rest on (the sign-in gate, unread marks, routing).
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsJobsTest {
    /**
     * One stub server for the whole class, fetched once; tests read its state and request log and
     * seed messages into it.
     */
    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = TestServer.get();
    }

    /**
     * Runs both before and after every test, so each starts signed out even if the one before
     * failed midway.
     */
    @Before
    @After
    public void signOut() {
        Start.reset();
    }

    // ---- mine ----

    @Test
    public void mineTabShowsTheBuyersNameAndCertificationState() {
        MainActivity main = signedIn(Seed.BUYER_PHONE, State.PURCHASER);
        tap(main, R.id.ll_mine);
        // Tab fragments are found by their index tag in the main screen's fragment manager; index
        // 3 is the mine tab, as the instanceof check below confirms.
        View mine = tab(main, 3).getView();
        // The name arrives from the server asynchronously, so the test polls for it instead of
        // asserting right after the tap.
        TestServer.waitUntil(() -> "王建国".equals(text(mine, R.id.tv_nickname)));

        assertTrue(tab(main, 3) instanceof MineFragment);
        // The buyer gets a certification prompt label and the purchaser logo.
        assertEquals("去企业认证", text(mine, R.id.tv_certification_state));
        assertEquals(R.mipmap.icon_purchaser_logo, resOf((ImageView) mine.findViewById(R.id.iv_mine_image)));
    }

    @Test
    public void mineHeaderFollowsTheRoleAndTheCertificationState() {
        MainActivity supplier = signedIn(Seed.SUPPLIER_PHONE, State.SUPPLIER);
        tap(supplier, R.id.ll_mine);
        // (the home tab holds a label of the same id: read the mine tab's own)
        View mine = tab(supplier, 3).getView();
        // The supplier's name appears cut short with an ellipsis, so the wait compares against the
        // shortened text.
        TestServer.waitUntil(() -> "三明竹韵木业有限公...".equals(text(mine, R.id.tv_nickname)));
        // For a supplier the certification line is hidden entirely instead of showing a prompt.
        assertEquals(View.GONE, mine.findViewById(R.id.tv_certification_state).getVisibility());
        assertEquals(R.mipmap.icon_supplier_logo, resOf((ImageView) mine.findViewById(R.id.iv_mine_image)));

        // Clears the supplier session mid-test before a second user signs in.
        signOut();
        // Requesting a code first makes the stub server hold one, which lastSmsCode reads back so
        // this user signs in through the SMS path rather than the password one.
        App.appComponent.httpApi().fetchSms("13912345678", 0).blockingFirst();
        session(App.appComponent.httpApi().smsLogin("13912345678", server.lastSmsCode("13912345678"),
                "test", "Android", 1).blockingFirst(), State.PURCHASER);
        MainActivity newcomer = Host.launch(MainActivity.class);
        tap(newcomer, R.id.ll_mine);
        // (the name line is then written by the profile or the business-auth answer, whichever comes last)
        TestServer.waitUntil(() -> "去实名认证".equals(text(tab(newcomer, 3).getView(), R.id.tv_certification_state)));
    }

    @Test
    public void aMainScreenOpenedBackToHomeKeepsTheTabChosenAfter() {
        signIn(Seed.BUYER_PHONE, State.PURCHASER);
        // Started with a status extra of 99; the checks below show that returning to this same
        // instance keeps the tab picked after launch instead of going back to home.
        MainActivity main = Host.launch(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("status", 99));
        tap(main, R.id.ll_mine);
        Start.returnTo(main);
        assertTrue(tab(main, 3).isVisible());
        assertTrue(tab(main, 0).isHidden());
    }

    @Test
    public void customerServiceDialsTheHotline() {
        // Granted before the main screen starts, so the confirm click runs with both permissions
        // already held.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        MainActivity main = signedIn(Seed.BUYER_PHONE, State.PURCHASER);
        tap(main, R.id.ll_mine);
        tap(main, R.id.rl_mine_service);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog);
        assertEquals("客服热线:0000-00000000", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        TextView call = dialog.findViewById(R.id.tv_confirm);
        assertEquals("拨打", call.getText().toString());
        // Empties intents left from launch and the tab tap, so nextStarted below returns the one
        // fired by the confirm button.
        drainStarted();
        call.performClick();

        Intent dial = Host.nextStarted();
        // Either the dial or the call action passes; the number in the data URI must match the one
        // shown in the dialog.
        assertTrue(Intent.ACTION_DIAL.equals(dial.getAction()) || Intent.ACTION_CALL.equals(dial.getAction()));
        assertEquals("tel:0000-00000000", dial.getDataString());
    }

    // ---- the order tab ----

    @Test
    public void orderTabOpensWithItsTwoPages() {
        MainActivity main = signedIn(Seed.BUYER_PHONE, State.PURCHASER);
        // This button opens tab 1, the order tab.
        tap(main, R.id.ll_initiate_order);

        assertTrue(tab(main, 1) instanceof InitiateOrderFragment);
        assertEquals("我的订单", text(main, R.id.tv_initiate_title));
        TabLayout tabs = main.findViewById(R.id.tl_initiate);
        assertEquals(2, tabs.getTabCount());
        assertEquals("我发起的", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_tabtitle)).getText());
        assertEquals("我收到的", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_tabtitle)).getText());
        ViewPager pager = main.findViewById(R.id.vp_initiate);
        // The pager starts on its first page, and the order tab's first child fragment is the
        // main-order list.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(tab(main, 1).getChildFragmentManager().getFragments().get(0) instanceof InitiateMainOrderFragment);
    }

    @Test
    public void orderTabPagesKeepTheirStatusAndTypeWhenTheScreenIsRecreated() {
        signIn(Seed.BUYER_PHONE, State.PURCHASER);
        // Built with an ActivityController rather than Host.launch so the test can recreate the
        // activity and tear it down itself.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        tap(controller.get(), R.id.ll_initiate_order);
        // Each entry is one list page as "status/type"; four pages are expected across the order
        // tab's sides.
        List<String> shown = orderPages(controller.get());
        assertEquals(4, shown.size());

        // recreate destroys and rebuilds the activity from saved state; equal lists in the same
        // order show each page kept its status and type.
        controller.recreate();
        assertEquals(shown, orderPages(controller.get()));
        // Drives the controller to destroyed so this activity does not outlive the test.
        controller.pause().stop().destroy();
    }

    // ---- messages ----

    @Test
    public void messageTabListsReadsAndOpensAMessage() {
        int buyer = userId(Seed.BUYER_PHONE);
        // Seeded before sign-in so the first list load already contains it; the returned Message
        // is the server's own record that unread reads.
        Message m = server.addMessage(buyer, State.PURCHASER, 6, 0, "实名认证提醒", "请完成实名认证");
        MainActivity main = signedIn(Seed.BUYER_PHONE, State.PURCHASER);
        // This button opens tab 2, the message centre.
        tap(main, R.id.ll_order);
        assertTrue(tab(main, 2) instanceof MessageCenterFragment);
        View list = tab(main, 2).requireView();
        View row = waitForRow(list, "实名认证提醒");
        // A message not yet read shows the red-dot icon.
        assertEquals(R.mipmap.icon_messagecenter_red_dot, resOf(row.findViewById(R.id.iv_message)));

        drainStarted();
        row.performClick();
        // Opening the row changes the server record's unread field; the wait ends once it reads 1.
        TestServer.waitUntil(() -> unread(m) == 1);
        Activity details = Host.follow(Host.nextStarted());
        assertTrue(details instanceof MessageDetailsActivity);
        assertEquals("实名认证提醒", text(details, R.id.tv_msg_title));
        assertEquals("请完成实名认证", text(details, R.id.tv_content));
        // The details screen's content area starts the screen for the message's target, here the
        // real-name screen.
        tap(details, R.id.ll_content);
        Activity target = Host.follow(Host.nextStarted());
        assertTrue(target instanceof RealNameAuthActivity);
        assertTrue(!target.isFinishing());

        // Leaving and coming back reloads the list, after which the row shows the plain icon.
        tap(main, R.id.ll_home);
        tap(main, R.id.ll_order);
        TestServer.waitUntil(() -> resOf(waitForRow(list, "实名认证提醒").findViewById(R.id.iv_message))
                == R.mipmap.icon_messagecenter);
    }

    @Test
    public void readAllMarksEveryMessageReadThenSaysThereIsNoneUnread() {
        int seller = userId(Seed.SUPPLIER_PHONE);
        Message a = server.addMessage(seller, State.SUPPLIER, 5, 1, "订单发货", "您的订单已发货");
        Message b = server.addMessage(seller, State.SUPPLIER, 12, 1, "需求提醒", "您的需求有新进展");
        MainActivity main = signedIn(Seed.SUPPLIER_PHONE, State.SUPPLIER);
        tap(main, R.id.ll_order);
        View list = tab(main, 2).requireView();
        waitForRow(list, "需求提醒");

        // The title bar's right action marks every message read.
        tap(list, R.id.tv_right);
        // Both server records and the first row's icon are waited on together, since the list
        // refreshes only after the server answers.
        TestServer.waitUntil(() -> unread(a) == 1 && unread(b) == 1
                && resOf(waitForRow(list, "订单发货").findViewById(R.id.iv_message)) == R.mipmap.icon_messagecenter);
        assertEquals(R.mipmap.icon_messagecenter, resOf(waitForRow(list, "需求提醒").findViewById(R.id.iv_message)));

        // A second tap with nothing left unread shows this toast.
        tap(list, R.id.tv_right);
        assertEquals("没有未读消息哦～", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMessageOpensTheScreenOfItsTargetType() {
        // Traced from the assertions: a news item with 5 and target 31 opens order details with
        // orderId 31, one with 12 and target 41 opens the request form with id 41.
        Intent next = openDetails(new ForwardNews(1, 5, 31, "订单", "订单已发货", 0, 0L, null));
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(31, next.getIntExtra("orderId", 0));
        next = openDetails(new ForwardNews(2, 12, 41, "需求", "需求有新进展", 0, 0L, null));
        assertEquals(RequestFormDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(41, next.getIntExtra("id", 0));
        // With 10 the content tap starts nothing, so openDetails returns null.
        assertNull(openDetails(new ForwardNews(3, 10, 0, "其他", "无跳转", 0, 0L, null)));
    }

    @Test
    public void messageCenterActivityListsAndOpensAMessage() {
        int buyer = userId(Seed.BUYER_PHONE);
        Message m = server.addMessage(buyer, State.PURCHASER, 6, 0, "认证提醒 twin", "请完成实名认证");
        signIn(Seed.BUYER_PHONE, State.PURCHASER);
        // The same list in the standalone activity; rows are searched from the window's decor view
        // since no tab fragment holds it.
        MessageCenterActivity centre = Host.launch(MessageCenterActivity.class);
        assertEquals("消息中心", text(centre, R.id.tv_title));
        View row = waitForRow(centre.getWindow().getDecorView(), "认证提醒 twin");
        assertEquals(R.mipmap.icon_messagecenter_red_dot, resOf(row.findViewById(R.id.iv_message)));

        drainStarted();
        row.performClick();
        TestServer.waitUntil(() -> unread(m) == 1);
        // Only the started intent is checked here; it is not followed.
        assertEquals(RealNameAuthActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    // ---- the centre button and the sign-in gate ----

    @Test
    public void releaseOpensTheDemandForms() {
        MainActivity main = signedIn(Seed.BUYER_PHONE, State.PURCHASER);
        // The centre button shows the release dialog.
        tap(main, R.id.ll_release);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ReleaseDialog);
        drainStarted();
        dialog.findViewById(R.id.ll_generation).performClick();
        Intent buy = Host.nextStarted();
        // The first choice passes type 0 and the second type 1; both open the demand form, whose
        // title follows the type.
        assertEquals(0, buy.getIntExtra("type", -1));
        Activity form = Host.follow(buy);
        assertTrue(form instanceof ConsigneeDemandActivity);
        assertEquals("代采需求单", text(form, R.id.tv_title));

        tap(main, R.id.ll_release);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_want_sell).performClick();
        Intent sell = Host.nextStarted();
        assertEquals(1, sell.getIntExtra("type", -1));
        assertEquals("代销需求单", text(Host.follow(sell), R.id.tv_title));
    }

    @Test
    public void aGuestIsSentToLoginAndTheTabStays() {
        // No sign-in: the reset left the session empty, so the main screen runs as a guest.
        MainActivity main = Host.launch(MainActivity.class);
        drainStarted();
        // Each of the four gated buttons starts login with status 1 instead of switching tab.
        for (int id : new int[]{R.id.ll_initiate_order, R.id.ll_order, R.id.ll_mine, R.id.ll_release}) {
            tap(main, id);
            Intent login = Host.nextStarted();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals(1, login.getIntExtra("status", 0));
        }
        // No tab fragment other than home is ever created, so the lookups give null.
        for (int t = 1; t <= 3; t++) {
            assertNull(tab(main, t));
        }
        assertTrue(tab(main, 0).isVisible());
    }

    @Test
    public void signingInComesBackToTheSameMainScreen() {
        // No session is set, so tapping mine sends the user to login.
        MainActivity main = Start.main();
        drainStarted();
        tap(main, R.id.ll_mine);
        Activity login = Host.follow(Host.nextStarted());
        tap(login, R.id.tv_login_password);
        Activity password = Host.follow(Host.nextStarted());
        ((TextView) password.findViewById(R.id.et_phone)).setText("13800000001");
        ((TextView) password.findViewById(R.id.et_password)).setText(Seed.PASSWORD);
        tap(password, R.id.bt_login);
        // A one-element array lets the lambda keep the intent it polled; the password login
        // finishes asynchronously, so polling goes on until one appears.
        Intent[] back = new Intent[1];
        TestServer.waitUntil(() -> (back[0] = Host.nextStarted()) != null);
        // Signing in leads back to the same main instance, and both login screens are destroyed.
        assertEquals(main, Host.follow(back[0]));
        assertTrue(login.isDestroyed() && password.isDestroyed());
        TestServer.waitUntil(() -> GenApp.Companion.getPurchaserId() != 0);
        // Counts requests so far so the filter below sees only those sent after the switch tap.
        int asked = server.requests.size();

        tap(main, R.id.ll_switch);

        // The tip text flips once the switch has gone through.
        TestServer.waitUntil(() -> main.findViewById(R.id.tv_tip_switch) != null && "切换为采购商".equals(
                ((TextView) main.findViewById(R.id.tv_tip_switch)).getText().toString()));
        List<String> roles;
        // Locked on the list because the server appends to it from other threads; collect copies
        // the slice while the lock is held.
        synchronized (server.requests) {
            roles = server.requests.subList(asked, server.requests.size()).stream()
                    .filter(r -> r.startsWith("GET /v1/users/status")).collect(Collectors.toList());
        }
        // Exactly one status request is sent, asking for type 2, and GenApp's type becomes 2.
        assertEquals(1, roles.size());
        assertTrue(roles.get(0), roles.get(0).contains("type=2"));
        assertEquals(2, GenApp.Companion.getType());
    }

    // ---- helpers ----

    /** Signs the user in as the login screen does and copies the session as the launcher does. */
    private static void signIn(String phone, int type) {
        // Calls the real API and blocks until the login answer arrives.
        session(App.appComponent.httpApi().login(phone, Seed.PASSWORD, "test", "Android", 1).blockingFirst(), type);
    }

    /**
     * Stores the token, id and identity flags in preferences, and puts the token on the
     * interceptor so later requests carry it; user_personal_info is always saved as false.
     */
    private static void session(UserVo user, int type) {
        GenApp.Companion.setType(type);
        PreferencesHelper prefs = GenApp.Companion.getPreferencesHelper();
        prefs.saveConfig("user_token", user.getToken());
        prefs.saveConfig("user_id", user.getId());
        prefs.saveConfig("user_identi", user.getIdenti().isIdenti());
        prefs.saveConfig("user_personal_info", false);
        prefs.saveConfig("is_agree", user.getAgree());
        prefs.saveConfig("is_agreeUpdate", user.getAgreeUpdate());
        RetrofitInterceptor.INSTANCE.setToken(user.getToken());
        GenApp.Companion.setSUid(user.getId());
        GenApp.Companion.setIdenti(user.getIdenti().isIdenti());
    }

    /** The main screen of a signed-in user, once its role and certification state are in. */
    private static MainActivity signedIn(String phone, int type) {
        signIn(phone, type);
        MainActivity main = Host.launch(MainActivity.class);
        // The flag expected is 1 if the server holds a business-auth record for this user id, else
        // -1; for a user without one the wait ends at -1.
        int expected = server.state().businessAuths.containsKey(GenApp.Companion.getSUid()) ? 1 : -1;
        TestServer.waitUntil(() -> GenApp.Companion.getPurchaserId() != 0
                && GenApp.Companion.getBusinessAuth() == expected);
        return main;
    }

    private static int userId(String phone) {
        // Locked on the server state, since the app's requests may change it at the same time.
        synchronized (server.state()) {
            return server.state().userByPhone(phone).id;
        }
    }

    private static int unread(Message m) {
        synchronized (server.state()) {
            return m.unread;
        }
    }

    private static Intent openDetails(ForwardNews news) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailsActivity.class);
        intent.putExtra("data", news);
        // Launches the details screen directly with the news item under the data extra.
        Activity details = Host.launch(MessageDetailsActivity.class, intent);
        drainStarted();
        tap(details, R.id.ll_content);
        // The intent started by the content tap, or null when the tap starts none.
        return Host.nextStarted();
    }

    private static void tap(Activity activity, int id) {
        tap(activity.getWindow().getDecorView(), id);
    }

    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        // Passes through waitUntil even though the condition already holds, so every tap ends in
        // the same wait step as the other checks.
        TestServer.waitUntil(() -> true);
    }

    private static Fragment tab(MainActivity main, int index) {
        // Gives null when that tab has never been opened, which the guest test relies on.
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(index));
    }

    /** The order tab's list pages, each as its status/type. */
    private static List<String> orderPages(MainActivity main) {
        List<String> pages = new ArrayList<>();
        // Two levels: the order tab's child fragments each hold their own list pages, and every
        // page is cast to InitiateItemOrderFragment, so any other child type would throw.
        for (Fragment side : tab(main, 1).getChildFragmentManager().getFragments()) {
            for (Fragment page : side.getChildFragmentManager().getFragments()) {
                InitiateItemOrderFragment item = (InitiateItemOrderFragment) page;
                pages.add(item.getStatus() + "/" + item.getType());
            }
        }
        return pages;
    }

    private static int resOf(ImageView view) {
        // Robolectric records the resource id a drawable was made from, so icons are compared by
        // id rather than by image.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void drainStarted() {
        // Reads until the queue gives null, leaving it empty.
        while (Host.nextStarted() != null) {
            // dropped: started before the step under test
        }
    }

    /** The message row with this title, once the list shows it. */
    private static View waitForRow(View screen, String title) {
        View[] found = new View[1];
        TestServer.waitUntil(() -> {
            RecyclerView list = screen.findViewById(R.id.recyclerview);
            View root = screen.getRootView();
            // Measures and lays out at 1080 by 1920 on each poll so the RecyclerView attaches its
            // rows; only rows laid out within that height can be found.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (title.equals(((TextView) row.findViewById(R.id.tv_message_title)).getText().toString())) {
                    found[0] = row;
                    return true;
                }
            }
            return false;
        });
        // found is set only by the poll that matched the title.
        assertNotNull(found[0]);
        return found[0];
    }
}
