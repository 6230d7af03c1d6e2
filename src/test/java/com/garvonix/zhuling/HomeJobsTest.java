/*
 * Robolectric tests of the main screen's home tab. Each test signs in a seeded account through
 * Start, or stays a guest, and then launches MainActivity. It waits through TestServer until the
 * stub server's data reaches the views, then taps views and checks the intent that tap returns, or
 * reads GenApp's static role fields. Expected banners come from the server's shared State, read
 * under its lock.
 */
package com.garvonix.zhuling;

import static com.garvonix.zhuling.Start.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.garberio.appcore.core.GenApp;

import com.garvonix.zhuling.pojo.BannerList;
import com.garvonix.zhuling.stubserver.Model.Banner;
import com.garvonix.zhuling.stubserver.Model.Role;
import com.garvonix.zhuling.stubserver.State;
import com.garvonix.zhuling.ui.activity.ConsigneeDemandActivity;
import com.garvonix.zhuling.ui.activity.LoginActivity;
import com.garvonix.zhuling.ui.activity.MainActivity;
import com.garvonix.zhuling.ui.activity.ProductDetailsActivity;
import com.garvonix.zhuling.ui.activity.QualificationAuthActivity;
import com.garvonix.zhuling.ui.activity.ShowAdActivity;
import com.garvonix.zhuling.ui.fragment.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The home tab, its banner, switching between purchaser and supplier. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * The stub server's State, fetched once for the class. Each read here locks on it, so a test
     * never reads it while the server holds the lock.
     */
    private static State state;

    @BeforeClass
    public static void server() {
        state = TestServer.get().state();
    }

    @Before
    @After
    public void guest() {
        // Start.reset runs both before and after every test, so a test's sign-in or role switch
        // does not carry into the next one.
        Start.reset();
    }

    /** The text of a view of the main screen, "" while the view is not there (the home being rebuilt). */
    private static String text(MainActivity main, int id) {
        TextView view = main.findViewById(id);
        // Returning "" rather than throwing lets waitUntil conditions keep polling while the home
        // fragment is replaced and its views are briefly missing.
        return view == null ? "" : view.getText().toString();
    }

    /** The home banner, once the server's banners are in it. */
    private static ViewGroup banner(MainActivity main) {
        ViewGroup banner = main.findViewById(R.id.banner);
        // Text in child 1 is taken as the sign that the server's banners were bound. The group is
        // looked up only once, before the wait.
        TestServer.waitUntil(() -> ((TextView) banner.getChildAt(1)).getText().length() > 0);
        return banner;
    }

    private static Banner homeBanner(int position, int index) {
        synchronized (state) {
            // Takes the index-th banner among those with this position, in State order. For
            // example, (PURCHASER, 1) skips the first purchaser banner and returns the second.
            // get() throws if there are too few.
            return state.banners.stream().filter(b -> b.position == position).skip(index).findFirst().get();
        }
    }

    @Test
    public void home_aSignedInBuyerSeesTheirNameAndCertificationState() {
        Start.signIn(1);
        MainActivity main = Start.main();
        // Waiting for the name first ensures the certification label below was set from the
        // server's answer.
        TestServer.waitUntil(() -> text(main, R.id.tv_certification_name).equals("王建国"));
        assertEquals("去企业认证", text(main, R.id.tv_certification_state));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_certification_state).getVisibility());
        assertEquals("切换为供应商", text(main, R.id.tv_tip_switch));

        assertEquals(QualificationAuthActivity.class.getName(),
                tap(main.findViewById(R.id.tv_certification_state)).getComponent().getClassName());
        Intent demand = tap(main.findViewById(R.id.card_1));
        assertEquals(ConsigneeDemandActivity.class.getName(), demand.getComponent().getClassName());
        // The two cards open the same activity and differ only in the type extra: 0 for card_1, 1
        // for card_2.
        assertEquals(0, demand.getIntExtra("type", -1));
        assertEquals(1, tap(main.findViewById(R.id.card_2)).getIntExtra("type", -1));
    }

    @Test
    public void home_theBannerOpensTheProductItNames() {
        Start.signIn(1);
        MainActivity main = Start.main();
        Banner goods = homeBanner(State.PURCHASER, 0);
        // The test relies on the first purchaser banner having targetType 0, which the tap below
        // turns into a product page.
        assertEquals(0, goods.targetType);

        Intent product = tap(banner(main).getChildAt(0));

        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals((int) goods.targetId, product.getIntExtra("product_detail_id", -1));
    }

    @Test
    public void home_switchingRoleRebuildsTheHomeForTheSupplierAccount() {
        Start.signIn(1);
        MainActivity main = Start.main();
        TestServer.waitUntil(() -> text(main, R.id.tv_certification_name).equals("王建国"));
        // The home fragment is kept under tag "0". It is held here so its identity can be compared
        // after the switch.
        HomeFragment before = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("0");

        main.findViewById(R.id.ll_switch).performClick();

        // The toast appears on the click itself, before the server answers.
        assertEquals("切换身份中", ShadowToast.getTextOfLatestToast());
        TestServer.waitUntil(() -> text(main, R.id.tv_tip_switch).equals("切换为采购商"));
        assertEquals(2, GenApp.Companion.getType());
        HomeFragment after = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("0");
        assertNotNull(after);
        // A different instance shows that the switch replaced the home fragment rather than
        // refreshing it.
        assertNotSame(before, after);
        Role supplier;
        synchronized (state) {
            supplier = state.role(1, State.SUPPLIER);
        }
        // After the switch, GenApp's purchaser id holds the id of account 1's supplier role.
        assertEquals(supplier.id, GenApp.Companion.getPurchaserId());
    }

    // the rules the home rests on

    @Test
    public void home_aCertifiedBusinessShowsItsNameAndNoLabel() {
        Start.signIn(2);
        MainActivity main = Start.main();
        TestServer.waitUntil(() -> GenApp.Companion.getBusinessAuth() == 1);
        // Leaving for the mine tab and coming back rebuilds the home view, now that businessAuth
        // is 1. The expected name is shown cut short with "...".
        main.findViewById(R.id.ll_mine).performClick();
        main.findViewById(R.id.ll_home).performClick();
        TestServer.waitUntil(() -> text(main, R.id.tv_certification_name).equals("三明竹韵木业有限公..."));
        assertEquals(View.GONE, main.findViewById(R.id.tv_certification_state).getVisibility());
    }

    @Test
    public void home_aGuestIsSentToLogInAndSwitchesRoleWithoutTheServer() {
        MainActivity main = Start.main();
        assertEquals("点击登录", text(main, R.id.tv_certification_name));
        assertEquals(View.GONE, main.findViewById(R.id.tv_certification_state).getVisibility());
        assertEquals(LoginActivity.class.getName(),
                tap(main.findViewById(R.id.tv_certification_name)).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), tap(main.findViewById(R.id.card_1)).getComponent().getClassName());

        main.findViewById(R.id.ll_switch).performClick();
        TestServer.waitUntil(() -> text(main, R.id.tv_tip_switch).equals("切换为采购商"));
        assertEquals(2, GenApp.Companion.getType());
        // A guest switches locally, so no role id is set and it stays 0.
        assertEquals(0, GenApp.Companion.getPurchaserId());
        assertEquals(2, homeBanner(State.SUPPLIER, 0).targetType);
        // A guest tapping the supplier banner, whose targetType is 2, is sent to log in instead.
        assertEquals(LoginActivity.class.getName(),
                tap(banner(main).getChildAt(0)).getComponent().getClassName());
    }

    @Test
    public void home_anAdBannerOpensTheAd() {
        Start.signIn(1);
        MainActivity main = Start.main();
        ViewGroup banner = banner(main);
        Banner ad = homeBanner(State.PURCHASER, 1);
        // After 2 seconds, the test expects the banner's first child to show the second purchaser
        // banner, the ad.
        Host.advance(2000);

        Intent shown = tap(banner.getChildAt(0));

        assertEquals(ShowAdActivity.class.getName(), shown.getComponent().getClassName());
        // The ad is matched by id through the BannerList parcel passed under "banner".
        assertEquals(ad.id, ((BannerList) shown.getParcelableExtra("banner")).getId());
    }
}
