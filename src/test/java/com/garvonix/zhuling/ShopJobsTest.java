/*
 * Runs the supplier's and purchaser's shop jobs through real screens under Robolectric, with state
 * kept in the stub server. Each test makes a fresh user with signedIn(), which writes the user and
 * a role account into State and starts the main screen. The helpers then drive the screens: tap()
 * clicks and returns the next started intent, Host.follow opens it, row() lays a list out until a
 * row exists, and pickImage() answers the gallery request with a small file. Checks read the
 * screens' text and toasts, and the server's records under the State lock.
 */
package com.garvonix.zhuling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garberio.appcore.core.GenApp;

import com.garvonix.zhuling.core.App;
import com.garvonix.zhuling.stubserver.Model.Goods;
import com.garvonix.zhuling.stubserver.Model.Seek;
import com.garvonix.zhuling.stubserver.Model.ShopApply;
import com.garvonix.zhuling.stubserver.Model.Spec;
import com.garvonix.zhuling.stubserver.Model.User;
import com.garvonix.zhuling.stubserver.State;
import com.garvonix.zhuling.ui.activity.GoodsDetailsActivity;
import com.garvonix.zhuling.ui.activity.GraphicDescriptionActivity;
import com.garvonix.zhuling.ui.activity.MainActivity;
import com.garvonix.zhuling.ui.activity.NewGoodsActivity;
import com.garvonix.zhuling.ui.activity.NewUnitActivity;
import com.garvonix.zhuling.ui.activity.ReleaseForActivity;
import com.garvonix.zhuling.ui.activity.ReleaseResultActivity;
import com.garvonix.zhuling.ui.activity.ResultContentPageActivity;
import com.garvonix.zhuling.ui.activity.SearchResultsActivity;
import com.garvonix.zhuling.ui.activity.SettingActivity;
import com.garvonix.zhuling.ui.activity.ShopSearchGoodsActivity;
import com.garvonix.zhuling.ui.activity.WantBuyActivity;
import com.garvonix.zhuling.ui.activity.WantOpenShopActivity;
import com.garvonix.zhuling.ui.fragment.BuyListFragment;
import com.garvonix.zhuling.widget.dialog.ChooseListDialog;
import com.garvonix.zhuling.widget.dialog.CloseReasonDialog;
import com.garvonix.zhuling.widget.dialog.Common2Dialog;
import com.garvonix.zhuling.widget.dialog.CommonDialog;
import com.garvonix.zhuling.widget.dialog.PerfectInfoDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The supplier's shop: store information, a good's details and sale state, adding and
 * editing goods with units and description, applying to open a shop, want-to-buy posts; then
 * the checks they rest on. Each job runs as a fresh user, so the seeded accounts stay as they are.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    /**
     * Set once per class from the shared server. It is the same object the app's requests change,
     * so reads from the test happen inside synchronized (state).
     */
    private static State state;

    @BeforeClass
    public static void server() {
        state = TestServer.get().state();
    }

    /**
     * Resets the session before and after each test, so the user signed in by one test is gone
     * before the next.
     */
    @Before
    @After
    public void guest() {
        Start.reset();
    }

    // ---- store information ----

    @Test
    public void theSupplierEditsTheStoreInformationFromTheMineTab() {
        Session supplier = signedIn(State.SUPPLIER);
        // Switches main to the mine tab. Its settings icon appears only after the tab's view is
        // built, hence the wait.
        supplier.main.findViewById(R.id.ll_mine).performClick();
        TestServer.waitUntil(() -> supplier.main.findViewById(R.id.iv_setting) != null);
        Activity setting = Host.follow(tap(supplier.main, R.id.iv_setting));
        Activity store = Host.follow(tap(setting, R.id.store_information));
        // The store name starts as the user's nickname, and the region comes from the user's
        // province and city, with a trailing space where the third part is empty.
        TestServer.waitUntil(() -> text(store, R.id.et_shop_name).equals("竹木商" + supplier.id));
        assertEquals("浙江省 湖州市 ", text(store, R.id.tv_region));

        type(store, R.id.et_shop_name, "安吉竹海工坊");
        type(store, R.id.et_main_business, "竹凉席、竹茶盘");
        store.findViewById(R.id.tv_scope_business).performClick();
        // Row 2 of the scope list shows as 竹业、木业. The server later stores this choice as range
        // "3".
        pick(Start.showing(ChooseListDialog.class), 2);
        assertEquals("竹业、木业", text(store, R.id.tv_scope_business));
        type(store, R.id.et_detailed_address, "递铺街道 12 号");
        type(store, R.id.et_shop_introduced, "手工竹制品");
        store.findViewById(R.id.tv_right).performClick();

        // A successful save finishes the store screen, then toasts.
        TestServer.waitUntil(store::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Reopening from settings reloads from the server, which proves each field was saved
        // rather than only kept on screen.
        Activity again = Host.follow(tap(setting, R.id.store_information));
        TestServer.waitUntil(() -> text(again, R.id.et_shop_name).equals("安吉竹海工坊"));
        assertEquals("竹凉席、竹茶盘", text(again, R.id.et_main_business));
        assertEquals("竹业、木业", text(again, R.id.tv_scope_business));
        assertEquals("递铺街道 12 号", text(again, R.id.et_detailed_address));
        assertEquals("手工竹制品", text(again, R.id.et_shop_introduced));
        synchronized (state) {
            // Shops are keyed by the role account id, not the user id.
            assertEquals("3", state.shops.get(supplier.purchaserId).range);
            assertEquals("湖州市", state.shops.get(supplier.purchaserId).city);
        }
    }

    @Test
    public void theStoreFormAsksForNameMainBusinessAndScopeAfterThePromptToFillItIn() {
        // Role 1 marks a user whose store information is not filled in. Tapping store information
        // then shows a prompt instead of opening a screen.
        Session supplier = signedIn(State.SUPPLIER, 1);
        Activity setting = Host.launch(SettingActivity.class);
        Start.drainStarted();
        setting.findViewById(R.id.store_information).performClick();
        // The prompt comes first: the tap itself starts no activity.
        assertNull(Host.nextStarted());
        Activity store = Host.follow(tap(Start.showing(PerfectInfoDialog.class).getWindow().getDecorView(), R.id.tv_confirm));
        TestServer.waitUntil(() -> text(store, R.id.et_shop_name).equals("竹木商" + supplier.id));

        // A name of only a space counts as empty.
        type(store, R.id.et_shop_name, " ");
        // The checks run in this order: shop name, main business, business scope. Each toast names
        // the first field that is still missing.
        says(store, R.id.tv_right, "请填写店铺名称");
        type(store, R.id.et_shop_name, "竹海");
        says(store, R.id.tv_right, "请填写主营商品");
        type(store, R.id.et_main_business, "竹席");
        says(store, R.id.tv_right, "请选择经营范围");
        synchronized (state) {
            // None of the failed saves may change the stored shop name.
            assertEquals("竹木商" + supplier.id, state.shops.get(supplier.purchaserId).name);
        }
    }

    // ---- a good's details and its sale state ----

    @Test
    public void aGoodTakenOffSaleFromItsDetailsLeavesTheShopPageUntilPutBack() {
        Session supplier = signedIn(State.SUPPLIER);
        int id = goods(supplier.purchaserId, "紫竹笔筒");
        Activity details = details(id);
        // On the supplier's own good, this button takes the good off sale or puts it back. Its
        // text names the action available now.
        assertEquals("下架", text(details, R.id.tv_add_inquiry));
        assertEquals("竹木商" + supplier.id, text(details, R.id.tv_supplier_name));

        details.findViewById(R.id.tv_add_inquiry).performClick();
        Common2Dialog dialog = Start.showing(Common2Dialog.class);
        // Taking a good off sale asks for confirmation in a Common2Dialog before any request is
        // sent.
        assertEquals("确定下架该商品？", text(dialog.getWindow().getDecorView(), R.id.tv_content));
        dialog.findViewById(R.id.tv_confirm).performClick();
        TestServer.waitUntil(() -> "上架".equals(text(details, R.id.tv_add_inquiry)));
        assertEquals("商品下架成功", ShadowToast.getTextOfLatestToast());
        // While off sale, the good is missing from the shop page. shows() with no names waits for
        // the empty view.
        shows(Host.follow(tap(details, R.id.rl_store)));

        details.findViewById(R.id.tv_add_inquiry).performClick();
        Start.showing(Common2Dialog.class).findViewById(R.id.tv_confirm).performClick();
        TestServer.waitUntil(() -> "下架".equals(text(details, R.id.tv_add_inquiry)));
        assertEquals("商品上架成功", ShadowToast.getTextOfLatestToast());
        // Once back on sale, the shop page lists exactly this one good.
        shows(Host.follow(tap(details, R.id.rl_store)), "紫竹笔筒");
    }

    @Test
    public void aDeletedGoodIsGone() {
        Session supplier = signedIn(State.SUPPLIER);
        int id = goods(supplier.purchaserId, "紫竹茶则");
        // (deleting is on the goods list's menu, which no screen shows yet; this is its call)
        App.appComponent.httpApi().delGood(String.valueOf(id)).blockingFirst();

        // Launched directly rather than through details(), because that helper waits for a title a
        // deleted good never gets.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class);
        intent.putExtra("product_detail_id", id);
        Activity details = Host.launch(GoodsDetailsActivity.class, intent);
        // Loading a deleted good ends with the 商品不存在 toast.
        TestServer.waitUntil(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        details.findViewById(R.id.rl_store).performClick();
        details.findViewById(R.id.tv_add_inquiry).performClick();
        details.findViewById(R.id.tv_inquiry).performClick();
        // None of the three buttons may open a screen or a dialog once the good is gone.
        assertNull(Host.nextStarted());
        assertNull(Start.showing(Common2Dialog.class));
        // The supplier's shop page is empty again.
        shows(shop(supplier.purchaserId));
    }

    // ---- adding and editing goods ----

    @Test
    public void aNewGoodWithItsUnitAndDescriptionShowsInSearchAndOnTheShopPage() {
        Session supplier = signedIn(State.SUPPLIER);
        NewGoodsActivity form = Host.launch(NewGoodsActivity.class);
        assertEquals("新增商品", text(form, R.id.tv_title));
        type(form, R.id.et_goods_name, "楠竹砧板");
        category(form, "竹材", "毛竹");
        unit(form, "块");
        // Adds one picture through the grid's add tile. Its upload finishes asynchronously, hence
        // the wait for one selected image.
        pickImage(form, addTile(form.findViewById(R.id.imgs_recyclerview)), "board.png");
        TestServer.waitUntil(() -> form.getSelectImgList().size() == 1);
        View spec = row(form.findViewById(R.id.item_recyclerview), 0);
        type(spec, R.id.et_spec, "40×30cm");
        type(spec, R.id.et_price, "68.5");
        // The description screen takes text and a picture. Saving it marks the form's description
        // as 已添加.
        GraphicDescriptionActivity describe = (GraphicDescriptionActivity) Host.follow(tap(form, R.id.rl_graphic_description));
        type(describe, R.id.arEditText, "整竹压制，不开裂");
        pickImage(describe, describe.findViewById(R.id.iv_image), "inside.png");
        TestServer.waitUntil(() -> describe.getSelectImgList().size() == 1);
        describe.findViewById(R.id.tv_right).performClick();
        assertEquals("已添加", text(form, R.id.tv_html));
        form.findViewById(R.id.tv_right).performClick();

        // A successful save finishes the form.
        TestServer.waitUntil(form::isFinishing);
        assertEquals("商品添加成功", ShadowToast.getTextOfLatestToast());
        synchronized (state) {
            Goods g = state.goods.values().stream().filter(x -> x.name.equals("楠竹砧板")).findFirst().get();
            assertEquals(supplier.purchaserId, g.supplierId);
            assertEquals("块", g.unit);
            // The server keeps pictures as a URL list with a trailing comma, so one picture is
            // stored as its URL followed by ",".
            assertEquals(form.getSelectImgList().get(0) + ",", g.imgs);
            // The description is stored as HTML holding the typed text and an img tag whose src is
            // the uploaded picture's URL.
            assertTrue(Html.fromHtml(g.describe, 0).toString().contains("整竹压制，不开裂"));
            assertTrue(g.describe.contains("<img src=\"" + describe.getSelectImgList().get(0) + "\""));
            assertEquals("40×30cm", g.goodsSpecs.get(0).name);
            // A delta of 0 requires the typed "68.5" to arrive as exactly 68.5.
            assertEquals(68.5, g.goodsSpecs.get(0).price, 0);
        }
        shows(shop(supplier.purchaserId), "楠竹砧板");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultsActivity.class);
        intent.putExtra("search", "楠竹砧");
        Activity results = Host.launch(SearchResultsActivity.class, intent);
        // The search for the prefix 楠竹砧 must list this good and nothing else.
        TestServer.waitUntil(() -> titles(results.findViewById(R.id.rl_search_result)).equals(Arrays.asList("楠竹砧板")));
    }

    @Test
    public void editingAGoodFromItsDetailsShowsTheChangeThere() {
        Session supplier = signedIn(State.SUPPLIER);
        int id = goods(supplier.purchaserId, "紫竹托盘");
        Activity details = details(id);
        // On the supplier's own good, this button opens the goods form in edit mode.
        NewGoodsActivity form = (NewGoodsActivity) Host.follow(tap(details, R.id.tv_inquiry));
        assertEquals("编辑商品", text(form, R.id.tv_title));
        // The category loads asynchronously. 木材/杉木 is the category goods() assigns.
        TestServer.waitUntil(() -> "木材/杉木".equals(text(form, R.id.tv_cate)));
        assertEquals("紫竹托盘", text(form, R.id.et_goods_name));
        assertEquals("个", text(form, R.id.tv_unit));
        assertEquals("已添加", text(form, R.id.tv_html));
        type(form, R.id.et_goods_name, "紫竹大托盘");
        type(row(form.findViewById(R.id.item_recyclerview), 0), R.id.et_price, "45");
        form.findViewById(R.id.tv_right).performClick();

        TestServer.waitUntil(() -> "紫竹大托盘".equals(text(details, R.id.tv_product_title)));
        assertEquals("商品修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        // The price shows with two decimals, so a typed 45 displays as 45.00.
        assertEquals("45.00", text(details, R.id.tv_product_price));
        synchronized (state) {
            // Saving an edit must replace the spec, not add a second one.
            assertEquals(1, state.goods.get(id).goodsSpecs.size());
        }
    }

    @Test
    public void theGoodsFormAndTheUnitScreensCheckWhatIsMissing() {
        signedIn(State.SUPPLIER);
        NewGoodsActivity form = Host.launch(NewGoodsActivity.class);
        // The form checks in this order: name, category, unit, picture, spec. Each save attempt
        // toasts the first gap.
        says(form, R.id.tv_right, "请输入商品名");
        type(form, R.id.et_goods_name, "紫竹镇纸");
        says(form, R.id.tv_right, "请选择分类");
        category(form, "木材", "松木");
        says(form, R.id.tv_right, "请选择单位");

        NewUnitActivity units = (NewUnitActivity) Host.follow(tap(form, R.id.rl_unit));
        // The unit screen refuses to confirm with nothing chosen, and the add-unit screen refuses
        // an empty name.
        says(units, R.id.tv_right, "请选择单位");
        Activity add = Host.follow(tap(units, R.id.tv_add_unit));
        says(add, R.id.tv_right, "请输入单位名称");
        type(add, R.id.et_unit_name, "对");
        add.findViewById(R.id.tv_right).performClick();
        Activity second = Host.follow(tap(units, R.id.tv_add_unit));
        type(second, R.id.et_unit_name, "副");
        second.findViewById(R.id.tv_right).performClick();
        TestServer.waitUntil(() -> units.getList().size() == 2);
        ListView list = units.findViewById(R.id.swipemenulistview);
        // A long press opens the row's swipe menu, where 删除 becomes clickable.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        clickText(row(list, 0), "删除");
        // Deleting asks for confirmation in a CommonDialog.
        Start.showing(CommonDialog.class).findViewById(R.id.tv_confirm).performClick();
        TestServer.waitUntil(() -> units.getList().size() == 1);
        // Only the second unit, 副, remains, and it is then chosen for the form.
        assertEquals("副", units.getList().get(0).getName());
        list.performItemClick(row(list, 0), 0, 0);
        units.findViewById(R.id.tv_right).performClick();
        assertEquals("副", text(form, R.id.tv_unit));

        says(form, R.id.tv_right, "请选择图片");
        pickImage(form, addTile(form.findViewById(R.id.imgs_recyclerview)), "weight.png");
        TestServer.waitUntil(() -> form.getSelectImgList().size() == 1);
        says(form, R.id.tv_right, "请添加商品规格");
        View spec = row(form.findViewById(R.id.item_recyclerview), 0);
        // Eight digits exceed the limit, so the field is clamped to 9999999 and a toast says why.
        type(spec, R.id.et_price, "12345678");
        assertEquals("价格最大为9999999元，当前已经超过限制", ShadowToast.getTextOfLatestToast());
        assertEquals("9999999", text(spec, R.id.et_price));
        // The spec still has no name, so saving keeps asking for a spec.
        says(form, R.id.tv_right, "请添加商品规格");
    }

    @Test
    public void savingAfterDeletingTheChosenUnitAsksForAUnitAgain() {
        signedIn(State.SUPPLIER);
        NewGoodsActivity form = Host.launch(NewGoodsActivity.class);
        NewUnitActivity units = (NewUnitActivity) Host.follow(tap(form, R.id.rl_unit));
        Activity add = Host.follow(tap(units, R.id.tv_add_unit));
        type(add, R.id.et_unit_name, "捆");
        add.findViewById(R.id.tv_right).performClick();
        TestServer.waitUntil(() -> units.getList().size() == 1);
        ListView list = units.findViewById(R.id.swipemenulistview);
        // Chooses the unit, then deletes it.
        list.performItemClick(row(list, 0), 0, 0);
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        clickText(row(list, 0), "删除");
        Start.showing(CommonDialog.class).findViewById(R.id.tv_confirm).performClick();
        TestServer.waitUntil(() -> units.getList().isEmpty());
        // The deleted choice must not survive: confirming asks for a unit again and leaves the
        // screen open.
        says(units, R.id.tv_right, "请选择单位");
        assertTrue(!units.isFinishing());
    }

    // ---- applying to open a shop ----

    @Test
    public void anApplicationToOpenAShopIsSubmittedForReview() {
        int user = signedIn(State.PURCHASER).id;
        Activity form = Host.launch(WantOpenShopActivity.class);
        // The form is shown only after the application state has loaded.
        TestServer.waitUntil(() -> form.findViewById(R.id.nsv_content).getVisibility() == View.VISIBLE);
        type(form, R.id.et_name, "赵开店");
        type(form, R.id.et_phone, "13955556666");
        type(form, R.id.et_company_name, "安吉竹艺有限公司");
        type(form, R.id.et_co_name, "竹凉席");

        // Submitting opens the result page and finishes the form.
        Activity result = Host.follow(tap(form, R.id.tv_determine));

        assertEquals(ResultContentPageActivity.class, result.getClass());
        assertTrue(form.isFinishing());
        assertEquals("提交成功", text(result, R.id.tv_title));
        assertEquals("已提交开店申请，请耐心等待系统审核", text(result, R.id.tv_content));
        synchronized (state) {
            ShopApply apply = state.shopApplies.get(user);
            assertEquals("赵开店", apply.name);
            assertEquals("13955556666", apply.phone);
            assertEquals("竹凉席", apply.product);
            // A new application is stored under the user id with status 1.
            assertEquals(1, apply.status);
        }
    }

    @Test
    public void theFormChecksNameAndPhoneAndFollowsTheApplicationsState() {
        int user = signedIn(State.PURCHASER).id;
        Activity form = Host.launch(WantOpenShopActivity.class);
        TestServer.waitUntil(() -> form.findViewById(R.id.nsv_content).getVisibility() == View.VISIBLE);
        // The shop form checks the name first, then the phone.
        says(form, R.id.tv_determine, "请输入姓名");
        type(form, R.id.et_name, "赵开店");
        says(form, R.id.tv_determine, "请输入手机号");

        // the platform refuses the application: the screen says so and offers the form again
        ShopApply refused = new ShopApply();
        // Status 3 is a refused application. The screen shows its fail view in place of the form.
        refused.status = 3;
        synchronized (state) {
            state.shopApplies.put(user, refused);
        }
        Activity again = Host.launch(WantOpenShopActivity.class);
        TestServer.waitUntil(() -> "提交失败".equals(text(again, R.id.tv_title)));
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_fail).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.nsv_content).getVisibility());
        // This button brings the form back and renames the title to 我要开店.
        again.findViewById(R.id.tv_submit).performClick();
        assertEquals("我要开店", text(again, R.id.tv_title));
        assertEquals(View.VISIBLE, again.findViewById(R.id.nsv_content).getVisibility());

        // one under review: the screen goes straight on to the result page
        refused.status = 2;
        // Drains earlier starts, so the intent read below is the one the pending screen started.
        Start.drainStarted();
        Activity pending = Host.launch(WantOpenShopActivity.class);
        TestServer.waitUntil(pending::isFinishing);
        Intent result = Host.nextStarted();
        assertEquals(ResultContentPageActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("已提交开店申请，请耐心等待系统审核", result.getStringExtra("content"));
    }

    // ---- want-to-buy posts ----

    @Test
    public void aWantToBuyPostIsPublishedListedViewedAndClosed() {
        int purchaser = signedIn(State.PURCHASER).purchaserId;
        ReleaseForActivity form = Host.launch(ReleaseForActivity.class);
        type(form, R.id.et_product_name, "毛竹");
        type(form, R.id.et_commodity_description, "尾径8cm以上，长6米");
        form.findViewById(R.id.ll_delivery_date).performClick();
        // The delivery option 30天内 is saved as deliveryTimeType 4.
        choose("30天内");
        type(form, R.id.et_delivery_num, "500根");
        type(form, R.id.et_hope_price, "25元/根");
        pickImage(form, addTile(form.findViewById(R.id.imgs_recyclerview)), "seek.png");
        TestServer.waitUntil(() -> form.getSelectImgList().size() == 1);

        Activity published = Host.follow(tap(form, R.id.tv_immediately_release));
        assertEquals(ReleaseResultActivity.class, published.getClass());
        assertEquals("发布成功", text(published, R.id.tv_title));
        Seek seek;
        synchronized (state) {
            seek = state.seeks.values().stream().filter(s -> s.purchaserId == purchaser).findFirst().get();
            assertEquals("毛竹", seek.name);
            assertEquals(4, (int) seek.deliveryTimeType);
            // Pictures are stored as a URL with a trailing comma, as for goods.
            assertEquals(form.getSelectImgList().get(0) + ",", seek.picture);
        }

        // The result page links to the new post's details, which load its status from the server.
        Activity details = Host.follow(tap(published, R.id.tv_check_details));
        TestServer.waitUntil(() -> "求购中".equals(text(details, R.id.tv_status)));
        assertEquals("毛竹", text(details, R.id.tv_product_name));
        assertEquals("30天内", text(details, R.id.tv_delivery_time));
        assertEquals("500根", text(details, R.id.tv_delivery_num));
        assertEquals("25元/根", text(details, R.id.tv_hope_price));
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.imgs_recyclerview)).getAdapter().getItemCount());

        WantBuyActivity list = Host.launch(WantBuyActivity.class);
        // Casts every fragment to BuyListFragment and takes the one with status 0. Any other
        // fragment type in the manager would throw ClassCastException.
        RecyclerView all = list.getSupportFragmentManager().getFragments().stream()
                .filter(f -> ((BuyListFragment) f).getStatus() == 0).findFirst().get()
                .requireView().findViewById(R.id.recyclerView);
        View row = row(all, 0);
        assertEquals("毛竹", text(row, R.id.tv_product_name));
        assertEquals("求购中", text(row, R.id.tv_buy_status));
        // The row's button opens a close-reason dialog. Choosing 已经在别处找到该产品 and confirming closes
        // the post and opens its details.
        row.findViewById(R.id.tv_item_btn).performClick();
        CloseReasonDialog dialog = Start.showing(CloseReasonDialog.class);
        dialog.findViewById(R.id.ll_has_found).performClick();
        Activity closed = Host.follow(tap(dialog.getWindow().getDecorView(), R.id.tv_confirm_obsolete));

        assertEquals("关闭成功", ShadowToast.getTextOfLatestToast());
        TestServer.waitUntil(() -> "已完成".equals(text(closed, R.id.tv_status)));
        assertEquals("已经在别处找到该产品", text(closed, R.id.tv_status_des));
        assertEquals("重新发布", text(closed, R.id.tv_status_btn));
        // The list row also updates to 已完成.
        TestServer.waitUntil(() -> "已完成".equals(text(row(all, 0), R.id.tv_buy_status)));
    }

    @Test
    public void theFormChecksItsFieldsAndAClosedPostCanBePublishedAgain() {
        signedIn(State.PURCHASER);
        ReleaseForActivity form = Host.launch(ReleaseForActivity.class);
        // This form checks in this order: name, description, quantity, price. It needs no picture
        // and no chosen delivery date.
        says(form, R.id.tv_immediately_release, "请输入您求购的商品名称");
        type(form, R.id.et_product_name, "竹胶板");
        says(form, R.id.tv_immediately_release, "请输入商品描述：如规格、材质等");
        type(form, R.id.et_commodity_description, "12mm 清水模板");
        says(form, R.id.tv_immediately_release, "请输入数量及单位");
        type(form, R.id.et_delivery_num, "200张");
        says(form, R.id.tv_immediately_release, "请输入期望价格");
        type(form, R.id.et_hope_price, "80元/张");
        Activity details = Host.follow(tap(Host.follow(tap(form, R.id.tv_immediately_release)), R.id.tv_check_details));
        TestServer.waitUntil(() -> "求购中".equals(text(details, R.id.tv_status)));
        // With no date chosen, delivery defaults to 现货.
        assertEquals("现货", text(details, R.id.tv_delivery_time));

        // closing for another reason needs the reason written
        details.findViewById(R.id.tv_status_btn).performClick();
        CloseReasonDialog dialog = Start.showing(CloseReasonDialog.class);
        dialog.findViewById(R.id.ll_other).performClick();
        dialog.findViewById(R.id.tv_confirm_obsolete).performClick();
        // Choosing another reason requires a written reason. Empty text is refused with a toast.
        assertEquals("关闭原因不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_reason)).setText(" 预算取消 ");
        dialog.findViewById(R.id.tv_confirm_obsolete).performClick();
        TestServer.waitUntil(() -> "已完成".equals(text(details, R.id.tv_status)));
        assertEquals("关闭成功", ShadowToast.getTextOfLatestToast());
        // The written reason is trimmed and shown after 其他原因:, so " 预算取消 " becomes 其他原因:预算取消.
        assertEquals("其他原因:预算取消", text(details, R.id.tv_status_des));

        // On a closed post this button republishes, opening the form filled in from the post.
        ReleaseForActivity again = (ReleaseForActivity) Host.follow(tap(details, R.id.tv_status_btn));
        assertEquals("竹胶板", text(again, R.id.et_product_name));
        assertEquals("现货", text(again, R.id.tv_delivery_date));
        assertEquals("80元/张", text(again, R.id.et_hope_price));
    }

    // ---- helpers ----

    /** A fresh signed-in user (real-name certified, store information filled in) on the main screen in that role. */
    private static Session signedIn(int kind) {
        // Role 2 is the value that marks store information as filled in.
        return signedIn(kind, 2);
    }

    /** role: the user's role field, 0 or 1 while the store information is not filled in. */
    private static Session signedIn(int kind, int role) {
        User u = new User();
        int account;
        synchronized (state) {
            u.id = state.nextId("user");
            // The phone pads the user id to four digits: id 42 gives 13700000042. Ids of 10000 and
            // above make the number longer.
            u.phone = String.format("1370000%04d", u.id);
            u.nickname = "竹木商" + u.id;
            u.role = role;
            u.agree = 1;
            u.agreeUpdate = 1;
            u.province = "浙江省";
            u.city = "湖州市";
            u.identi.isIdenti = 1;
            state.users.put(u.id, u);
            // kind picks the role account, purchaser or supplier. Its id becomes the session's
            // purchaserId in both cases.
            account = state.role(u.id, kind).id;
        }
        Start.signIn(u.id);
        GenApp.Companion.setType(kind);
        MainActivity main = Start.main();
        // The start loads the user asynchronously. It has finished when GenApp holds this role
        // account and this role value.
        TestServer.waitUntil(() -> GenApp.Companion.getPurchaserId() == account && Integer.valueOf(role).equals(GenApp.Companion.getRoleType()));
        // Discards the activities main started, so each test's first tap() sees only its own.
        Start.drainStarted();
        return new Session(u.id, account, main);
    }

    /**
     * What a test needs about its user: the user id, the role account id (named purchaserId even
     * for a supplier) and the running main screen.
     */
    private static final class Session {
        final int id;
        final int purchaserId;
        final MainActivity main;

        Session(int id, int purchaserId, MainActivity main) {
            this.id = id;
            this.purchaserId = purchaserId;
            this.main = main;
        }
    }

    private static void type(Activity screen, int id, String text) {
        // Looks the id up from the decor view, so any view in the window can be reached.
        type(screen.getWindow().getDecorView(), id, text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the view and returns the activity the app asks for then. */
    private static Intent tap(Activity screen, int id) {
        // Returns the intent of the started activity, not the activity itself. Host.follow opens
        // it.
        return tap(screen.getWindow().getDecorView(), id);
    }

    /** A good of the supplier's, on sale: one spec, category 木材/杉木, unit 个, a picture and a description. */
    private static int goods(int supplierId, String name) {
        synchronized (state) {
            Goods g = new Goods();
            g.id = state.nextId("goods");
            g.supplierId = supplierId;
            g.name = name;
            g.unit = "个";
            // Uses child 1 of categories.get(1), which the edit test reads back as 木材/杉木.
            g.categoryId = state.categories.get(1).categoryVoList.get(1).id;
            g.imgs = state.url("img/goods-1.png");
            g.describe = "<p>" + name + "</p>";
            g.note = "";
            g.created = System.currentTimeMillis();
            Spec spec = new Spec();
            spec.id = state.nextId("spec");
            spec.goodsId = g.id;
            spec.name = "标准";
            spec.sku = "";
            // The one spec and the good itself both carry price 30.
            spec.price = 30;
            g.goodsSpecs.add(spec);
            g.price = spec.price;
            state.goods.put(g.id, g);
            return g.id;
        }
    }

    /** The good's details as the goods list opens them, once shown. */
    private static Activity details(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class);
        intent.putExtra("product_detail_id", id);
        Activity details = Host.launch(GoodsDetailsActivity.class, intent);
        // The title is filled only after the server answers. An empty title means the details are
        // not loaded yet.
        TestServer.waitUntil(() -> text(details, R.id.tv_product_title).length() > 0);
        return details;
    }

    /** The shop page, opened as a good's details open it. */
    private static Activity shop(int supplierId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopSearchGoodsActivity.class);
        intent.putExtra("supplierId", supplierId);
        // Passes an empty supplier name, so the page relies on the supplier id alone.
        intent.putExtra("supplierName", "");
        return Host.launch(ShopSearchGoodsActivity.class, intent);
    }

    /** Waits until the shop page lists these goods (or says it has none). */
    private static void shows(Activity shop, String... goods) {
        // With no names given, it waits for the empty view. Otherwise the laid-out titles must
        // equal the names exactly, in order.
        TestServer.waitUntil(() -> goods.length == 0 ? shop.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE
                : titles(shop.findViewById(R.id.rl_search_result)).equals(Arrays.asList(goods)));
    }

    private static List<String> titles(ViewGroup list) {
        // Lays the list out at a fixed size, 1080 by 6000, so its children exist to be read. Only
        // rows that fit are counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i), R.id.tv_all_title));
        }
        return out;
    }

    /** Picks the category and its child through the form's two lists. */
    private static void category(NewGoodsActivity form, String parent, String child) {
        form.findViewById(R.id.rl_cate).performClick();
        // The first dialog lists the parent categories. Picking one opens a second list with its
        // children.
        pickText(Start.shown(ChooseListDialog.class), parent);
        pickText(Start.showing(ChooseListDialog.class), child);
        // The label joins the parent and child with a slash.
        assertEquals(parent + "/" + child, text(form, R.id.tv_cate));
    }

    /** Adds the unit on the unit screens and chooses it for the form. */
    private static void unit(NewGoodsActivity form, String name) {
        NewUnitActivity units = (NewUnitActivity) Host.follow(tap(form, R.id.rl_unit));
        Activity add = Host.follow(tap(units, R.id.tv_add_unit));
        type(add, R.id.et_unit_name, name);
        add.findViewById(R.id.tv_right).performClick();
        TestServer.waitUntil(() -> units.getList().size() == 1);
        assertEquals("新增单位成功", ShadowToast.getTextOfLatestToast());
        ListView list = units.findViewById(R.id.swipemenulistview);
        list.performItemClick(row(list, 0), 0, 0);
        units.findViewById(R.id.tv_right).performClick();
        assertTrue(units.isFinishing());
        assertEquals(name, text(form, R.id.tv_unit));
    }

    private static void says(Activity screen, int button, String toast) {
        screen.findViewById(button).performClick();
        // Checks only the latest toast, so a click that shows no toast would be judged by an
        // earlier one.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void pick(ChooseListDialog dialog, int index) {
        row(dialog.findViewById(R.id.recyclerview), index).performClick();
    }

    private static void pickText(ChooseListDialog dialog, String text) {
        ViewGroup list = dialog.findViewById(R.id.recyclerview);
        // Waits until the list has a first row before searching it for text.
        row(list, 0);
        clickText(list, text);
    }

    /** Clicks the text view showing this text inside the view. */
    private static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view may show the text, and the assertion message names the text.
        assertEquals(text, 1, found.size());
        View v = found.get(0);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static Intent tap(View root, int id) {
        // Drains earlier starts, so the intent returned comes from this click alone.
        Start.drainStarted();
        root.findViewById(id).performClick();
        Intent[] next = new Intent[1];
        TestServer.waitUntil(() -> (next[0] = Host.nextStarted()) != null);
        return next[0];
    }

    /** Picks the option of the picker dialog on screen. */
    private static void choose(String option) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = dialog.getListView();
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            // Clicks every item whose text matches, then confirms. If nothing matches, the
            // dialog's current choice is confirmed.
            if (option.equals(String.valueOf(options.getAdapter().getItem(i)))) options.performItemClick(null, i, i);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Row `index` of a list, once it is laid out. */
    private static View row(ViewGroup list, int index) {
        View[] found = new View[1];
        TestServer.waitUntil(() -> {
            View root = list.getRootView();
            // Measures and lays out the whole window at 1080 by 1920 on every poll, since rows are
            // only created by layout.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return (found[0] = list.getChildAt(index)) != null;
        });
        return found[0];
    }

    /** The picture grid's add tile. */
    private static View addTile(ViewGroup grid) {
        // The add tile is the grid's last child, which exists once the grid has any child at all.
        row(grid, 0);
        return grid.getChildAt(grid.getChildCount() - 1);
    }

    /** Taps the view, picks a small image from the gallery and lets the upload start. */
    private static void pickImage(Activity screen, View add, String name) {
        // Grants camera and storage permissions up front, so the tap leads straight to the picker
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = new File(screen.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            // Writes the first four bytes of the PNG signature, enough for a small file to upload.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        add.performClick();
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertNotNull(pick);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Answers the gallery request with the file's URI and RESULT_OK, the way a real picker
        // would, and the screen then starts the upload.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }
}
