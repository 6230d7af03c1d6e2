/*
 * These Robolectric tests drive the app's guide, advert, novice-guide, search, product, shop,
 * help-centre and image-viewer screens against the test server, whose shared State they seed and
 * then inspect. Each test starts from Start.reset(). The helpers sign users in, open a screen by
 * tapping a view and following the intent that tap starts, and lay lists out at phone size so
 * their rows can be read. Screens fill in from server responses after they open, so the tests poll
 * with TestServer.waitUntil rather than asserting at once. The tests add their own users, goods
 * and clues with fresh ids, and they hold the State lock while they touch it.
 */
package com.garvonix.zhuling;

import static com.garvonix.zhuling.Start.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.garberio.appcore.core.GenApp;

import com.garvonix.zhuling.pojo.BannerList;
import com.garvonix.zhuling.stubserver.Model.Banner;
import com.garvonix.zhuling.stubserver.Model.Cart;
import com.garvonix.zhuling.stubserver.Model.CartSpec;
import com.garvonix.zhuling.stubserver.Model.Clue;
import com.garvonix.zhuling.stubserver.Model.Goods;
import com.garvonix.zhuling.stubserver.Model.Help;
import com.garvonix.zhuling.stubserver.Model.Novice;
import com.garvonix.zhuling.stubserver.Model.Role;
import com.garvonix.zhuling.stubserver.Model.Spec;
import com.garvonix.zhuling.stubserver.Model.User;
import com.garvonix.zhuling.stubserver.State;
import com.garvonix.zhuling.ui.activity.CoupleMustReadActivity;
import com.garvonix.zhuling.ui.activity.GuidePageActivity;
import com.garvonix.zhuling.ui.activity.HelpCenterActivity;
import com.garvonix.zhuling.ui.activity.LoginActivity;
import com.garvonix.zhuling.ui.activity.MainActivity;
import com.garvonix.zhuling.ui.activity.NotSearchResultsActivity;
import com.garvonix.zhuling.ui.activity.ProductDetailsActivity;
import com.garvonix.zhuling.ui.activity.PublicityPageActivity;
import com.garvonix.zhuling.ui.activity.ReleaseForActivity;
import com.garvonix.zhuling.ui.activity.SearchActivity;
import com.garvonix.zhuling.ui.activity.SearchResultsActivity;
import com.garvonix.zhuling.ui.activity.ShopDetailsActivity;
import com.garvonix.zhuling.ui.activity.ShopSearchGoodsActivity;
import com.garvonix.zhuling.ui.activity.ShowAdActivity;
import com.garvonix.zhuling.ui.activity.ViewImageActivity;
import com.garvonix.zhuling.ui.activity.ViewImageOrDeleteActivity;
import com.garvonix.zhuling.ui.activity.WebViewActivity;
import com.garvonix.zhuling.ui.fragment.CoupleMustReadImageFragment;
import com.garvonix.zhuling.widget.dialog.CommonDialog;
import com.garvonix.zhuling.widget.dialog.RealAuthDialog;
import com.garvonix.zhuling.widget.dialog.ShowSubmitInfoDialog;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The guide and role choice, adverts, the novice guide, goods search, product details
 * and the inquiry list, the supplier's shop, the help centre and the image viewers; then the
 * checks and branches they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest {
    /**
     * The server's live State, taken once for the whole class; a test that changes it changes what
     * the screens later load.
     */
    private static State state;

    @BeforeClass
    public static void server() {
        state = TestServer.get().state();
    }

    @Before
    @After
    public void guest() {
        Start.reset();
    }

    // ---- helpers ----

    /** A new account of this test's own, agreed to the terms; identi 1 = personal real name passed. */
    private static int freshUser(int identi) {
        // This locks the same State object the other helpers lock, so the user is added in one
        // piece.
        synchronized (state) {
            User u = new User();
            // nextId keeps a separate counter per name, so the phone number and nickname built
            // from it differ for each new user.
            u.id = state.nextId("user");
            // The id is zero-padded to eight digits after the prefix, so id 42 gives
            // "13700000042".
            u.phone = String.format("137%08d", u.id);
            u.nickname = "试用" + u.id;
            u.agree = 1;
            u.agreeUpdate = 1;
            // A value of 0 leaves the account unverified, which is how the product checks reach
            // the real-name dialog.
            u.identi.isIdenti = identi;
            state.users.put(u.id, u);
            return u.id;
        }
    }

    /** A supplier of its own with goods on sale named `word`+suffix, priced and listed as given (days ago). */
    private static void goods(String word, Object... suffixPriceDays) {
        // The supplier account is created before the lock is taken; freshUser takes the same lock
        // itself, and Java locks are re-entrant anyway.
        int supplier = freshUser(1);
        synchronized (state) {
            // The goods are linked to this supplier role's id, not to the user id; the shop test
            // later passes the same value as supplierId.
            Role role = state.role(supplier, State.SUPPLIER);
            role.name = word + "商行";
            // The varargs come in triples of suffix, price and days. For example, ("帘", 50.0, 1,
            // "扇", 5.0, 2) makes two goods. Prices must be Double literals such as 50.0 and days
            // must be ints, or the casts below throw ClassCastException.
            for (int i = 0; i < suffixPriceDays.length; i += 3) {
                Goods g = new Goods();
                g.id = state.nextId("goods");
                g.supplierId = role.id;
                g.name = word + suffixPriceDays[i];
                g.unit = "张";
                // This borrows the images of goods 1, so those fixture goods must exist.
                g.imgs = state.goods.get(1).imgs;
                // Days are turned into milliseconds at 86,400,000 per day, so 3 days sets the time
                // 259,200,000 ms back; fewer days means newer goods.
                g.created = System.currentTimeMillis() - (Integer) suffixPriceDays[i + 2] * 86_400_000L;
                Spec sp = new Spec();
                sp.id = state.nextId("spec");
                sp.goodsId = g.id;
                sp.name = "标准";
                sp.sku = "T-" + g.id;
                sp.price = (Double) suffixPriceDays[i + 1];
                // Each item gets one spec, and its price is also copied onto the goods, which is
                // the price the lists sort and show.
                g.goodsSpecs.add(sp);
                g.price = sp.price;
                state.goods.put(g.id, g);
            }
        }
    }

    private static Banner homeBanner(int index) {
        synchronized (state) {
            // This keeps only purchaser-position banners, in their stored order; index 1 is the
            // second one, and get() throws if there are too few.
            return state.banners.stream().filter(b -> b.position == State.PURCHASER).skip(index).findFirst().get();
        }
    }

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        // A missing view reads as "", so the comparisons fail as a mismatch instead of a
        // NullPointerException.
        return view == null ? "" : view.getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static Activity open(View view) {
        // tap returns the intent the click started, and Host.follow opens the screen it names.
        return Host.follow(tap(view));
    }

    /** The rows a list shows, laid out on a phone-sized screen. */
    private static List<View> rows(ViewGroup list) {
        // A RecyclerView creates its child rows only during measure and layout, so without this
        // step the list would report no children. The 6000-pixel height lets many rows be laid out
        // at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> texts(ViewGroup list, int id) {
        List<String> out = new ArrayList<>();
        for (View row : rows(list)) {
            out.add(text(row, id));
        }
        return out;
    }

    /** Waits until the list shows these texts, in this order. */
    private static void shows(ViewGroup list, int id, String... expected) {
        // The whole list is compared in order, so one extra, missing or reordered row keeps the
        // wait going.
        TestServer.waitUntil(() -> texts(list, id).equals(Arrays.asList(expected)));
    }

    /** The home screen's banner once it shows the server's banners. */
    private static ViewGroup banner(MainActivity main) {
        ViewGroup banner = main.findViewById(R.id.banner);
        // The wait ends once the banner's second child, cast to TextView, has non-empty text.
        TestServer.waitUntil(() -> ((TextView) banner.getChildAt(1)).getText().length() > 0);
        return banner;
    }

    /** Signs the user in and opens the main screen, once the account of the role is known. */
    private static MainActivity main(int userId) {
        Start.signIn(userId);
        MainActivity main = Start.main();
        // The purchaser id becomes non-zero only once the role account has been loaded, so screens
        // opened after this see a signed-in purchaser.
        TestServer.waitUntil(() -> GenApp.Companion.getPurchaserId() != 0);
        return main;
    }

    private static void search(EditText box, String words) {
        box.setText(words);
        // This fires the search key on the box's editor-action listener, the same path as pressing
        // search on the keyboard.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    // ---- the guide and the role choice ----

    @Test
    public void guide_theLastPageChoosesSupplierAndOpensTheHomeAsSupplier() {
        GuidePageActivity guide = Host.launch(GuidePageActivity.class);
        ViewPager pages = guide.findViewById(R.id.viewpager);
        // The guide has four pages; page 3 below is the last one.
        assertEquals(4, pages.getAdapter().getCount());

        pages.setCurrentItem(3);

        assertEquals("电  子  合  同", text(guide, R.id.tv_title));
        assertEquals(View.VISIBLE, guide.findViewById(R.id.ll_btn_bottom).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.ll_indicator).getVisibility());
        // The supplier choice starts the publicity page with type 2, the same value GenApp reports
        // as the type once the home opens.
        Intent publicity = tap(guide.findViewById(R.id.tv_supplier));
        assertEquals(PublicityPageActivity.class.getName(), publicity.getComponent().getClassName());
        assertEquals(2, publicity.getIntExtra("type", 0));
        // The guide finishes itself as soon as it starts the publicity page.
        assertTrue(guide.isFinishing());
        Activity page = Host.follow(publicity);
        MainActivity main = (MainActivity) open(page.findViewById(R.id.tv_publicity));
        assertEquals(2, GenApp.Companion.getType());
        // The home label offers a switch to purchaser, which shows it opened in the supplier role.
        TestServer.waitUntil(() -> text(main, R.id.tv_tip_switch).equals("切换为采购商"));
    }

    // ---- an advert and its lead ----

    @Test
    public void ad_learnMoreLeavesALeadForTheSignedInUser() {
        int uid = freshUser(1);
        Start.signIn(uid);
        MainActivity main = Start.main();
        ViewGroup banner = banner(main);
        Banner ad = homeBanner(1);
        // After the 2000 ms advance, the test expects the banner's first child to show the second
        // purchaser banner; that is why ad is homeBanner(1) and its title is checked.
        Host.advance(2000);

        ShowAdActivity show = (ShowAdActivity) open(banner.getChildAt(0));
        assertEquals(ad.title, text(show, R.id.tv_title));
        show.findViewById(R.id.tv_learn_more).performClick();

        assertEquals("您的需求已提交成功", text(Start.shown(ShowSubmitInfoDialog.class).getWindow().getDecorView(), R.id.tv_title));
        // The lead is stored by a server call after the dialog appears, so the test polls for a
        // clue tying this banner to this user.
        TestServer.waitUntil(() -> {
            synchronized (state) {
                return state.clues.stream().anyMatch(c -> c.bannerId == ad.id && c.userId == uid);
            }
        });
    }

    // ---- the novice guide ----

    @Test
    public void novice_theHomeCardShowsThePurchaserGuidePages() {
        Start.signIn(freshUser(1));
        MainActivity main = Start.main();

        Activity guide = open(main.findViewById(R.id.card_4));

        TabLayout tabs = guide.findViewById(R.id.tablayout);
        // The tabs come from the server, so the test waits until all six exist before reading
        // their titles.
        TestServer.waitUntil(() -> tabs.getTabCount() == 6);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            titles.add(text(tabs.getTabAt(i).getCustomView(), R.id.tv_tabtitle));
        }
        assertEquals(Arrays.asList("注册", "个人认证", "企业认证", "代采需求单", "代采订单", "货抵采"), titles);
        // The purchaser guide uses showType 2. Here the last tab, page 5, maps to titleType 8, and
        // the first tab, page 0, maps to titleType 1.
        assertEquals(novice(2, 8), picture(guide, 5));
        assertEquals(novice(2, 1), picture(guide, 0));
    }

    private static String novice(int showType, int titleType) {
        synchronized (state) {
            for (Novice n : state.novices) {
                // This returns the picture of the first matching entry, or null when no entry has
                // that pair.
                if (n.showType == showType && n.titleType == titleType) return n.picture;
            }
        }
        return null;
    }

    /** The picture a page of the guide was given. */
    private static String picture(Activity guide, int page) {
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // This asks the adapter for the page's fragment and reads the "image" argument it was
        // given.
        CoupleMustReadImageFragment f =
                (CoupleMustReadImageFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        return f.getArguments().getString("image");
    }

    // ---- keyword search ----

    @Test
    public void search_aKeywordListsTheGoodsOnSaleThatNameIt() {
        SearchActivity search = Host.launch(SearchActivity.class);
        // Intents started while the screen launched are cleared first, so Host.nextStarted below
        // returns the one the search starts.
        Start.drainStarted();

        search(search.findViewById(R.id.et_history_search), "毛竹");

        // The new term shows up at once as the first chip of the history list, before any results
        // load.
        assertEquals("毛竹", ((TextView) rows(search.findViewById(R.id.fl_search_history)).get(0)).getText().toString());
        Intent results = Host.nextStarted();
        assertEquals("毛竹", results.getStringExtra("search"));
        SearchResultsActivity list = (SearchResultsActivity) Host.follow(results);
        ViewGroup rv = list.findViewById(R.id.rl_search_result);
        shows(rv, R.id.tv_all_title, "毛竹原竹");
        assertEquals("三明竹韵木业有限公司", texts(rv, R.id.tv_supplier_name).get(0));
        Intent product = tap(rows(rv).get(0).findViewById(R.id.ll_all_commodity));
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        // The single match is fixture goods 1, and its id travels in the "product_detail_id"
        // extra.
        assertEquals(1, product.getIntExtra("product_detail_id", 0));
    }

    // ---- product details and the inquiry list ----

    @Test
    public void product_theHomeBannerProductGoesOnTheInquiryList() {
        MainActivity main = main(freshUser(1));
        ViewGroup banner = banner(main);
        Goods goods;
        synchronized (state) {
            // The first purchaser banner points at a product through targetId; that product is
            // what the details screen must show.
            goods = state.goods.get(homeBanner(0).targetId);
        }

        ProductDetailsActivity details = (ProductDetailsActivity) open(banner.getChildAt(0));
        TestServer.waitUntil(() -> text(details, R.id.tv_product_title).equals(goods.name));
        // The price is shown with two decimals.
        assertEquals("18.00", text(details, R.id.tv_product_price));
        assertEquals("三明竹韵木业有限公司", text(details, R.id.tv_supplier_name));
        // The inquiry-list badge stays hidden until something is added.
        assertEquals(View.GONE, details.findViewById(R.id.backorder_red_dot).getVisibility());

        details.findViewById(R.id.tv_add_inquiry).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        List<View> specs = rows(sheet.findViewById(R.id.rl_dialog_specification));
        // The first spec is raised twice and the second once, so the sheet totals 3.
        specs.get(0).findViewById(R.id.bt_increase).performClick();
        specs.get(0).findViewById(R.id.bt_increase).performClick();
        specs.get(1).findViewById(R.id.bt_increase).performClick();
        assertEquals("3", text(sheet.getWindow().getDecorView(), R.id.tv_dialog_number));
        sheet.findViewById(R.id.bt_dialog_confirm).performClick();

        // The badge then reads 1, not 3: it counts the goods on the list, not the quantities.
        TestServer.waitUntil(() -> text(details, R.id.backorder_red_dot).equals("1"));
        assertEquals("加入询价单成功！", ShadowToast.getTextOfLatestToast());

        details.findViewById(R.id.tv_add_inquiry).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // The reopened sheet starts again from zero, so one tap shows 1. The server then adds it
        // to the earlier 1 on the same spec, which leaves both lines at 2.
        rows(again.findViewById(R.id.rl_dialog_specification)).get(1).findViewById(R.id.bt_increase).performClick();
        assertEquals("1", text(again.getWindow().getDecorView(), R.id.tv_dialog_number));
        again.findViewById(R.id.bt_dialog_confirm).performClick();
        // This waits one polling round before the cart is read from State.
        TestServer.waitUntil(() -> true);
        synchronized (state) {
            Cart cart = state.carts.values().stream()
                    .filter(c -> c.purchaserId == GenApp.Companion.getPurchaserId()).findFirst().get();
            assertEquals(goods.id, cart.goodsId);
            assertEquals(2, cart.cartSpecVos.size());
            for (CartSpec line : cart.cartSpecVos) {
                assertEquals(2, line.num);
            }
        }
    }

    // ---- the supplier's shop ----

    @Test
    public void shop_theProductsStoreListsItsGoodsAndItsDetails() {
        // There is no sign-in here: a guest can still open the product and its store.
        MainActivity main = Start.main();
        ProductDetailsActivity details = (ProductDetailsActivity) open(banner(main).getChildAt(0));
        TestServer.waitUntil(() -> text(details, R.id.tv_product_title).length() > 0);

        ShopSearchGoodsActivity shop = (ShopSearchGoodsActivity) open(details.findViewById(R.id.rl_store));

        assertEquals("三明竹韵木业有限公司", text(shop, R.id.tv_supplier_name));
        ViewGroup rv = shop.findViewById(R.id.rl_search_result);
        // containsAll only requires that these three goods are listed, in any order.
        TestServer.waitUntil(() -> texts(rv, R.id.tv_all_title).containsAll(Arrays.asList("毛竹原竹", "建筑竹胶板", "松木方")));
        // A search inside the shop narrows the same list to the single matching goods.
        search(shop.findViewById(R.id.et_search), "竹胶板");
        shows(rv, R.id.tv_all_title, "建筑竹胶板");

        Intent shopInfo = tap(shop.findViewById(R.id.rl_shop));
        assertEquals(ShopDetailsActivity.class.getName(), shopInfo.getComponent().getClassName());
        Activity info = Host.follow(shopInfo);
        TestServer.waitUntil(() -> text(info, R.id.tv_shop_name).equals("三明竹韵木业有限公司"));
        assertEquals("竹业、木业", text(info, R.id.tv_scope_business));
        assertEquals("毛竹、竹胶板、松木方", text(info, R.id.tv_main_business));
        assertEquals("福建省 三明市 三元区", text(info, R.id.tv_home));
    }

    // ---- the help centre ----

    @Test
    public void help_theCentreListsQuestionsByTopicAndOpensAnAnswer() {
        HelpCenterActivity help = Host.launch(HelpCenterActivity.class);
        ViewGroup rv = help.findViewById(R.id.recyclerview);
        // The default topic lists these two questions in this order.
        shows(rv, R.id.item_name, "如何注册账号？", "忘记密码怎么办？");

        Intent answer = tap(rows(rv).get(1));
        assertEquals(WebViewActivity.class.getName(), answer.getComponent().getClassName());
        // The answer opens in the web view with its HTML passed whole in the "data" extra.
        assertEquals("<p>在密码登录页点击“忘记密码”，验证手机号后重新设置。</p>", answer.getStringExtra("data"));

        // A purchaser sees this label on the price topic; the supplier test checks the other
        // label.
        assertEquals("询价问题", text(help, R.id.tv_price_issue));
        help.findViewById(R.id.price_issue).performClick();
        shows(rv, R.id.item_name, "如何查看询价？");
    }

    // ---- viewing images ----

    @Test
    public void images_aScreensImagesOpenFullScreenAtTheChosenOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewImageActivity.class);
        synchronized (state) {
            intent.putStringArrayListExtra("image_list",
                    new ArrayList<>(Arrays.asList(state.goods.get(1).imgs, state.goods.get(2).imgs)));
        }
        // Index 1 is the second image; the counter is 1-based, so it reads "2/2" while the pager
        // sits on item 1.
        intent.putExtra("image_index", 1);

        Activity viewer = Host.launch(ViewImageActivity.class, intent);

        assertEquals("2/2", text(viewer, R.id.image_which));
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.image_view_vp)).getCurrentItem());
    }

    @Test
    public void images_deleteAsksFirstThenReturnsOk() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewImageOrDeleteActivity.class);
        synchronized (state) {
            intent.putStringArrayListExtra("image_list", new ArrayList<>(Arrays.asList(state.goods.get(1).imgs)));
        }
        Activity viewer = Host.launch(ViewImageOrDeleteActivity.class, intent);

        viewer.findViewById(R.id.iv_delete).performClick();
        CommonDialog ask = Start.showing(CommonDialog.class);
        assertEquals("确定要删除该照片吗？", text(ask.getWindow().getDecorView(), R.id.tv_content));
        // Cancelling only closes the question; the viewer stays open.
        ask.findViewById(R.id.tv_cancel).performClick();
        assertFalse(viewer.isFinishing());

        viewer.findViewById(R.id.iv_delete).performClick();
        // Confirming finishes the viewer with RESULT_OK, and the caller reads that as the delete.
        Start.showing(CommonDialog.class).findViewById(R.id.tv_confirm).performClick();
        assertTrue(viewer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
    }

    // ---- the checks and branches ----

    @Test
    public void branches_thePurchaserChoiceAndAnAdWithoutALead() {
        GuidePageActivity guide = Host.launch(GuidePageActivity.class);
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(3);
        Activity page = open(guide.findViewById(R.id.tv_purchaser));
        // Type is set to 2 before the tap, so the check that it reads 1 afterwards shows the
        // purchaser choice itself sets it.
        GenApp.Companion.setType(2);
        assertEquals(MainActivity.class.getName(), tap(page.findViewById(R.id.tv_publicity)).getComponent().getClassName());
        assertEquals(1, GenApp.Companion.getType());

        // a launcher ad (targetType 3) shows no "learn more"
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowAdActivity.class);
        intent.putExtra("banner", new BannerList(0, "", "只看广告", 3, null, null));
        ShowAdActivity show = Host.launch(ShowAdActivity.class, intent);
        // The whole bottom area is hidden, so the ad offers no way to leave a lead.
        assertEquals(View.GONE, show.findViewById(R.id.fl_bottom_view).getVisibility());
    }

    @Test
    public void ad_aGuestIsSentToSignInAndASecondLeadIsRefused() {
        MainActivity main = Start.main();
        ViewGroup banner = banner(main);
        Banner ad = homeBanner(1);
        Host.advance(2000);
        ShowAdActivity show = (ShowAdActivity) open(banner.getChildAt(0));
        // A guest is sent to login with status 2 and the banner as a parcel, and the ad screen
        // closes.
        Intent login = tap(show.findViewById(R.id.tv_learn_more));
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(2, login.getIntExtra("status", 0));
        assertEquals(ad.id, ((BannerList) login.getParcelableExtra("banner")).getId());
        assertTrue(show.isFinishing());

        // signed in, LoginActivity brings the ad back with status 2 and the lead is asked for at once
        int uid = freshUser(1);
        // A lead from this user for this ad is seeded first, so the relaunch below has to refuse a
        // second one.
        synchronized (state) {
            Clue earlier = new Clue();
            earlier.id = state.nextId("clue");
            earlier.bannerId = ad.id;
            earlier.userId = uid;
            state.clues.add(earlier);
        }
        // This clears the guest session before the new user signs in.
        Start.reset();
        Start.signIn(uid);
        Start.main();
        Intent back = new Intent(RuntimeEnvironment.getApplication(), ShowAdActivity.class);
        back.putExtra("status", 2);
        back.putExtra("banner", (BannerList) login.getParcelableExtra("banner"));
        Host.launch(ShowAdActivity.class, back);
        // The dialog gives the repeat notice, and the count below shows no new clue was stored.
        assertEquals("您的需求已提交成功\n请勿重复提交",
                text(Start.shown(ShowSubmitInfoDialog.class).getWindow().getDecorView(), R.id.tv_title));
        synchronized (state) {
            assertEquals(1, state.clues.stream().filter(c -> c.userId == uid).count());
        }
    }

    @Test
    public void novice_supplierPagesOfflineAndGuestChecks() {
        MainActivity main = Start.main();
        // A guest tapping the novice card is sent to login instead.
        assertEquals(LoginActivity.class.getName(), tap(main.findViewById(R.id.card_4)).getComponent().getClassName());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next tap only shows the no-network toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        main.findViewById(R.id.card_4).performClick();
        assertEquals("暂无网络", ShadowToast.getTextOfLatestToast());

        // The supplier type makes the guide use showType 3; its fourth tab, page 3, maps to
        // titleType 6.
        GenApp.Companion.setType(2);
        CoupleMustReadActivity guide = Host.launch(CoupleMustReadActivity.class);
        TabLayout tabs = guide.findViewById(R.id.tablayout);
        TestServer.waitUntil(() -> tabs.getTabCount() == 6);
        assertEquals("代销需求单", text(tabs.getTabAt(3).getCustomView(), R.id.tv_tabtitle));
        assertEquals(novice(3, 6), picture(guide, 3));
    }

    @Test
    public void search_sortsByTimeAndPriceShowsGoodsAddedLaterAndAnEmptyResult() {
        // The three goods are 甲 at 30.0 listed 3 days ago, 乙 at 10.0 1 day ago and 丙 at 20.0 2
        // days ago.
        goods("斑竹板", "甲", 30.0, 3, "乙", 10.0, 1, "丙", 20.0, 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultsActivity.class);
        intent.putExtra("search", "斑竹板");
        SearchResultsActivity list = Host.launch(SearchResultsActivity.class, intent);
        ViewGroup rv = list.findViewById(R.id.rl_search_result);
        shows(rv, R.id.tv_all_title, "斑竹板乙", "斑竹板丙", "斑竹板甲");
        list.findViewById(R.id.ll_wood_time).performClick();
        // After the time-sort tap, the oldest item comes first: 甲 (3 days), 丙 (2 days), 乙 (1 day).
        shows(rv, R.id.tv_all_title, "斑竹板甲", "斑竹板丙", "斑竹板乙");
        list.findViewById(R.id.tv_price_ascending).performClick();
        // Ascending price gives 10.0, 20.0, 30.0; descending below reverses it.
        shows(rv, R.id.tv_all_title, "斑竹板乙", "斑竹板丙", "斑竹板甲");
        list.findViewById(R.id.tv_price_descending).performClick();
        shows(rv, R.id.tv_all_title, "斑竹板甲", "斑竹板丙", "斑竹板乙");

        search(list.findViewById(R.id.et_search), "没有这种货");
        TestServer.waitUntil(() -> list.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        TextView tip = list.findViewById(R.id.tv_empty_tip);
        Spanned text = (Spanned) tip.getText();
        // Intents are cleared just before the span's click, so Host.nextStarted returns the one it
        // started.
        Start.drainStarted();
        // The empty tip is a Spanned, and its first ClickableSpan leads to the release screen.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(tip);
        assertEquals(ReleaseForActivity.class.getName(), Host.nextStarted().getComponent().getClassName());

        // the history kept by the search screen searches again on a tap
        SearchActivity search = Host.launch(SearchActivity.class);
        search(search.findViewById(R.id.et_history_search), "斑竹板");
        // The second search screen shows the term the first one saved, and tapping its chip
        // searches for it again.
        SearchActivity again = Host.launch(SearchActivity.class);
        View chip = rows(again.findViewById(R.id.fl_search_history)).get(0);
        assertEquals("斑竹板", tap(chip).getStringExtra("search"));

        // Launched without extras, this screen stays open.
        Activity none = Host.launch(NotSearchResultsActivity.class);
        assertFalse(none.isFinishing());
    }

    @Test
    public void product_guestSupplierUnverifiedAndNoQuantityChecks() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class);
        // Goods 2 is used because it exists in the fixtures; each role below reopens it with the
        // same intent.
        intent.putExtra("product_detail_id", 2);
        ProductDetailsActivity guest = Host.launch(ProductDetailsActivity.class, intent);
        TestServer.waitUntil(() -> text(guest, R.id.tv_product_title).equals("建筑竹胶板"));
        Intent login = tap(guest.findViewById(R.id.tv_add_inquiry));
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        Start.reset();
        // Sign-in with identi 0, so adding to the inquiry list asks for real-name checking
        // instead.
        main(freshUser(0));
        ProductDetailsActivity unverified = Host.launch(ProductDetailsActivity.class, intent);
        TestServer.waitUntil(() -> text(unverified, R.id.tv_product_title).length() > 0);
        unverified.findViewById(R.id.tv_add_inquiry).performClick();
        assertNotNull(Start.showing(RealAuthDialog.class));

        Start.reset();
        // The type is set to supplier before sign-in, and adding then only shows a toast.
        GenApp.Companion.setType(2);
        main(freshUser(1));
        ProductDetailsActivity supplier = Host.launch(ProductDetailsActivity.class, intent);
        TestServer.waitUntil(() -> text(supplier, R.id.tv_product_title).length() > 0);
        supplier.findViewById(R.id.tv_add_inquiry).performClick();
        assertEquals("请切换到买家账号", ShadowToast.getTextOfLatestToast());

        // Changing back to purchaser on the same screen lets the sheet open.
        GenApp.Companion.setType(1);
        supplier.findViewById(R.id.tv_add_inquiry).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Lowering a quantity that is already at zero is refused with a toast.
        rows(sheet.findViewById(R.id.rl_dialog_specification)).get(0).findViewById(R.id.bt_decrease).performClick();
        assertEquals("最小数量为0", ShadowToast.getTextOfLatestToast());
        // Confirming with every quantity at zero is refused as well.
        sheet.findViewById(R.id.bt_dialog_confirm).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void product_anUnknownProductOpensNoStore() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class);
        // The server has no goods with this id.
        intent.putExtra("product_detail_id", 999999);
        ProductDetailsActivity gone = Host.launch(ProductDetailsActivity.class, intent);
        TestServer.waitUntil(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Intents are cleared, so the null below shows that neither click started a screen for the
        // missing goods.
        Start.drainStarted();
        gone.findViewById(R.id.rl_store).performClick();
        gone.findViewById(R.id.ll_backhome).performClick();
        assertNull(Host.nextStarted());
    }

    @Test
    public void shop_sortsByPriceFindsNothingAndOffersTheHotline() {
        // Two goods: 帘 at 50.0 listed 1 day ago and 扇 at 5.0 listed 2 days ago.
        goods("湘妃竹", "帘", 50.0, 1, "扇", 5.0, 2);
        int supplierId;
        synchronized (state) {
            supplierId = state.goods.values().stream().filter(g -> g.name.equals("湘妃竹帘")).findFirst().get().supplierId;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopSearchGoodsActivity.class);
        intent.putExtra("supplierId", supplierId);
        intent.putExtra("supplierName", "湘妃竹商行");
        ShopSearchGoodsActivity shop = Host.launch(ShopSearchGoodsActivity.class, intent);
        ViewGroup rv = shop.findViewById(R.id.rl_search_result);
        shows(rv, R.id.tv_all_title, "湘妃竹帘", "湘妃竹扇");
        shop.findViewById(R.id.tv_price_ascending).performClick();
        // Ascending price puts the 5.0 fan ahead of the 50.0 blind.
        shows(rv, R.id.tv_all_title, "湘妃竹扇", "湘妃竹帘");

        // Those goods belong to another supplier, so this shop's search comes back empty.
        search(shop.findViewById(R.id.et_search), "毛竹");
        TestServer.waitUntil(() -> shop.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);

        // The contact button shows a dialog whose content is the number.
        shop.findViewById(R.id.tv_contact).performClick();
        assertEquals("0000-00000000", text(Start.showing(CommonDialog.class).getWindow().getDecorView(), R.id.tv_content));

        Intent info = tap(shop.findViewById(R.id.rl_shop));
        // The shop-details screen gets the same supplier role id in its "shopId" extra.
        assertEquals(supplierId, info.getIntExtra("shopId", 0));
        Activity details = Host.follow(info);
        TestServer.waitUntil(() -> text(details, R.id.tv_shop_name).equals("湘妃竹商行"));
    }

    @Test
    public void help_theSupplierSeesQuotationQuestionsAndTheOtherTopics() {
        // A supplier sees the quotation label on the price topic.
        GenApp.Companion.setType(2);
        HelpCenterActivity help = Host.launch(HelpCenterActivity.class);
        assertEquals("报价问题", text(help, R.id.tv_price_issue));
        ViewGroup rv = help.findViewById(R.id.recyclerview);
        shows(rv, R.id.item_name, "如何注册账号？", "忘记密码怎么办？");
        help.findViewById(R.id.price_issue).performClick();
        shows(rv, R.id.item_name, "如何查看报价？");
        help.findViewById(R.id.contract_issues).performClick();
        shows(rv, R.id.item_name, "电子合同如何签署？");
        help.findViewById(R.id.order_problem).performClick();
        shows(rv, R.id.item_name, "订单状态有哪些？");
        Help order;
        synchronized (state) {
            // Type 5 is the help topic whose content the first row of the order topic passes to
            // the web view.
            order = state.helps.values().stream().filter(h -> h.type == 5).findFirst().get();
        }
        assertEquals(order.content, tap(rows(rv).get(0)).getStringExtra("data"));
    }
}
