/*
 * Drives the app's push path under Robolectric, from the broadcast the push service sends to the
 * screen a tapped notification opens. push() puts targetType, targetId and an optional
 * notification id into a Bundle, sends it as a broadcast, runs the main looper and reads the
 * posted notification from the shadow NotificationManager. tap() follows that notification's saved
 * content intent and waits for the next activity the host starts, keeping it in the static tapped.
 * Users, demands and review outcomes are written straight into the shared stub-server State under
 * its lock, or made through the app's HttpApi in a token session. Start.reset runs before and
 * after every test.
 */
package com.garvonix.zhuling;

import static com.garvonix.zhuling.Start.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.garberio.appcore.core.GenApp;
import cn.garberio.appcore.network.RetrofitInterceptor;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.garvonix.zhuling.core.App;
import com.garvonix.zhuling.model.api.HttpApi;
import com.garvonix.zhuling.pojo.DemanBean;
import com.garvonix.zhuling.stubserver.AuthApi;
import com.garvonix.zhuling.stubserver.FinanceApi;
import com.garvonix.zhuling.stubserver.Model.Message;
import com.garvonix.zhuling.stubserver.Model.User;
import com.garvonix.zhuling.stubserver.State;
import com.garvonix.zhuling.ui.activity.CargoMiningDetailsActivity;
import com.garvonix.zhuling.ui.activity.MainActivity;
import com.garvonix.zhuling.ui.activity.QualificationAuthActivity;
import com.garvonix.zhuling.ui.activity.QualificationAuthResultActivity;
import com.garvonix.zhuling.ui.activity.RequestFormDetailsActivity;
import com.garvonix.zhuling.ui.activity.RequestOrderDetailsActivity;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A message the push service hands to the app's receiver becomes a notification; tapping it opens the
 * main screen, which routes it by target type; and the start binds this device to the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    /**
     * The stub server's live data, shared across all tests in the class. Every read and write here
     * happens inside synchronized (state), and the server helpers such as AuthApi.reviewBusiness
     * are called under that same lock.
     */
    private static final State state = TestServer.get().state();
    /**
     * Source of notification ids. It is static and never reset, so ids keep rising across tests.
     * The pre-increment means the first push gets id 1, the next 2, and so on, and none of them is
     * 0.
     */
    private static int notifications;

    @Before
    @After
    public void guest() {
        Start.reset();
    }

    @Test
    public void aPushedDemandOpensItsDetailsFromTheNotification() {
        int buyer = user("许志远");
        // Passing null as the seller publishes a demand with no supplier named, which the details
        // screen then shows as 待分配.
        DemanBean d = publish(buyer, null);
        main(buyer);
        // Type 12 with the demand's id is the server's message for this demand. message() finds
        // it, push() shows it, tap() opens it, and Host.follow turns the returned intent into the
        // running activity.
        Activity details = Host.follow(tap(push(message(buyer, 12, d.getId()))));
        assertTrue(details instanceof RequestFormDetailsActivity);
        // The details screen loads its state from the server asynchronously, so the test polls
        // until the state appears before checking the order number.
        TestServer.waitUntil(() -> "待分配".equals(text(details, R.id.tv_state)));
        assertEquals("代采需求单号：" + d.getNum(), text(details, R.id.tv_order_number));
    }

    @Test
    public void aColdStartFromAPushOpensOnlyItsScreenOnceAndKeepsTheRole() {
        int buyer = user("冯立新");
        DemanBean d = publish(buyer, null);
        GenApp.Companion.setType(State.PURCHASER);
        Start.signIn(buyer);
        // This is a cold start: the main screen is launched directly with the notification's saved
        // intent, rather than receiving it while it is already running.
        Intent notification = shadowOf(push(message(buyer, 12, d.getId())).contentIntent).getSavedIntent();
        MainActivity main = Host.launch(MainActivity.class, notification);
        Intent first = Host.nextStarted();
        assertEquals(RequestFormDetailsActivity.class.getName(), first.getComponent().getClassName());
        // Exactly one screen may start from the push. A second nextStarted() that is not null
        // would mean the push was handled twice.
        assertNull(Host.nextStarted());
        assertEquals(State.PURCHASER, GenApp.Companion.getType());
        Host.follow(first).finish();
        // After the details screen finishes, main comes back to the front. Nothing new may start,
        // so the launch intent must not be handled again when main resumes.
        Start.returnTo(main);
        assertNull(Host.nextStarted());
    }

    @Test
    public void orderAuthAndQuotaPushesOpenTheScreenOfTheirStateAndAnUnknownOneNothing() {
        int buyer = user("唐振宇");
        int seller = user("临安竹木厂");
        DemanBean d = publish(buyer, seller);
        // The seller accepts the order first, so the order the type-13 message points to exists
        // when it is tapped.
        api(seller).acceptance(d.getOrderId()).blockingFirst();
        main(buyer);
        Intent order = tap(push(message(buyer, 13, d.getOrderId())));
        assertEquals(RequestOrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        assertEquals((int) d.getOrderId(), order.getIntExtra("orderId", 0));

        // Before any application is made, a type-14 push opens the authentication form itself
        // rather than a result screen.
        assertEquals(QualificationAuthActivity.class.getName(), tap(push("企业认证", 14, 0)).getComponent().getClassName());
        api(buyer).businessAuth(buyer, "13700001111", "a.png", "b.png", "c.png").blockingFirst();
        // Once the application is submitted, the same push opens the result screen with type 0 and
        // the title 企业认证.
        assertResult(tap(push("企业认证", 14, 0)), 0, "企业认证");
        synchronized (state) {
            AuthApi.reviewBusiness(state, buyer, false, null, "营业执照不清晰");
        }
        // After a rejection, the latest type-14 message (target id -1, so any id matches) opens
        // result type 2. tapped still holds that intent, so the next line reads the reason from
        // it.
        assertResult(tap(push(message(buyer, 14, -1))), 2, null);
        assertEquals("营业执照不清晰", tapped.getStringExtra("reason"));
        synchronized (state) {
            AuthApi.reviewBusiness(state, buyer, true, "唐氏竹业", null);
        }
        // After approval, the latest message opens result type 1 with no title.
        assertResult(tap(push(message(buyer, 14, -1))), 1, null);

        // Quota follows the same pattern as authentication. After applying, the result is type 0
        // titled 货押采. After a rejection it is type 5 with the reason. After approval the quota
        // details screen opens instead of a result screen.
        api(buyer).quota(buyer).blockingFirst();
        assertResult(tap(push("货押采额度", 15, 0)), 0, "货押采");
        synchronized (state) {
            FinanceApi.rejectQuota(state, buyer, "资料不全");
        }
        assertResult(tap(push(message(buyer, 15, -1))), 5, null);
        assertEquals("资料不全", tapped.getStringExtra("reason"));
        api(buyer).quota(buyer).blockingFirst();
        synchronized (state) {
            FinanceApi.approveQuota(state, buyer, 50000, 20000);
        }
        assertEquals(CargoMiningDetailsActivity.class.getName(),
                tap(push(message(buyer, 15, -1))).getComponent().getClassName());

        // Drains earlier starts first, so a null from nextStarted() shows that type 99 opened
        // nothing, rather than coming from an earlier tap.
        Start.drainStarted();
        Host.follow(shadowOf(push("其他", 99, 0).contentIntent).getSavedIntent());
        assertNull(Host.nextStarted());
    }

    @Test
    public void aPushWithoutItsOwnIdOpensItsOwnTargetNotTheOneBefore() {
        int buyer = user("葛晓明");
        DemanBean first = publish(buyer, null);
        DemanBean second = publish(buyer, null);
        main(buyer);
        // Passing null as the id sends both pushes into the receiver's shared slot. The second
        // replaces the first there, and its tap must still carry the second demand's id.
        push("需求单已提交", 12, first.getId(), null);
        Intent details = tap(push("需求单已提交", 12, second.getId(), null));
        assertEquals((int) second.getId(), details.getIntExtra("id", 0));
    }

    @Test
    public void theStartBindsThisDeviceToTheSignedInUser() {
        int buyer = user("邵明");
        main(buyer);
        // The device id comes from the push SDK. The start must report it to the server for the
        // signed-in user, which happens asynchronously, so the test polls the user record.
        String device = PushServiceFactory.getCloudPushService().getDeviceId();
        TestServer.waitUntil(() -> {
            synchronized (state) {
                return device.equals(state.users.get(buyer).deviceId);
            }
        });
        synchronized (state) {
            // The platform field the start sent is expected to be 1.
            assertEquals(1, state.users.get(buyer).platform);
        }
    }

    // ---- helpers ----

    private static Intent tapped;

    /** The push service hands the message to the receiver the manifest declares; returns the notification shown. */
    private static Notification push(String title, int targetType, int targetId) {
        // Gives every push its own notification id, so earlier notifications stay readable in
        // their own slots.
        return push(title, targetType, targetId, ++notifications);
    }

    /** As above, with that notification id; without one the receiver shows it in its own slot, 0x112. */
    private static Notification push(String title, int targetType, int targetId, Integer id) {
        // The receiver reads the target fields from the extraMap bundle as strings. For example,
        // type 12 with id 7 becomes "12" and "7".
        Bundle extraMap = new Bundle();
        extraMap.putString("targetType", String.valueOf(targetType));
        extraMap.putString("targetId", String.valueOf(targetId));
        // When the key is left out, the receiver falls back to its own slot, which is what the
        // null-id overload relies on.
        if (id != null) {
            extraMap.putString("_ALIYUN_NOTIFICATION_ID_", String.valueOf(id));
        }
        Context app = RuntimeEnvironment.getApplication();
        // The receive action reaches the receiver declared in the manifest. Title and summary
        // carry the same text.
        app.sendBroadcast(new Intent("com.alibaba.sdk.android.push.RECEIVE").putExtra("title", title).putExtra("summary", title).putExtra("extraMap", extraMap));
        // The broadcast is delivered on the main looper. Without idling it, no notification would
        // be posted yet and getNotification would return null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Reads the notification from the slot it was posted to: the given id, or 0x112 when there
        // is none.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(id == null ? 0x112 : id);
        assertEquals("channel_01", n.getChannelId());
        return n;
    }

    private static Notification push(Message m) {
        return push(m.title, m.targetType, m.targetId);
    }

    /** Taps the notification (the main screen gets its intent) and returns the intent of the screen it opens. */
    private static Intent tap(Notification n) {
        // Clears activities started earlier, so the intent awaited next comes from this tap alone.
        Start.drainStarted();
        Host.follow(shadowOf(n.contentIntent).getSavedIntent());
        // The main screen receives the content intent and routes it asynchronously, so this polls.
        // The result is stored in tapped so tests can read its extras afterwards.
        TestServer.waitUntil(() -> (tapped = Host.nextStarted()) != null);
        return tapped;
    }

    private static void assertResult(Intent intent, int type, String title) {
        assertEquals(QualificationAuthResultActivity.class.getName(), intent.getComponent().getClassName());
        // Uses -9 as the default so that a missing type extra fails the check instead of passing
        // as type 0.
        assertEquals(type, intent.getIntExtra("type", -9));
        assertEquals(title, intent.getStringExtra("title"));
    }

    /** The user's latest message of that target type (and target id, unless -1), as the server keeps it. */
    private static Message message(int userId, int targetType, int targetId) {
        synchronized (state) {
            // reduce((a, b) -> b) keeps the last match in the map's iteration order. get() throws
            // NoSuchElementException when the user has no such message.
            return state.messages.values().stream().filter(m -> m.userId == userId && m.targetType == targetType
                    && (targetId == -1 || m.targetId == targetId)).reduce((a, b) -> b).get();
        }
    }

    private static int user(String name) {
        synchronized (state) {
            User u = new User();
            u.id = state.nextId("user");
            // Builds the phone from the prefix and a seven-digit counter, so counter 5 gives
            // 13660000005.
            u.phone = "1366" + String.format("%07d", state.nextId("pushTestPhone"));
            u.password = "123456";
            u.nickname = name;
            u.name = name;
            u.agree = 1;
            u.agreeUpdate = 1;
            u.identi.isIdenti = 1;
            state.users.put(u.id, u);
            // Gives the user both a purchaser and a supplier role, each named after the user, so
            // the same user can act as buyer or seller.
            state.role(u.id, State.PURCHASER).name = name;
            state.role(u.id, State.SUPPLIER).name = name;
            return u.id;
        }
    }

    /** The app's API in a session of that user. */
    private static HttpApi api(int userId) {
        synchronized (state) {
            // The token is set on the shared interceptor, so the most recent api() call decides
            // whose session every later request uses.
            RetrofitInterceptor.INSTANCE.setToken(state.signIn(state.users.get(userId)));
        }
        // Every call returns the same app-wide HttpApi, which carries whatever token was set last.
        return App.appComponent.httpApi();
    }

    /** What the demand form sends for a 代采 demand of one row, naming the supplier (a user id) or none. */
    private static DemanBean publish(int buyer, Integer seller) {
        // One row priced 30 with quantity 4. The 120 passed below matches the row total, 30 × 4 =
        // 120.
        String goods = "[{\"goodsName\":\"竹板\",\"specName\":\"2米\",\"unit\":\"张\",\"price\":\"30\",\"num\":\"4\"}]";
        return api(buyer).addDemand(buyer, seller, 2, 0, new BigDecimal("120"), "", goods, "", "",
                seller == null ? "无指定供应商" : "临安竹木厂", "13711112222", "王经理", "经理").blockingFirst();
    }

    private static void main(int userId) {
        // The role type is set before signing in and starting main, so main starts in the
        // purchaser role.
        GenApp.Companion.setType(State.PURCHASER);
        Start.signIn(userId);
        Start.main();
    }
}
