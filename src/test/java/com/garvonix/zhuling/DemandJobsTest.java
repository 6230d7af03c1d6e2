/*
 * Drives the demand and demand-order screens against the shared stub server. Each test makes its
 * own users and counterparties in State through user, keep and phone. Where a screen is not the
 * subject, it sets up demands through the app's own HttpApi (publish, api), then signs in with
 * main and walks the screens with tapTo, row and the type and text helpers. Results are checked on
 * screen and in State, always read under the state lock through read. guest resets Start before
 * and after each test, and api leaves RetrofitInterceptor's token set to the last user it signed
 * in.
 */
package com.garvonix.zhuling;

import static com.garvonix.zhuling.Start.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garberio.appcore.core.GenApp;
import cn.garberio.appcore.network.RetrofitInterceptor;

import com.garvonix.zhuling.core.App;
import com.garvonix.zhuling.model.api.HttpApi;
import com.garvonix.zhuling.pojo.DemanBean;
import com.garvonix.zhuling.stubserver.Model.Counterparty;
import com.garvonix.zhuling.stubserver.Model.Demand;
import com.garvonix.zhuling.stubserver.Model.DemandOrder;
import com.garvonix.zhuling.stubserver.Model.DemandSpec;
import com.garvonix.zhuling.stubserver.Model.Message;
import com.garvonix.zhuling.stubserver.Model.User;
import com.garvonix.zhuling.stubserver.State;
import com.garvonix.zhuling.ui.activity.AddSupplierActivity;
import com.garvonix.zhuling.ui.activity.ChooseSupplierActivity;
import com.garvonix.zhuling.ui.activity.ConsigneeDemandActivity;
import com.garvonix.zhuling.ui.activity.DemandResultActivity;
import com.garvonix.zhuling.ui.activity.GraphicDescriptionActivity;
import com.garvonix.zhuling.ui.activity.MainActivity;
import com.garvonix.zhuling.ui.activity.RequestFormDetailsActivity;
import com.garvonix.zhuling.ui.activity.RequestOrderDetailsActivity;
import com.garvonix.zhuling.widget.dialog.ChooseNameDialog;
import com.garvonix.zhuling.widget.dialog.Common4Dialog;
import com.garvonix.zhuling.widget.dialog.CommonDialog;
import com.garvonix.zhuling.widget.dialog.ReleaseDialog;
import com.garvonix.zhuling.widget.dialog.SupplierSelectionDialog;
import com.garvonix.zhuling.widget.dialog.WayToTradeDialog;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.function.Supplier;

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
 * Demands and demand orders: publishing a 代采/代销 demand, my demands, a demand's details, the
 * order tab, a demand order and its acceptance, adding a counterparty; then the checks they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DemandJobsTest {
    /**
     * The live server model, set once per class. Tests read and change it only while holding its
     * own lock.
     */
    private static State state;

    @BeforeClass
    public static void server() {
        state = TestServer.get().state();
    }

    /**
     * Resetting before and after keeps any screens or session a test leaves from reaching the next
     * one.
     */
    @Before
    @After
    public void guest() {
        Start.reset();
    }

    // ---- the jobs ----

    @Test
    public void aBuyerPublishesADemandNamingASupplierFromTheCentreButton() {
        int buyer = user(State.PURCHASER, "吴建华");
        int seller = user(State.SUPPLIER, "安吉竹材厂");
        // Keeping the seller as the buyer's counterparty gives the form exactly one merchant to
        // offer, which is what the wait below counts.
        keep(buyer, seller, "安吉竹材厂");
        MainActivity main = main(buyer, State.PURCHASER);
        main.findViewById(R.id.ll_release).performClick();
        ConsigneeDemandActivity form = (ConsigneeDemandActivity) tapTo(
                Start.showing(ReleaseDialog.class).findViewById(R.id.ll_generation));
        TestServer.waitUntil(() -> form.getMerchants().size() == 1);

        form.findViewById(R.id.rl_way_to_trade).performClick();
        // Confirming the trade dialog without a choice selects 代采, as the trade type label then
        // shows.
        Start.showing(WayToTradeDialog.class).findViewById(R.id.tv_confirm).performClick();
        form.findViewById(R.id.rl_choose_merchants).performClick();
        SupplierSelectionDialog pick = Start.showing(SupplierSelectionDialog.class);
        row(pick.getWindow().getDecorView(), "安吉竹材厂").performClick();
        pick.findViewById(R.id.tv_confirm).performClick();
        assertEquals("代采", text(form, R.id.tv_trade_type));
        assertEquals("安吉竹材厂", text(form, R.id.tv_merchants_company));
        // 40 at 85 each makes the total checked below: 40 × 85 = 3400.
        fillRow(form, "竹板", "1220×2440mm", "40", "85", "张");
        Activity note = tapTo(form.findViewById(R.id.rl_isonsale));
        type(note, R.id.et_note, "月底前送到工地");
        note.findViewById(R.id.tv_right).performClick();
        assertEquals("月底前送到工地", text(form, R.id.tv_note));

        Activity result = tapTo(form.findViewById(R.id.tv_submit));
        assertEquals("您的代采需求已提交成功，\n我们会尽快联系您", text(result, R.id.tv_state_tip));
        Demand d = lastDemand(buyer);
        synchronized (state) {
            assertEquals(Integer.valueOf(seller), d.supplierId);
            assertEquals(3400.0, d.totalPrice, 0.001);
            assertEquals("月底前送到工地", d.note);
            DemandSpec spec = d.specList.get(0);
            // The row is read back in one string from goods name, spec, count, unit and price. The
            // price string 85 comes back as 85.0.
            assertEquals("竹板 1220×2440mm 40 张 85.0", spec.goodsName + " " + spec.specName + " " + spec.num + " "
                    + spec.unit + " " + spec.price);
            // A demand naming a supplier also gets a demand order, new in state 0, and the seller
            // gets a message of target type 13 about it.
            assertEquals(0, state.demandOrders.get(d.orderId).state);
        }
        assertEquals("新的代采订单", lastMessage(seller, 13, d.orderId).title);
    }

    @Test
    public void myDemandsListsOneAndClosesIt() {
        int buyer = user(State.PURCHASER, "钱立新");
        DemanBean d = publish(buyer, 0, null, "无指定供应商");
        // Two demands are published: one is closed from the list row and the other from its
        // details screen.
        DemanBean fromDetails = publish(buyer, 0, null, "无指定供应商");
        MainActivity main = main(buyer, State.PURCHASER);
        open(main, R.id.ll_mine, R.id.rl_mine_demand);
        Activity list = tapTo(main.findViewById(R.id.rl_mine_demand));
        View row = row(list.getWindow().getDecorView(), "代采需求单号：" + d.getNum());
        assertEquals("待分配", text(row, R.id.tv_state));
        assertEquals("共1种货品", text(row, R.id.tv_goods_num));

        row.findViewById(R.id.tv_bottom_tip).performClick();
        Dialog close = ShadowDialog.getLatestDialog();
        close.findViewById(R.id.ll_other_inquiry).performClick();
        // The close dialog's 其他原因 choice stores the typed reason behind the prefix "其他原因:".
        type(close.getWindow().getDecorView(), R.id.et_reason, "改为自行采购");
        close.findViewById(R.id.tv_confirm).performClick();
        TestServer.waitUntil(() -> "已关闭".equals(
                text(row(list.getWindow().getDecorView(), "代采需求单号：" + d.getNum()), R.id.tv_state)));
        assertEquals("其他原因:改为自行采购", read(() -> state.demands.get(d.getId()).reason));

        Activity details = tapTo(row(list.getWindow().getDecorView(), "代采需求单号：" + fromDetails.getNum()));
        TestServer.waitUntil(() -> "待分配".equals(text(details, R.id.tv_state)));
        details.findViewById(R.id.tv_bottom_tip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Closing from details finishes that screen, and the list row for the same demand then
        // turns to 已关闭.
        TestServer.waitUntil(details::isFinishing);
        TestServer.waitUntil(() -> "已关闭".equals(
                text(row(list.getWindow().getDecorView(), "代采需求单号：" + fromDetails.getNum()), R.id.tv_state)));
    }

    @Test
    public void aDemandOpensFromItsMessageAndClosesWithItsOrder() {
        int buyer = user(State.PURCHASER, "孙国庆");
        int seller = user(State.SUPPLIER, "德清木业");
        // With a supplier named at publish time, the demand goes straight to 跟进中. Its details show
        // the company and the contact phone that publish sent.
        DemanBean d = publish(buyer, 0, seller, "德清木业");
        MainActivity main = main(buyer, State.PURCHASER);
        main.findViewById(R.id.ll_order).performClick();
        Activity message = tapTo(row(main.getWindow().getDecorView(), "需求单已提交"));
        Activity details = tapTo(message.findViewById(R.id.ll_content));
        assertTrue(details instanceof RequestFormDetailsActivity);
        TestServer.waitUntil(() -> "跟进中".equals(text(details, R.id.tv_state)));
        assertEquals("代采需求单号：" + d.getNum(), text(details, R.id.tv_order_number));
        assertEquals("德清木业", text(details, R.id.tv_supplier_name));
        assertEquals("13711112222", text(details, R.id.tv_merchants_phone));

        details.findViewById(R.id.tv_bottom_tip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        TestServer.waitUntil(details::isFinishing);
        Demand closed = lastDemand(buyer);
        // Closing a demand that has an order also closes the order (state 4) and tells the seller
        // with 订单已关闭.
        assertEquals("取消代采需求单", read(() -> closed.reason));
        assertEquals(4, (int) read(() -> state.demandOrders.get(closed.orderId).state));
        assertEquals("订单已关闭", lastMessage(seller, 13, closed.orderId).title);
    }

    @Test
    public void theOrderTabListsTheOrderForBothSides() {
        int buyer = user(State.PURCHASER, "周海波");
        int seller = user(State.SUPPLIER, "莫干山竹业");
        // The order number is read from State because the order tab shows it, not the demand
        // number.
        int orderId = publish(buyer, 0, seller, "莫干山竹业").getOrderId();
        String number = "代采订单号：" + read(() -> state.demandOrders.get(orderId).num);
        MainActivity main = main(buyer, State.PURCHASER);
        open(main, R.id.ll_initiate_order, R.id.tl_initiate);
        View mine = row(main.getWindow().getDecorView(), number);
        assertEquals("待接单", text(mine, R.id.tv_order_status));
        // The initiating buyer sees the order waiting with no action buttons.
        assertEquals(View.GONE, mine.findViewById(R.id.ll_bottom).getVisibility());

        Start.reset();
        MainActivity other = main(seller, State.SUPPLIER);
        open(other, R.id.ll_initiate_order, R.id.tl_initiate);
        ((TabLayout) other.findViewById(R.id.tl_initiate)).getTabAt(1).select();
        View received = row(other.getWindow().getDecorView(), number);
        assertEquals("去接单", text(received, R.id.tv_bottom_tip));
        Intent open = tapTo(received.findViewById(R.id.tv_bottom_tip)).getIntent();
        assertEquals(orderId, open.getIntExtra("orderId", 0));
    }

    @Test
    public void theSupplierAcceptsTheOrderFromItsMessage() {
        int buyer = user(State.PURCHASER, "郑晓东");
        int seller = user(State.SUPPLIER, "余杭竹器厂");
        DemanBean d = publish(buyer, 0, seller, "余杭竹器厂");
        MainActivity main = main(seller, State.SUPPLIER);
        main.findViewById(R.id.ll_order).performClick();
        Activity message = tapTo(row(main.getWindow().getDecorView(), "新的代采订单"));
        Activity order = tapTo(message.findViewById(R.id.ll_content));
        assertTrue(order instanceof RequestOrderDetailsActivity);
        TestServer.waitUntil(() -> "待接单".equals(text(order, R.id.tv_state)));
        assertEquals("确认接单", text(order, R.id.tv_bottom_tip));
        assertEquals("关联代采需求单号：" + d.getNum(), text(order, R.id.tv_associated_order_number));
        assertEquals("郑晓东", text(order, R.id.tv_merchants_company));

        order.findViewById(R.id.tv_bottom_tip).performClick();
        Common4Dialog confirm = Start.showing(Common4Dialog.class);
        // The core value is publish's total, 4 × 30 = 120, shown as 120.0.
        assertEquals("本次订单郑晓东使用核心值为120.0", text(confirm.getWindow().getDecorView(), R.id.tv_content));
        confirm.findViewById(R.id.tv_confirm).performClick();
        TestServer.waitUntil(() -> "待支付".equals(text(order, R.id.tv_state)));
        // Acceptance moves the order to 待支付 and the demand to state 3, and the buyer gets a 订单已接单
        // message.
        assertEquals(3, (int) read(() -> state.demands.get(d.getId()).state));
        assertEquals("订单已接单", lastMessage(buyer, 13, d.getOrderId()).title);
    }

    @Test
    public void aSupplierAddedWhileChoosingOneIsOfferedByTheDemandForm() {
        int buyer = user(State.PURCHASER, "冯志强");
        MainActivity main = main(buyer, State.PURCHASER);
        Intent choose = new Intent(RuntimeEnvironment.getApplication(), ChooseSupplierActivity.class)
                .putExtra("selectedCityName", "").putExtra("orderSupplierId", 0).putExtra("orderSupplierName", "");
        Activity add = tapTo(Host.launch(ChooseSupplierActivity.class, choose).findViewById(R.id.iv_add_supplier));
        assertEquals("添加供应商", text(add, R.id.tv_add_supplier));
        String phone = phone();
        fillParty(add, "德清竹木加工厂", phone, "沈师傅", "厂长");
        add.findViewById(R.id.bt_save_supplier).performClick();
        CommonDialog ask = Start.shown(CommonDialog.class);
        // The typed phone belongs to no user, so saving offers an SMS invitation. Confirming still
        // stores the counterparty.
        assertEquals("该供应商未注册,\n是否发送短信邀请注册？", text(ask.getWindow().getDecorView(), R.id.tv_content));
        Activity done = tapTo(ask.findViewById(R.id.tv_confirm));
        assertEquals("供应商信息提交成功", text(done, R.id.tv_state_tip));

        ConsigneeDemandActivity form = (ConsigneeDemandActivity) tapTo(main.findViewById(R.id.card_1));
        // The supplier just added becomes the only merchant the demand form offers, shown as
        // contact and phone.
        TestServer.waitUntil(() -> form.getMerchants().size() == 1);
        form.findViewById(R.id.rl_choose_merchants).performClick();
        View offered = row(Start.showing(SupplierSelectionDialog.class).getWindow().getDecorView(), "德清竹木加工厂");
        assertEquals("沈师傅-" + phone, text(offered, R.id.tv_content));
    }

    // ---- checks and branches ----

    @Test
    public void theFormChecksServicePartyAndEachRowInOrder() {
        main(user(State.PURCHASER, "陈国栋"), State.PURCHASER);
        ConsigneeDemandActivity form = Host.launch(ConsigneeDemandActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConsigneeDemandActivity.class).putExtra("type", 0));
        // Each submit reports the first missing part: service way, then supplier, then the goods
        // row's name, count and unit.
        assertEquals("请选择服务方式", submit(form));
        form.findViewById(R.id.rl_way_to_trade).performClick();
        Start.showing(WayToTradeDialog.class).findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择供应商", submit(form));
        form.findViewById(R.id.rl_choose_merchants).performClick();
        SupplierSelectionDialog pick = Start.showing(SupplierSelectionDialog.class);
        // A fresh buyer keeps no counterparties, and the quick list of kept suppliers stays
        // hidden.
        assertEquals(View.GONE, pick.findViewById(R.id.recycler_quick).getVisibility());
        pick.findViewById(R.id.rl_no_designated_supplier).performClick();
        pick.findViewById(R.id.tv_confirm).performClick();
        assertEquals("无指定供应商", text(form, R.id.tv_choose_merchant));
        assertEquals("请输入商品名称", submit(form));

        row(form.getWindow().getDecorView(), "请输入商品名称").findViewById(R.id.ll_name).performClick();
        ChooseNameDialog names = Start.showing(ChooseNameDialog.class);
        names.findViewById(R.id.tv_confirm).performClick();
        // The name dialog refuses a confirm with nothing picked, and a confirm of 其他 with the text
        // left empty.
        assertEquals("请选择商品名称", ShadowToast.getTextOfLatestToast());
        names.findViewById(R.id.ll_other).performClick();
        names.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        type(names.getWindow().getDecorView(), R.id.et_other, "竹丝");
        names.findViewById(R.id.tv_confirm).performClick();
        View goods = row(form.getWindow().getDecorView(), "竹丝");
        assertEquals("请输入数量", submit(form));
        type(goods, R.id.et_num, "1.5");
        assertEquals("数量必须大于0", submit(form));
        type(goods, R.id.et_num, "3");
        assertEquals("请输入单位", submit(form));
        type(goods, R.id.et_unit, "捆");
        assertEquals(DemandResultActivity.class, tapTo(form.findViewById(R.id.tv_submit)).getClass());
        // The no-supplier choice is stored as the demand's company text.
        assertEquals("无指定供应商", read(() -> lastDemand(GenApp.Companion.getSUid()).company));
    }

    @Test
    public void aSupplierTypedInThePickerIsTheDemandsCompany() {
        int buyer = user(State.PURCHASER, "韩志明");
        main(buyer, State.PURCHASER);
        ConsigneeDemandActivity form = Host.launch(ConsigneeDemandActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConsigneeDemandActivity.class).putExtra("type", 0));
        form.findViewById(R.id.rl_way_to_trade).performClick();
        Start.showing(WayToTradeDialog.class).findViewById(R.id.tv_confirm).performClick();
        form.findViewById(R.id.rl_choose_merchants).performClick();
        SupplierSelectionDialog pick = Start.showing(SupplierSelectionDialog.class);
        pick.findViewById(R.id.rl_add_supplier).performClick();
        // Choosing to add a supplier in the picker reveals an inline form. What is typed there
        // becomes the demand's company without any counterparty lookup.
        assertEquals(View.VISIBLE, pick.findViewById(R.id.ll_add_info).getVisibility());
        type(pick.getWindow().getDecorView(), R.id.et_company, "德清竹木加工厂");
        type(pick.getWindow().getDecorView(), R.id.et_phone, phone());
        type(pick.getWindow().getDecorView(), R.id.et_contacts, "沈师傅");
        pick.findViewById(R.id.tv_confirm).performClick();
        fillRow(form, "竹板", "1220×2440mm", "10", "85", "张");
        tapTo(form.findViewById(R.id.tv_submit));
        assertEquals("德清竹木加工厂", read(() -> lastDemand(buyer).company));
    }

    @Test
    public void aSupplierPublishesASellForMeDemandFromTheHomeCard() {
        int seller = user(State.SUPPLIER, "临安山核桃木业");
        synchronized (state) {
            // The seller's quota state is set before sign-in, and the wait makes sure the app has
            // loaded it before the home card is tapped.
            state.users.get(seller).quotaState = 1;
        }
        MainActivity main = main(seller, State.SUPPLIER);
        TestServer.waitUntil(() -> GenApp.Companion.getQuotaState() == 1);
        ConsigneeDemandActivity form = (ConsigneeDemandActivity) tapTo(main.findViewById(R.id.card_2));
        assertEquals("代销需求单", text(form, R.id.tv_title));
        form.findViewById(R.id.rl_way_to_trade).performClick();
        WayToTradeDialog trade = Start.shown(WayToTradeDialog.class);
        // The second trade way, under rl_other, is what makes tradeType 1 below.
        trade.findViewById(R.id.rl_other).performClick();
        trade.findViewById(R.id.tv_confirm).performClick();
        form.findViewById(R.id.rl_choose_merchants).performClick();
        SupplierSelectionDialog pick = Start.showing(SupplierSelectionDialog.class);
        // For a 代销 demand the picker speaks of purchasers, not suppliers.
        assertEquals("无指定采购商", text(pick.getWindow().getDecorView(), R.id.tv_not_tip));
        pick.findViewById(R.id.rl_no_designated_supplier).performClick();
        pick.findViewById(R.id.tv_confirm).performClick();
        // The price is left blank; a 代销 row is accepted without one.
        fillRow(form, "木板", "2米", "100", "", "块");

        Activity result = tapTo(form.findViewById(R.id.tv_submit));
        assertEquals("您的代销需求已提交成功，\n我们会尽快联系您", text(result, R.id.tv_state_tip));
        Demand d = lastDemand(seller);
        synchronized (state) {
            // A 代销 demand is type 1 with the seller as supplier. It names no purchaser and creates
            // no order, so it stays waiting to be assigned.
            assertEquals(1, d.type);
            assertEquals(Integer.valueOf(1), d.tradeType);
            assertEquals(Integer.valueOf(seller), d.supplierId);
            assertNull(d.purchaserId);
            assertNull(d.orderId);
            assertEquals(0, d.state);
        }
        // The result page's button opens this demand's details, which show the no-purchaser text.
        Activity details = tapTo(result.findViewById(R.id.tv_apply_again));
        TestServer.waitUntil(() -> "待分配".equals(text(details, R.id.tv_state)));
        assertEquals("无指定采购商", text(details, R.id.tv_supplier_name));
    }

    @Test
    public void theGraphicDescriptionUploadsItsImageAndIsKeptForTheNextOpening() throws IOException {
        // Granting camera and storage permissions up front lets the editor open the picker without
        // a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main(user(State.PURCHASER, "褚明"), State.PURCHASER);
        ConsigneeDemandActivity form = Host.launch(ConsigneeDemandActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConsigneeDemandActivity.class).putExtra("type", 0));
        Activity editor = tapTo(form.findViewById(R.id.rl_graphic_description));
        editor.findViewById(R.id.iv_image).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bamboo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 64×48 PNG is written, since the editor uploads a picked image, unlike the
            // text files other tests use.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TestServer.waitUntil(() -> ((GraphicDescriptionActivity) editor).getSelectImgList().size() == 1);
        String url = ((GraphicDescriptionActivity) editor).getSelectImgList().get(0);
        // The returned address points under /zhuling/horsttop/. hasUpload checks that the server
        // stored a file under that prefix.
        assertTrue(url, url.contains("/zhuling/horsttop/") && url.endsWith(".png"));
        assertTrue(hasUpload());

        editor.findViewById(R.id.tv_right).performClick();
        // Leaving the editor puts the image address into the form's HTML, and opening the editor
        // again hands that HTML back as the "html" extra.
        assertTrue(form.getHtml(), form.getHtml().contains(url));
        Intent again = tapTo(form.findViewById(R.id.rl_graphic_description)).getIntent();
        assertEquals(form.getHtml(), again.getStringExtra("html"));
    }

    @Test
    public void anEmptyListReopensTheSavedDraft() {
        int buyer = user(State.PURCHASER, "卫东升");
        // A draft is saved under storage_demand before sign-in. It holds no supplier, trade type 2
        // and one row of 50 木条.
        GenApp.Companion.getPreferencesHelper().saveConfig("storage_demand", "{\"supplierType\":-1,\"tradeType\":2,"
                + "\"type\":0,\"specList\":[{\"goodsName\":\"木条\",\"specName\":\"3米\",\"unit\":\"根\",\"price\":\"8\","
                + "\"num\":\"50\"}],\"refereeName\":\"张三\",\"note\":\"草稿备注\"}");
        MainActivity main = main(buyer, State.PURCHASER);
        open(main, R.id.ll_mine, R.id.rl_mine_demand);
        Activity list = tapTo(main.findViewById(R.id.rl_mine_demand));
        View[] empty = new View[1];
        TestServer.waitUntil(() -> (empty[0] = withText(list.getWindow().getDecorView(), "暂无商品")) != null);
        // With no demands, the list shows 暂无商品. Tapping its parent opens the form filled from the
        // draft and finishes the list.
        Activity form = tapTo((View) empty[0].getParent());
        assertTrue(form instanceof ConsigneeDemandActivity);
        assertTrue(list.isFinishing());
        assertEquals("无指定供应商", text(form, R.id.tv_choose_merchant));
        assertEquals("代采", text(form, R.id.tv_trade_type));
        assertEquals("草稿备注", text(form, R.id.tv_note));
        assertEquals("张三", text(form, R.id.et_referees));
        row(form.getWindow().getDecorView(), "木条");
        // Opening the draft clears it to an empty string, so it reopens only once.
        assertEquals("", GenApp.Companion.getPreferencesHelper().getStringConfig("storage_demand"));

        tapTo(form.findViewById(R.id.tv_submit));
        assertEquals(50, (int) read(() -> lastDemand(buyer).specList.get(0).num));
    }

    @Test
    public void theInitiatorFindsTheAcceptedOrderUnderItsDemandAndUnderToPay() {
        int buyer = user(State.PURCHASER, "蒋文");
        int seller = user(State.SUPPLIER, "桐庐竹编厂");
        DemanBean d = publish(buyer, 0, seller, "桐庐竹编厂");
        // The seller accepts through the API, with no screen, so the buyer's list already shows
        // the demand as 已完成.
        api(seller).acceptance(d.getOrderId()).blockingFirst();
        MainActivity main = main(buyer, State.PURCHASER);
        open(main, R.id.ll_mine, R.id.rl_mine_demand);
        Activity list = tapTo(main.findViewById(R.id.rl_mine_demand));
        View row = row(list.getWindow().getDecorView(), "代采需求单号：" + d.getNum());
        assertEquals("已完成", text(row, R.id.tv_state));
        Activity order = tapTo(row.findViewById(R.id.tv_bottom_tip));
        TestServer.waitUntil(() -> "待支付".equals(text(order, R.id.tv_state)));
        // Opened from the demand, the order shows no action buttons to its initiator while it
        // waits for payment.
        assertEquals(View.GONE, order.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals("桐庐竹编厂", text(order, R.id.tv_supplier_name));

        open(main, R.id.ll_initiate_order, R.id.tl_initiate);
        String number = "代采订单号：" + read(() -> state.demandOrders.get(d.getOrderId()).num);
        assertEquals("待支付", text(row(main.getWindow().getDecorView(), number), R.id.tv_order_status));
    }

    @Test
    public void theFormChecksItsFieldsAndKnowsARegisteredSupplier() {
        int buyer = user(State.PURCHASER, "沈建平");
        main(buyer, State.PURCHASER);
        Activity add = Host.launch(AddSupplierActivity.class);
        // Each step fills company, phone, contact and position, then expects the toast for the
        // first missing or wrong one. A 7-digit phone fails as a wrong number.
        String[][] steps = {{"", "", "", "", "请输写公司名称"}, {"三明竹韵", "", "", "", "请填写联系方式"},
                {"三明竹韵", "1380000", "", "", "请输入正确的手机号"}, {"三明竹韵", "13800000002", "", "", "请填写联系人"},
                {"三明竹韵", "13800000002", "李木森", "", "请填写职位"}};
        for (String[] step : steps) {
            fillParty(add, step[0], step[1], step[2], step[3]);
            add.findViewById(R.id.bt_save_supplier).performClick();
            assertEquals(step[4], ShadowToast.getTextOfLatestToast());
        }
        fillParty(add, "三明竹韵", "13800000002", "李木森", "销售经理");
        add.findViewById(R.id.bt_save_supplier).performClick();
        CommonDialog ask = Start.shown(CommonDialog.class);
        // The typed phone belongs to the seeded user with id 2. The app offers that registered
        // supplier under its stored name, and the kept counterparty points at that user as a
        // supplier (type 1).
        assertEquals("该供应商已注册，是否确\n认选择三明竹韵木业有限公司（供应商名称）",
                text(ask.getWindow().getDecorView(), R.id.tv_content));
        tapTo(ask.findViewById(R.id.tv_confirm));
        Counterparty kept = read(() -> state.counterparties.stream().filter(c -> c.ownerId == buyer).findFirst().get());
        assertEquals(2, kept.userId);
        assertEquals(Integer.valueOf(1), kept.type);
    }

    // ---- helpers ----

    /** A fresh account with its role account named `name` (so no test changes the seeded users). */
    private static int user(int kind, String name) {
        // Built under the state lock so the id from nextId and the insertion cannot interleave
        // with the server.
        synchronized (state) {
            User u = new User();
            u.id = state.nextId("user");
            u.phone = phone();
            u.password = "123456";
            u.nickname = name;
            u.name = name;
            u.job = "经理";
            u.agree = 1;
            u.agreeUpdate = 1;
            // Marking the account as certified keeps the real-name gates out of the demand
            // screens.
            u.identi.isIdenti = 1;
            state.users.put(u.id, u);
            // The role account of this kind takes the same name; that name is what the other
            // side's screens show.
            state.role(u.id, kind).name = name;
            return u.id;
        }
    }

    private static String phone() {
        synchronized (state) {
            // A counter of its own keeps these phones apart from the other tests' users. For
            // example, id 12 gives "13650000012", which is 11 digits.
            return "1365" + String.format("%07d", state.nextId("demandTestPhone"));
        }
    }

    /** A counterparty the owner keeps as supplier, as AddSupplierActivity leaves it. */
    private static void keep(int owner, int party, String company) {
        synchronized (state) {
            Counterparty c = new Counterparty();
            c.id = state.nextId("counterparty");
            c.ownerId = owner;
            c.userId = party;
            // Type 1 keeps the party as a supplier, as the counterparty check test confirms for
            // one added through the screen.
            c.type = 1;
            c.name = company;
            c.phone = state.users.get(party).phone;
            c.contacts = "王经理";
            state.counterparties.add(c);
        }
    }

    /** The app's API in a session of that user. */
    private static HttpApi api(int userId) {
        synchronized (state) {
            // The token from the server's sign-in is put on the interceptor singleton, so every
            // later API call, and the app's own calls, run as this user until it is set again.
            RetrofitInterceptor.INSTANCE.setToken(state.signIn(state.users.get(userId)));
        }
        return App.appComponent.httpApi();
    }

    /** What the demand form sends for one row of 4 × 30 (addDemand), naming the party (a user id) or none. */
    private static DemanBean publish(int userId, int type, Integer party, String company) {
        // One row of 4 at 30, matching the total of 120 sent.
        String goods = "[{\"goodsName\":\"竹板\",\"specName\":\"2米\",\"unit\":\"张\",\"price\":\"30\",\"num\":\"4\"}]";
        // For a 代采 demand (type 0) the user goes first and the named party second, with 2 as the
        // third argument. For other types the two are swapped and the third argument is 3.
        return api(userId).addDemand(type == 0 ? (Integer) userId : party, type == 0 ? party : (Integer) userId, type == 0 ? 2 : 3, type,
                new BigDecimal("120"), "", goods, "", "", company, "13711112222", "王经理", "经理").blockingFirst();
    }

    /** The main screen of the signed-in user in a role, once its role account is in. */
    private static MainActivity main(int userId, int type) {
        // The role is set before sign-in, so the main screen loads the purchaser or supplier side.
        GenApp.Companion.setType(type);
        Start.signIn(userId);
        MainActivity main = Start.main();
        TestServer.waitUntil(() -> GenApp.Companion.getPurchaserId() != 0);
        return main;
    }

    private static Demand lastDemand(int userId) {
        // Takes the last of the user's demands in the map's iteration order. get() throws if the
        // user has none.
        return read(() -> state.demands.values().stream().filter(d -> d.userId == userId)
                .reduce((a, b) -> b).get());
    }

    private static Message lastMessage(int userId, int targetType, int targetId) {
        // Same choice for messages: the last one to that user about that target. It throws when
        // none exists.
        return read(() -> state.messages.values().stream().filter(m -> m.userId == userId
                && m.targetType == targetType && m.targetId == targetId).reduce((a, b) -> b).get());
    }

    private static boolean hasUpload() {
        return read(() -> state.files.keySet().stream().anyMatch(k -> k.startsWith("zhuling/horsttop/")));
    }

    private static <T> T read(Supplier<T> get) {
        // Every State read in this class goes through here, so the server cannot change a record
        // while a test reads it.
        synchronized (state) {
            return get.get();
        }
    }

    /** Opens a tab of the main screen, once it shows that view. */
    private static void open(MainActivity main, int tab, int view) {
        main.findViewById(tab).performClick();
        // The tab's content is ready once the view appears, and only then do later finds work.
        TestServer.waitUntil(() -> main.findViewById(view) != null);
    }

    /** Taps the view and starts the activity the app asks for. */
    private static Activity tapTo(View view) {
        // Pending starts are dropped first, so the activity followed is the one this tap started.
        Start.drainStarted();
        view.performClick();
        Intent[] next = new Intent[1];
        TestServer.waitUntil(() -> (next[0] = Host.nextStarted()) != null);
        return Host.follow(next[0]);
    }

    /** Taps submit on the form and tells the toast it shows. */
    private static String submit(Activity form) {
        // The toast record is cleared first, so a tap that shows no toast returns null and not an
        // earlier message.
        ShadowToast.reset();
        form.findViewById(R.id.tv_submit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Names the form's first goods row through its name dialog (one of the four names) and fills the rest. */
    private static void fillRow(Activity form, String name, String spec, String num, String price, String unit) {
        row(form.getWindow().getDecorView(), "请输入商品名称").findViewById(R.id.ll_name).performClick();
        ChooseNameDialog names = Start.showing(ChooseNameDialog.class);
        // 竹板 is picked as item 2 and any other name as item 4. Only those two names are used here.
        int item = name.equals("竹板") ? R.id.tv_item_2 : R.id.tv_item_4;
        names.findViewById(item).performClick();
        names.findViewById(R.id.tv_confirm).performClick();
        View goods = row(form.getWindow().getDecorView(), name);
        type(goods, R.id.et_spec, spec);
        type(goods, R.id.et_num, num);
        type(goods, R.id.et_unit_price, price);
        type(goods, R.id.et_unit, unit);
    }

    private static void fillParty(Activity add, String company, String phone, String contacts, String position) {
        type(add, R.id.et_company, company);
        type(add, R.id.et_phone, phone);
        type(add, R.id.et_contacts, contacts);
        type(add, R.id.et_position, position);
    }

    private static void type(Activity activity, int id, String value) {
        type(activity.getWindow().getDecorView(), id, value);
    }

    private static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list row (a child of a RecyclerView) showing this text, once the screen, laid out, shows it. */
    private static View row(View screen, String text) {
        View[] found = new View[1];
        TestServer.waitUntil(() -> {
            View root = screen.getRootView();
            // Laying out the whole window at 1080×1920 makes the RecyclerView bind its rows, so
            // the text can be found. This is redone on every poll as data arrives.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            View v = withText(root, text);
            // Climbs from the matching view to the ancestor whose parent is a RecyclerView. Text
            // outside any list gives null, and the wait goes on.
            while (v != null && !(v.getParent() instanceof RecyclerView)) {
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
            return (found[0] = v) != null;
        });
        return found[0];
    }
}
