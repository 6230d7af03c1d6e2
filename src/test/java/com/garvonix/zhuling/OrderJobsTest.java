/*
 * Robolectric tests drive the app's goods-order screens against the stub server whose `State`
 * `TestServer` exposes, and they read and write that state directly under its lock. Each test
 * makes a fresh buyer and supplier with `party()` and an order with `order()`, which also sends
 * the buyer its acceptance message. The test then moves the order forward either by tapping
 * through screens or by calling `HttpApi` directly under a `session()`. The helpers build on each
 * other: `signBoth` feeds `shipped`, and `shipped` feeds `received` and `receiving`, each ending
 * with `Start.reset()`. Server replies arrive asynchronously, so checks poll with
 * `TestServer.waitUntil` before asserting on views, toasts and stored records.
 */
package com.garvonix.zhuling;

import static com.garvonix.zhuling.Start.tap;
import static com.garvonix.zhuling.Start.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.garberio.appcore.core.GenApp;
import cn.garberio.appcore.network.RetrofitInterceptor;

import com.garvonix.zhuling.core.App;
import com.garvonix.zhuling.model.api.HttpApi;
import com.garvonix.zhuling.stubserver.Model.Contract;
import com.garvonix.zhuling.stubserver.Model.Income;
import com.garvonix.zhuling.stubserver.Model.InquirySpec;
import com.garvonix.zhuling.stubserver.Model.Message;
import com.garvonix.zhuling.stubserver.Model.Order;
import com.garvonix.zhuling.stubserver.Model.Receiver;
import com.garvonix.zhuling.stubserver.Model.Role;
import com.garvonix.zhuling.stubserver.Model.Ship;
import com.garvonix.zhuling.stubserver.Model.User;
import com.garvonix.zhuling.stubserver.State;
import com.garvonix.zhuling.ui.activity.DeliveryActivity;
import com.garvonix.zhuling.ui.activity.DownPdfViewerActivity;
import com.garvonix.zhuling.ui.activity.ExportOrdersActivity;
import com.garvonix.zhuling.ui.activity.LogisticsInfoActivity;
import com.garvonix.zhuling.ui.activity.MainActivity;
import com.garvonix.zhuling.ui.activity.MyOrderActivity;
import com.garvonix.zhuling.ui.activity.MyWriteActivity;
import com.garvonix.zhuling.ui.activity.OrderDetailsActivity;
import com.garvonix.zhuling.ui.activity.PdfViewerActivity;
import com.garvonix.zhuling.ui.activity.ResultSigningPageActivity;
import com.garvonix.zhuling.ui.activity.ShowPdfActivity;
import com.garvonix.zhuling.ui.activity.SupplierPaymentListActivity;
import com.garvonix.zhuling.ui.fragment.OrderAllFragment;
import com.garvonix.zhuling.ui.fragment.WriteAllFragment;
import com.garvonix.zhuling.widget.dialog.CommonDialog;
import com.garvonix.zhuling.widget.dialog.GalleryDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Goods orders and their contracts: the order list and details, voiding, signing the contracts on both
 * sides, shipping with a voucher, the logistics record, receipt, verification, export, the contract list and the
 * documents. Each test has a new buyer and a new supplier, whose order is made in the shape an order on a
 * quotation makes it (InquiryApi), with the message the supplier's acceptance sends the buyer.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * Shared by every test. Reads and writes of its records sit inside `synchronized (state)`. The
     * download test also relies on the server taking this same lock to answer, so holding it
     * stalls the server.
     */
    private static final State state = TestServer.get().state();

    /**
     * Runs on both sides of each test, so every test starts signed out and leaves no screens or
     * session behind for the next one.
     */
    @Before
    @After
    public void guest() {
        Start.reset();
    }

    // ---- the order list ----

    @Test
    public void theOrderListShowsTheOrdersByStateAndVoidsOne() {
        // The layout is `{buyer user id, purchaser role id, supplier user id, supplier role id}`,
        // and the tests index it that way throughout.
        int[] p = party();
        Order open = order(p, 0);
        // Despite its name, this order is only signed by both sides, which puts it in the 待发货
        // state shown in the list.
        Order shipped = order(p, 0);
        signBoth(p, shipped);
        session(p[0], State.PURCHASER);
        MyOrderActivity list = Host.launch(MyOrderActivity.class);
        // A row waiting for shipment offers the buyer no actions, so its bottom bar is hidden.
        View row = row(page(list, OrderAllFragment.class, 0), v -> "待发货".equals(text(v, R.id.tv_order_status)));
        assertEquals(View.GONE, row.findViewById(R.id.ll_bottom).getVisibility());
        row = row(page(list, OrderAllFragment.class, 0), v -> "待签约".equals(text(v, R.id.tv_order_status)));
        // The list's number field shows the supplier's shop name, which `shop()` reads from the
        // supplier role.
        assertEquals(shop(p), text(row, R.id.tv_order_number));
        // `order()` always adds two specs, hence 2种货品. The 300.00 equals the order's total of 280
        // for goods plus 20 freight.
        assertEquals("2种货品", text(row, R.id.tv_goods_num));
        assertEquals("300.00", text(row, R.id.tv_offertotal));

        // Voiding from the list opens a reason dialog. Picking the "other" option lets a free-text
        // reason be typed.
        row.findViewById(R.id.tv_invalid).performClick();
        Dialog obsolete = ShadowDialog.getLatestDialog();
        obsolete.findViewById(R.id.ll_other_inquiry).performClick();
        ((EditText) obsolete.findViewById(R.id.et_reason)).setText("缺货");
        obsolete.findViewById(R.id.tv_confirm).performClick();
        // Status -99 is what the server stores for a voided order. The list then has to refresh on
        // its own to show 已作废.
        TestServer.waitUntil(() -> open.status == -99);
        row(page(list, OrderAllFragment.class, 0), v -> "已作废".equals(text(v, R.id.tv_order_status)));
        synchronized (state) {
            // The stored reason joins the option label and the typed text with a colon. The
            // supplier gets a type-5 message about the order.
            assertEquals("其他原因:缺货", open.failReason);
            assertNotNull(message(p[2], 5, open.id, "订单已作废"));
        }
    }

    // ---- order details from the message, voiding ----

    @Test
    public void theBuyerOpensTheOrderFromItsMessageAndVoidsItWhichTheSupplierSees() {
        int[] p = party();
        Order o = order(p, 0);
        // `openMessage` walks main screen, message list, message details and content link.
        // `Host.follow` then opens the screen the resulting intent names.
        Activity details = Host.follow(openMessage(main(p[0], State.PURCHASER), "供应商已接单"));
        assertTrue(details instanceof OrderDetailsActivity);
        TestServer.waitUntil(() -> "待签约".equals(text(details, R.id.tv_details_status)));
        assertEquals(o.orderNum, text(details, R.id.tv_order_number));
        // The address shown is province, city, county and street joined with no separators, as
        // `order()` sets it.
        assertEquals("浙江省湖州市安吉县递铺街道竹海路1号", text(details, R.id.tv_quote_address));
        // 15 is the sum of the two spec quantities, 10 + 5. 300.00 is the order total.
        assertEquals("15", text(details, R.id.tv_number_sum));
        assertEquals("300.00", text(details, R.id.tv_real_payment));
        // Before the buyer signs, this button reads 待我签. The signing test taps it to reach the
        // contract.
        assertEquals("待我签", text(details, R.id.tv_again_inquiry));
        details.findViewById(R.id.iv_copy).performClick();
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());

        details.findViewById(R.id.tv_invalid).performClick();
        // Confirming without picking a reason leaves the default one, which the supplier later
        // sees as 取消订单.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The details screen closes itself once the void succeeds, so its finishing flag marks the
        // request as done.
        TestServer.waitUntil(details::isFinishing);
        assertEquals(-99, o.status);

        // Clears the buyer's screens and session before switching to the supplier, so the two
        // users' state never mixes.
        Start.reset();
        Activity seen = Host.follow(openMessage(main(p[2], State.SUPPLIER), "订单已作废"));
        TestServer.waitUntil(() -> "已作废".equals(text(seen, R.id.tv_details_status)));
        assertEquals("作废原因：取消订单", text(seen, R.id.tv_invalid_reason));
    }

    // ---- reviewing and signing the contract ----

    @Test
    public void bothSidesReadAndSignTheContractFromTheirMessages() {
        int[] p = party();
        Order o = order(p, 0);
        Activity details = Host.follow(openMessage(main(p[0], State.PURCHASER), "供应商已接单"));
        TestServer.waitUntil(() -> "待签约".equals(text(details, R.id.tv_details_status)));
        // `tap` clicks the view and returns the intent it started. This button opens the contract
        // viewer for the buyer.
        PdfViewerActivity pdf = (PdfViewerActivity) Host.follow(tap(details.findViewById(R.id.tv_again_inquiry)));
        Activity result = sign(pdf, "委托购买协议");
        assertEquals("签署成功", text(result, R.id.tv_content));
        // `signStatus` 1 records the buyer's signature. Status 2 is reached only after the
        // supplier signs too.
        assertEquals(1, o.signStatus);

        Start.reset();
        // The supplier reaches its contract through the 待签署合同 message, and its first tab is named
        // 采购合同 rather than the buyer's agreement.
        PdfViewerActivity other = (PdfViewerActivity) Host.follow(openMessage(main(p[2], State.SUPPLIER), "待签署合同"));
        sign(other, "采购合同");
        synchronized (state) {
            assertEquals(2, o.status);
            // After both signatures, the buyer gets a type-4 contract message and the supplier a
            // type-5 order message.
            assertNotNull(message(p[0], 4, o.id, "合同已签约"));
            assertNotNull(message(p[2], 5, o.id, "订单待发货"));
        }
    }

    @Test
    public void aGuaranteedDealHasThreeFilesAndAnUnreadFileIsShownBeforeSigning() {
        int[] p = party();
        Order o = order(p, 0);
        synchronized (state) {
            // `order()` sets `dealType` 2, which brings two files. Deal type 0 brings three, as
            // the toast below counts.
            o.dealType = 0;
        }
        session(p[0], State.PURCHASER);
        PdfViewerActivity pdf = Host.launch(PdfViewerActivity.class, intent(PdfViewerActivity.class)
                .putExtra("role", 0).putExtra("orderId", o.id));
        TestServer.waitUntil(() -> "您有3份文件待签署".equals(ShadowToast.getTextOfLatestToast()));
        // Confirm steps to page 1, previous steps back to 0, and confirm steps to page 1 again.
        // The third file is still unread, so no signing dialog may appear.
        pdf.findViewById(R.id.tv_confirm).performClick();
        pdf.findViewById(R.id.iv_previous).performClick();
        pdf.findViewById(R.id.tv_confirm).performClick();
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) pdf.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(Start.showing(CommonDialog.class) == null);
    }

    @Test
    public void leavingTheContractWhileItsFilesDownloadShowsNoFailure() throws InterruptedException {
        int[] p = party();
        Order o = order(p, 0);
        session(p[0], State.PURCHASER);
        // `asked` is the request count before the screen opens. The holder thread treats the first
        // request beyond it as the contract-list call.
        List<String> requests = TestServer.get().requests;
        int asked = requests.size();
        // Once the contract list is answered, the server answers nothing until the screen is
        // left, so its files are still on their way then.
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch left = new CountDownLatch(1);
        // The thread spins until a new request arrives, or until the test gives up. It then takes
        // the state lock so the server cannot answer the file downloads that follow.
        Thread holder = new Thread(() -> {
            while (requests.size() == asked && left.getCount() > 0) {
                Thread.onSpinWait();
            }
            synchronized (state) {
                held.countDown();
                try {
                    // Waiting while still holding the lock keeps every later reply blocked until
                    // the screen has been torn down.
                    left.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        holder.start();
        // `buildActivity().setup()` creates, starts and resumes the screen directly, so the test
        // keeps the controller and can destroy it by hand below.
        ActivityController<PdfViewerActivity> pdf = Robolectric.buildActivity(PdfViewerActivity.class,
                intent(PdfViewerActivity.class).putExtra("role", 0).putExtra("orderId", o.id)).setup();
        try {
            assertTrue(held.await(10, TimeUnit.SECONDS));
            long end = System.currentTimeMillis() + 10_000;
            // The main looper is idled by hand because the list reply is posted to it. Once it
            // runs, the 2-files toast appears. The ten-second bound keeps a hang from blocking the
            // run.
            while (!"您有2份文件待签署".equals(ShadowToast.getTextOfLatestToast())) {
                assertTrue(System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            // The screen is destroyed while its file downloads are still held back by the lock.
            pdf.pause().stop().destroy();
        } finally {
            // Releasing the lock and joining the holder in `finally` keeps the server from staying
            // blocked if an assertion above fails.
            left.countDown();
            holder.join();
        }
        // After the released downloads finish, the latest toast must still be the 2-files one,
        // meaning no failure toast appeared for the destroyed screen.
        TestServer.waitUntil(() -> true);
        assertEquals("您有2份文件待签署", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmingAContractThatFailedToLoadDoesNothing() {
        int[] p = party();
        session(p[0], State.PURCHASER);
        // Order 999999 is never seeded, so the server replies 订单不存在 and the viewer has no contract
        // loaded.
        PdfViewerActivity pdf = Host.launch(PdfViewerActivity.class, intent(PdfViewerActivity.class)
                .putExtra("role", 0).putExtra("orderId", 999999).putExtra("type", 1));
        TestServer.waitUntil(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Confirming with nothing loaded must not bring up the signing dialog.
        pdf.findViewById(R.id.tv_confirm).performClick();
        assertTrue(Start.showing(CommonDialog.class) == null);
    }

    // ---- the signed files ----

    @Test
    public void theSignedFilesOpenFromTheMessageAndDownload() throws IOException {
        int[] p = party();
        Order o = order(p, 0);
        signBoth(p, o);
        // Once both sides have signed, the 合同已签约 message leads to the download viewer instead of
        // the signing viewer.
        Activity down = Host.follow(openMessage(main(p[0], State.PURCHASER), "合同已签约"));
        assertTrue(down instanceof DownPdfViewerActivity);
        TestServer.waitUntil(() -> shows(down, ".pdf"));
        down.findViewById(R.id.tv_confirm).performClick();
        assertEquals("是否下载签约文件", text(Start.showing(CommonDialog.class), R.id.tv_content));
        Start.showing(CommonDialog.class).findViewById(R.id.tv_confirm).performClick();
        // The success toast carries the saved file's path after the 下载成功， prefix. The line below
        // cuts off that prefix to find the file.
        TestServer.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载成功，"));
        File file = new File(ShadowToast.getTextOfLatestToast().substring("下载成功，".length()));
        // Picks the order's contract of type 0. Its number is part of the downloaded file name.
        Contract own = contract(o, 0);
        assertEquals("示例商城交易合同" + own.contractNum + ".pdf", file.getName());
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("已签署"));
    }

    // ---- my contracts, undoing a signature ----

    @Test
    public void myContractsListTheSignedOneWhichCanBeUndone() {
        int[] p = party();
        Order o = order(p, 0);
        session(p[0], State.PURCHASER);
        // The buyer signs through the API with code 1. The supplier uses code 2 in `signBoth`.
        api().signOrder(1, o.id).blockingFirst();
        Contract own = contract(o, 0);
        // Status 0 opens the result page in its success state. The "return to list" button then
        // leads to the contract list.
        ResultSigningPageActivity result = Host.launch(ResultSigningPageActivity.class,
                intent(ResultSigningPageActivity.class).putExtra("contractId", own.id).putExtra("status", 0));
        MyWriteActivity mine = (MyWriteActivity) Host.follow(tap(result.findViewById(R.id.tv_return_list)));
        View row = row(page(mine, WriteAllFragment.class, 0), v -> text(v, R.id.tv_contract_num).endsWith(own.contractNum));
        // Only the buyer has signed, so the contract waits on the other side.
        assertEquals("待他人签", text(row, R.id.tv_contract_status));
        assertEquals("订单：" + o.orderNum, text(row, R.id.tv_order_num));
        // The row's order link has to target the details screen. Only the started intent is
        // checked, so no screen is opened here.
        assertTrue(tap(row.findViewById(R.id.tv_to_order)).getComponent().getClassName().endsWith("OrderDetailsActivity"));

        row.findViewById(R.id.tv_undo_contract).performClick();
        assertEquals("是否撤销签约？", text(Start.showing(CommonDialog.class), R.id.tv_content));
        Start.showing(CommonDialog.class).findViewById(R.id.tv_confirm).performClick();
        // Undoing resets `signStatus` to 0, so the row flips back to 待我签 after the list reloads.
        TestServer.waitUntil(() -> o.signStatus == 0);
        row(page(mine, WriteAllFragment.class, 0), v -> "待我签".equals(text(v, R.id.tv_contract_status)));
    }

    @Test
    public void theResultPageOpensTheContractForWhatItsStateAllows() {
        int[] p = party();
        Order o = order(p, 0);
        session(p[0], State.PURCHASER);
        api().signOrder(1, o.id).blockingFirst();
        ResultSigningPageActivity result = Host.launch(ResultSigningPageActivity.class,
                intent(ResultSigningPageActivity.class).putExtra("contractId", contract(o, 0).id));
        Intent look = tap(result.findViewById(R.id.tv_look_contract));
        assertEquals(PdfViewerActivity.class.getName(), look.getComponent().getClassName());
        // Type 2 opens the contract read-only, which is why the confirm button is hidden in the
        // viewer.
        assertEquals(2, look.getIntExtra("type", 0));
        PdfViewerActivity pdf = (PdfViewerActivity) Host.follow(look);
        assertEquals(View.GONE, pdf.findViewById(R.id.tv_confirm).getVisibility());

        // The supplier signs through the API, then the session switches back to the buyer. The
        // result page should now link to the download viewer.
        session(p[2], State.SUPPLIER);
        api().signOrder(2, o.id).blockingFirst();
        session(p[0], State.PURCHASER);
        ResultSigningPageActivity done = Host.launch(ResultSigningPageActivity.class,
                intent(ResultSigningPageActivity.class).putExtra("contractId", contract(o, 0).id));
        assertEquals(DownPdfViewerActivity.class.getName(),
                tap(done.findViewById(R.id.tv_look_contract)).getComponent().getClassName());
        // Status 1 shows the failure state. No contract id is passed here.
        ResultSigningPageActivity failed = Host.launch(ResultSigningPageActivity.class,
                intent(ResultSigningPageActivity.class).putExtra("status", 1));
        assertEquals("签署失败", text(failed, R.id.tv_content));
    }

    // ---- shipping ----

    @Test
    public void theSupplierShipsTheSignedOrderWithAVoucher() throws IOException {
        int[] p = party();
        Order o = order(p, 0);
        signBoth(p, o);
        Activity details = Host.follow(openMessage(main(p[2], State.SUPPLIER), "订单待发货"));
        // For the supplier, the details' action button becomes 发货 once the order waits for
        // shipment.
        TestServer.waitUntil(() -> "发货".equals(text(details, R.id.tv_invalid)));
        DeliveryActivity form = (DeliveryActivity) Host.follow(tap(details.findViewById(R.id.tv_invalid)));
        ((EditText) form.findViewById(R.id.et_logistics_single_number)).setText("SF1234567");
        ((EditText) form.findViewById(R.id.et_logistics_company)).setText("顺丰速运");
        ((EditText) form.findViewById(R.id.et_commodity_description)).setText("分两车发出");
        // Submitting without a voucher is refused before any request goes out.
        form.findViewById(R.id.tv_confirm_submit).performClick();
        assertEquals("请上传物流凭证", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.ll_logistics_documents).performClick();
        // The document dialog's choose button starts a picker. Its intent is kept so a result can
        // be fed back for it.
        Intent pick = tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose));
        File voucher = new File(form.getCacheDir(), "waybill.png");
        try (FileOutputStream out = new FileOutputStream(voucher)) {
            // The file holds only the four-byte start of the PNG signature, enough for a picked
            // image file to exist.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // The default handler is swapped to catch exceptions thrown on other threads during the
        // upload. It is restored in `finally` so later tests keep the normal handler.
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            // Answers the picker as if the file had been chosen. The label switching to 附件 shows
            // the upload finished.
            shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(voucher)));
            TestServer.waitUntil(() -> "附件".equals(text(form, R.id.tv_logistics_documents)));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertTrue(uncaught.toString(), uncaught.isEmpty());
        // Submitting now succeeds and starts the next screen. That screen is followed to check the
        // order moved to 待收货.
        Intent next = tap(form.findViewById(R.id.tv_confirm_submit));
        assertEquals("发货成功", ShadowToast.getTextOfLatestToast());
        Activity after = Host.follow(next);
        TestServer.waitUntil(() -> "待收货".equals(text(after, R.id.tv_details_status)));
        synchronized (state) {
            Ship ship = ship(o);
            assertEquals("顺丰速运", ship.company);
            assertEquals("分两车发出", ship.remark);
            // The voucher is stored as the server base URL plus a key. Stripping the base must
            // find the uploaded file in `state.files`.
            assertNotNull(state.files.get(ship.voucher.substring(state.baseUrl.length())));
            assertNotNull(message(p[0], 5, o.id, "订单已发货"));
        }
    }

    // ---- the logistics record ----

    @Test
    public void theBuyerSeesTheShipmentFromItsMessage() {
        int[] p = party();
        Order o = order(p, 0);
        // `shipped()` sends SF7654321 with 德邦物流 and an empty remark, which the logistics screen
        // shows as 暂无备注.
        shipped(p, o);
        Activity details = Host.follow(openMessage(main(p[0], State.PURCHASER), "订单已发货"));
        TestServer.waitUntil(() -> "待收货".equals(text(details, R.id.tv_details_status)));
        Activity logistics = Host.follow(tap(details.findViewById(R.id.tv_logistics_record)));
        assertTrue(logistics instanceof LogisticsInfoActivity);
        TestServer.waitUntil(() -> "SF7654321".equals(text(logistics, R.id.tv_num)));
        assertEquals("德邦物流", text(logistics, R.id.tv_company));
        assertEquals("暂无备注", text(logistics, R.id.tv_remark));
        assertEquals("查看附件", text(logistics, R.id.tv_check_attachment));
        logistics.findViewById(R.id.tv_check_attachment).performClick();
        // Tapping the attachment must open a gallery dialog. It is dismissed so it does not
        // linger.
        Start.showing(GalleryDialog.class).dismiss();
    }

    // ---- confirming receipt ----

    @Test
    public void theBuyerConfirmsReceiptWhichTheSupplierIsAskedToVerify() {
        int[] p = party();
        Order o = order(p, 0);
        shipped(p, o);
        Activity details = Host.follow(openMessage(main(p[0], State.PURCHASER), "订单已发货"));
        // The buyer's action button reads 确认收货 once the order is shipped.
        TestServer.waitUntil(() -> "确认收货".equals(text(details, R.id.tv_invalid)));
        details.findViewById(R.id.tv_invalid).performClick();
        Dialog receipt = ShadowDialog.getLatestDialog();
        // For type 0 the received numbers start at the ordered ones, so the total shows 15 and the
        // first spec's `realNum` is stored as 10.
        assertEquals("15", text(receipt, R.id.tv_real_num));
        receipt.findViewById(R.id.tv_sure).performClick();
        TestServer.waitUntil(details::isFinishing);
        synchronized (state) {
            assertEquals(4, o.status);
            // Status 4 is "received". The supplier is then asked to verify through a type-5
            // message.
            assertEquals(10, (int) o.apiOrderSpecsVos.get(0).realNum);
            assertNotNull(message(p[2], 5, o.id, "采购商已收货"));
        }
    }

    @Test
    public void receivingNothingIsRefusedAndAPartReceiptPaysForWhatCame() {
        int[] p = party();
        Order o = order(p, 1);
        // Type 1 means the buyer types each received number. `receiving` opens the details with
        // the receipt dialog already up.
        OrderDetailsActivity details = receiving(p, o);
        Dialog receipt = ShadowDialog.getLatestDialog();
        List<EditText> numbers = receivedNumbers(receipt, 2);
        // An oversized entry is typed first and then overwritten by 0. The input must survive it,
        // and with both numbers 0 the receipt is refused.
        numbers.get(0).setText("99999999999");
        numbers.get(0).setText("0");
        numbers.get(1).setText("0");
        receipt.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入收货数量", ShadowToast.getTextOfLatestToast());
        // Received 8 + 0 = 8 appears in the dialog's total. The stored receipt total is 8 × 18.0 =
        // 144.
        numbers.get(0).setText("8");
        assertEquals("8", text(receipt, R.id.tv_real_num));
        receipt.findViewById(R.id.tv_sure).performClick();
        TestServer.waitUntil(details::isFinishing);
        synchronized (state) {
            assertEquals(4, o.status);
            assertEquals(8 * 18.0, o.receiptTotal, 0.001);
        }
    }

    @Test
    public void theReceiptDialogOpensOnlyOnceWhenTheDetailsComeBackToTheFront() {
        int[] p = party();
        OrderDetailsActivity details = receiving(p, order(p, 0));
        // Counts requests first, because each resume reloads the details. A new request shows the
        // reload happened before the dialogs are counted.
        int asked = TestServer.get().requests.size();
        Start.returnTo(details);
        // The details load again on every resume.
        TestServer.waitUntil(() -> TestServer.get().requests.size() > asked);
        // The reload after returning must not open a second receipt dialog, so exactly one dialog
        // is showing.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
    }

    @Test
    public void aPartReceiptInFloatingPointIsCollectedInCents() {
        int[] p = party();
        Order o = order(p, 1);
        synchronized (state) {
            // Replaces the specs with one spec of 30 at 99.9. That makes the goods total 30 × 99.9
            // = 2997, plus freight 90.
            o.inquirySpecsList.clear();
            o.inquirySpecsList.add(spec("A级", 30, 99.9));
            o.offerTotal = 2997;
            o.freight = 90;
        }
        OrderDetailsActivity details = receiving(p, o);
        Dialog receipt = ShadowDialog.getLatestDialog();
        // Receiving 28 of 30 gives goods of 28 × 99.9 = 2797.2. With freight 90 that makes the
        // expected 2887.2.
        receivedNumbers(receipt, 1).get(0).setText("28");
        receipt.findViewById(R.id.tv_sure).performClick();
        TestServer.waitUntil(details::isFinishing);

        session(p[2], State.SUPPLIER);
        // The supplier completes the order through the API. The payment list of type 1 should then
        // hold exactly one row for it.
        api().completeOrder(o.id).blockingFirst();
        Activity payments = Host.launch(SupplierPaymentListActivity.class,
                intent(SupplierPaymentListActivity.class).putExtra("type", 1));
        RecyclerView rows = payments.findViewById(R.id.recyclerview);
        TestServer.waitUntil(() -> {
            layout(rows);
            return rows.getChildCount() == 1;
        });
        // ¥2887.2 is 2797.2 + 90. Computed in cents it prints exactly, with no floating-point
        // tail.
        assertEquals("¥2887.2", text(rows.getChildAt(0), R.id.tv_wait_number));
    }

    // ---- verifying and completing ----

    @Test
    public void theSupplierVerifiesTheReceiptAndThePaymentFallsDue() {
        int[] p = party();
        Order o = order(p, 0);
        // `received()` records 10 and 5 received with a total of 280.0 through the API, so
        // verification starts from a full receipt.
        received(p, o);
        Activity details = Host.follow(openMessage(main(p[2], State.SUPPLIER), "采购商已收货"));
        TestServer.waitUntil(() -> "核实".equals(text(details, R.id.tv_invalid)));
        assertEquals("15", text(details, R.id.tv_goods_number_sum));
        details.findViewById(R.id.tv_invalid).performClick();
        Dialog check = ShadowDialog.getLatestDialog();
        assertEquals("核实收货数量", text(check, R.id.tv_dialog_title));
        assertEquals("300.00", text(check, R.id.tv_order_price));
        check.findViewById(R.id.tv_sure).performClick();
        TestServer.waitUntil(details::isFinishing);
        synchronized (state) {
            // Verifying moves the order to status 5 and creates an income of 300, which is the
            // goods plus freight.
            assertEquals(5, o.status);
            Income income = null;
            for (Income i : state.incomes.values()) {
                if (i.orderId == o.id) income = i;
            }
            assertEquals(300.0, income.money, 0.001);
            // The supplier gets a type-8 payment reminder, and the buyer a type-5 completion
            // message.
            assertNotNull(message(p[2], 8, o.id, "回款提醒"));
            assertNotNull(message(p[0], 5, o.id, "订单已完成"));
        }
    }

    // ---- exporting ----

    @Test
    public void theCompletedOrderIsExportedAndDownloaded() throws IOException {
        int[] p = party();
        Order o = order(p, 0);
        received(p, o);
        session(p[2], State.SUPPLIER);
        // The order is completed through the API so the buyer's details offer 订单导出 on their action
        // button.
        api().completeOrder(o.id).blockingFirst();
        Activity details = Host.follow(openMessage(main(p[0], State.PURCHASER), "订单已完成"));
        TestServer.waitUntil(() -> "订单导出".equals(text(details, R.id.tv_invalid)));
        ExportOrdersActivity export = (ExportOrdersActivity) Host.follow(tap(details.findViewById(R.id.tv_invalid)));
        // Keeps clicking until the confirm dialog shows, because the export screen may still be
        // loading when it opens.
        TestServer.waitUntil(() -> {
            export.findViewById(R.id.tv_sign_up).performClick();
            return Start.showing(CommonDialog.class) != null;
        });
        assertEquals("是否确认导出订单", text(Start.showing(CommonDialog.class), R.id.tv_content));
        Start.showing(CommonDialog.class).findViewById(R.id.tv_confirm).performClick();
        TestServer.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载成功，"));
        File file = new File(ShadowToast.getTextOfLatestToast().substring("下载成功，".length()));
        // The file is named 采购单 plus the order number. Each spec row holds goods, spec, unit,
        // ordered and received numbers and price.
        assertEquals("采购单" + o.orderNum + ".csv", file.getName());
        String csv = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(csv.contains(o.orderNum + ",") && csv.contains("毛竹原竹,A级,根,10,10,18.0"));
    }

    // ---- attached documents ----

    @Test
    public void anAttachedDocumentOpensAndAMissingOneSaysSo() {
        int[] p = party();
        Order o = order(p, 0);
        session(p[0], State.PURCHASER);
        // Takes the model URL of the first document the server lists for the buyer's side.
        String url = api().getOrderContract(o.id, 0, p[1]).blockingFirst().get(0).getModelUrl();
        ShowPdfActivity shown = Host.launch(ShowPdfActivity.class, intent(ShowPdfActivity.class)
                .putExtra("path", url).putExtra("title", "供应链服务协议买家全年版电子合同"));
        // The PDF view reports text starting with a temp line once the downloaded file is loaded
        // into it.
        TestServer.waitUntil(() -> text(shown, R.id.pdfView).startsWith("temp\n"));
        assertEquals("供应链服务协议买家全年版电子合同", text(shown, R.id.tv_title));

        Host.launch(ShowPdfActivity.class, intent(ShowPdfActivity.class)
                .putExtra("path", url.replace("0-model", "9-none")).putExtra("title", "协议"));
        TestServer.waitUntil(() -> "打开失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- helpers ----

    /** Reads every file of the contract screen (the first shown tab named), confirms and signs: the result page. */
    private static Activity sign(PdfViewerActivity pdf, String firstTab) {
        // Waits both for the 2-files toast and for a PDF name on screen, so both files are listed
        // before reading starts.
        TestServer.waitUntil(() -> "您有2份文件待签署".equals(ShadowToast.getTextOfLatestToast()) && shows(pdf, ".pdf"));
        assertTrue(shows(pdf, firstTab));
        // Three confirm taps carry the screen past both files to the signing dialog, whose wording
        // is checked next.
        pdf.findViewById(R.id.tv_confirm).performClick();
        pdf.findViewById(R.id.tv_confirm).performClick();
        pdf.findViewById(R.id.tv_confirm).performClick();
        CommonDialog confirm = Start.showing(CommonDialog.class);
        assertEquals("请确认已查阅文件，并愿意签署本合同", text(confirm, R.id.tv_content));
        // Drops intents recorded so far, so `nextStarted` returns only the one started by
        // confirming the signature.
        Start.drainStarted();
        confirm.findViewById(R.id.tv_confirm).performClick();
        Intent[] next = new Intent[1];
        // A one-slot array carries the intent out of the lambda, which cannot assign a local.
        TestServer.waitUntil(() -> (next[0] = Host.nextStarted()) != null);
        return Host.follow(next[0]);
    }

    /**
     * Signs both sides directly through the API, buyer with code 1 and supplier with code 2. It
     * then resets, so the caller starts signed out.
     */
    private static void signBoth(int[] p, Order o) {
        session(p[0], State.PURCHASER);
        api().signOrder(1, o.id).blockingFirst();
        session(p[2], State.SUPPLIER);
        api().signOrder(2, o.id).blockingFirst();
        Start.reset();
    }

    private static void shipped(int[] p, Order o) {
        signBoth(p, o);
        session(p[2], State.SUPPLIER);
        // Ships with a voucher URL on the server's own image and an empty remark.
        api().shipOrder("SF7654321", "德邦物流", state.url("img/ad-detail.png"), "", o.id).blockingFirst();
        Start.reset();
    }

    /** The buyer's details of the shipped order, whose receipt dialog opens with them. */
    private static OrderDetailsActivity receiving(int[] p, Order o) {
        shipped(p, o);
        session(p[0], State.PURCHASER);
        // Type 1 makes the details open the receipt dialog by themselves. The helper waits for any
        // dialog to show.
        OrderDetailsActivity details = Host.launch(OrderDetailsActivity.class,
                intent(OrderDetailsActivity.class).putExtra("orderId", o.id).putExtra("type", 1));
        TestServer.waitUntil(() -> Start.showing(Dialog.class) != null);
        return details;
    }

    /** The receipt dialog's received-number fields, once it shows that many specs. */
    private static List<EditText> receivedNumbers(Dialog receipt, int count) {
        // Each poll lays the dialog out again so the list binds its rows. It rebuilds the field
        // list until it holds exactly `count` entries.
        RecyclerView specs = receipt.findViewById(R.id.rv_receipt);
        List<EditText> numbers = new ArrayList<>();
        TestServer.waitUntil(() -> {
            layout(specs);
            numbers.clear();
            for (int i = 0; i < specs.getChildCount(); i++) numbers.add(specs.getChildAt(i).findViewById(R.id.et_num));
            return numbers.size() == count;
        });
        return numbers;
    }

    private static void received(int[] p, Order o) {
        shipped(p, o);
        session(p[0], State.PURCHASER);
        // The receipt string is `specId,number;` per spec. 280.0 is 10 × 18 + 5 × 20, the goods
        // total.
        api().receiptOrder(o.id, 280.0, o.apiOrderSpecsVos.get(0).id + ",10;" + o.apiOrderSpecsVos.get(1).id + ",5;")
                .blockingFirst();
        Start.reset();
    }

    /** A new buyer and a new supplier: {buyer user, purchaser id, supplier user, supplier id}. */
    private static int[] party() {
        synchronized (state) {
            int[] p = new int[4];
            // The index math `kind*2-2` and `kind*2-1` fills slots 0–3 only when PURCHASER is 1
            // and SUPPLIER is 2.
            for (int kind = State.PURCHASER; kind <= State.SUPPLIER; kind++) {
                User u = new User();
                u.id = state.nextId("user");
                // The phone is 136 followed by the user id padded to eight digits, so each new
                // user gets a distinct number.
                u.phone = String.format("136%08d", u.id);
                u.nickname = (kind == State.PURCHASER ? "买家" : "竹制品厂") + u.id;
                u.agree = 1;
                u.agreeUpdate = 1;
                u.identi.isIdenti = 1;
                state.users.put(u.id, u);
                Role r = state.role(u.id, kind);
                r.type = 2;
                // Stores the user id and the id of the role just made for that kind.
                p[kind * 2 - 2] = u.id;
                p[kind * 2 - 1] = r.id;
            }
            return p;
        }
    }

    private static String shop(int[] p) {
        synchronized (state) {
            return state.roleById(State.SUPPLIER, p[3]).name;
        }
    }

    /**
     * The order an order on the supplier's quotation makes (10 and 5 of 毛竹原竹 at 18 and 20, freight 20), accepted
     * by the supplier, which tells the buyer; type is the inquiry's (1: received numbers are typed in).
     */
    private static Order order(int[] p, int type) {
        synchronized (state) {
            Order o = new Order();
            o.id = state.nextId("order");
            // For example, id 7 with millis ending in 123456 gives DD1234560007. The inquiry and
            // quotation numbers reuse the digits under XJ and BJ.
            o.orderNum = String.format("DD%06d%04d", System.currentTimeMillis() % 1000000, o.id);
            o.inquiryNum = "XJ" + o.orderNum.substring(2);
            o.offerNum = "BJ" + o.orderNum.substring(2);
            o.pid = o.purchaserId = p[1];
            o.sid = o.orderSupplierId = p[3];
            o.shopName = state.roleById(State.SUPPLIER, p[3]).name;
            // Both fields point to the same list, so edits to `inquirySpecsList` also change
            // `apiOrderSpecsVos`.
            o.apiOrderSpecsVos = o.inquirySpecsList;
            o.inquirySpecsList.add(spec("A级", 10, 18.0));
            o.inquirySpecsList.add(spec("B级", 5, 20.0));
            o.num = 2;
            // The 280 goods total is 10 × 18 + 5 × 20. Adding freight 20 gives the 300 total, hope
            // total and reference total.
            o.offerTotal = 280;
            o.freight = 20;
            o.total = 300;
            o.hopeTotal = 300;
            o.referenceTotal = 300;
            Receiver r = new Receiver();
            r.recevier = "收货人";
            r.phone = "13600000000";
            r.province = "浙江省";
            r.city = "湖州市";
            r.area = "安吉县";
            r.address = "递铺街道竹海路1号";
            o.receiver = r;
            o.address = "浙江省湖州市安吉县递铺街道竹海路1号";
            o.area = "安吉县";
            o.remark = "";
            o.created = System.currentTimeMillis();
            o.deliveryTime = o.created + 7 * 24 * 3600 * 1000L;
            o.type = type;
            // Deal type 2 is the default, with two files to sign. One test switches to 0 to get
            // three.
            o.dealType = 2;
            o.purchaserType = 1;
            state.orders.put(o.id, o);
            // The type-5 message to the buyer mirrors what the supplier's acceptance sends. The
            // tests open the order through it.
            state.addMessage(p[0], State.PURCHASER, 5, o.id, "供应商已接单",
                    "询价单 " + o.inquiryNum + " 已生成订单 " + o.orderNum + "，请签署合同");
            return o;
        }
    }

    private static InquirySpec spec(String name, int num, double price) {
        InquirySpec s = new InquirySpec();
        // Spec ids come from their own counter, so they never clash across orders.
        s.id = state.nextId("orderSpec");
        s.img = "img/goods-1.png";
        s.goodsName = "毛竹原竹";
        s.specName = name;
        s.unit = "根";
        s.referencePrice = price;
        s.hopePrice = price;
        s.offerPrice = price;
        s.num = num;
        return s;
    }

    /**
     * Throws instead of returning null, so a missing contract fails the test with its type named.
     */
    private static Contract contract(Order o, int type) {
        synchronized (state) {
            for (Contract c : state.contracts.values()) {
                if (c.orderId == o.id && c.type == type) return c;
            }
        }
        throw new AssertionError("no contract " + type);
    }

    /**
     * Reads `state` without locking. Its caller holds the state lock.
     */
    private static Ship ship(Order o) {
        for (Ship s : state.ships.values()) {
            if (s.orderId == o.id) return s;
        }
        return null;
    }

    /**
     * Matches user, target type, target id and title exactly, and returns null when nothing
     * matches. Callers hold the state lock.
     */
    private static Message message(int userId, int targetType, int targetId, String title) {
        for (Message m : state.messages.values()) {
            if (m.userId == userId && m.targetType == targetType && m.targetId == targetId && m.title.equals(title)) {
                return m;
            }
        }
        return null;
    }

    private static HttpApi api() {
        return App.appComponent.httpApi();
    }

    /** Signs the user in with the role's account, as the login and the main screen leave it. */
    private static void session(int userId, int type) {
        Start.signIn(userId);
        synchronized (state) {
            RetrofitInterceptor.INSTANCE.setToken(state.users.get(userId).token);
            GenApp.Companion.setPurchaserId(state.role(userId, type).id);
        }
        GenApp.Companion.setSUid(userId);
        GenApp.Companion.setType(type);
        GenApp.Companion.setIdenti(1);
    }

    private static MainActivity main(int userId, int type) {
        // The type is set before sign-in. The main screen is then given time to load the role,
        // which shows as a non-zero purchaser id.
        GenApp.Companion.setType(type);
        Start.signIn(userId);
        MainActivity main = Start.main();
        TestServer.waitUntil(() -> GenApp.Companion.getPurchaserId() != 0);
        return main;
    }

    /** The message centre's newest row with this title, tapped, and its details' content tapped: what that opens. */
    private static Intent openMessage(MainActivity main, String title) {
        // Opens the tab whose fragment is tagged "2". Each poll re-lays it out so its message rows
        // are bound.
        main.findViewById(R.id.ll_order).performClick();
        View[] row = new View[1];
        TestServer.waitUntil(() -> {
            View list = main.getSupportFragmentManager().findFragmentByTag("2").requireView();
            layout(list);
            RecyclerView rows = list.findViewById(R.id.recyclerview);
            // The loop runs backwards and keeps overwriting, so the match nearest the top of the
            // list wins.
            for (int i = rows.getChildCount() - 1; i >= 0; i--) {
                if (title.equals(text(rows.getChildAt(i), R.id.tv_message_title))) row[0] = rows.getChildAt(i);
            }
            return row[0] != null;
        });
        Activity details = Host.follow(tap(row[0]));
        // Opens the message's details, then returns the intent its content link starts without
        // following it.
        return tap(details.findViewById(R.id.ll_content));
    }

    private static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** The page of a tab screen showing that state (its fragment's status/type field), once it is there. */
    private static Fragment page(FragmentActivity screen, Class<? extends Fragment> cls, int status) {
        Fragment[] found = new Fragment[1];
        TestServer.waitUntil(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(f) && f.getView() != null && status == (f instanceof OrderAllFragment
                        ? ((OrderAllFragment) f).getStatus() : ((WriteAllFragment) f).getStatus())) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private interface Match {
        boolean test(View row);
    }

    /** The first row of the page's list that matches, once the list shows it. */
    private static View row(Fragment page, Match match) {
        View[] found = new View[1];
        TestServer.waitUntil(() -> {
            Host.advance(20);
            RecyclerView list = page.requireView().findViewById(R.id.recyclerview);
            layout(list);
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
                if (match.test(list.getChildAt(i))) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Measures and lays out the whole window at 1080×1920, so lists create their child rows
     * without a real display.
     */
    private static void layout(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Whether the screen shows these words. */
    private static boolean shows(Activity activity, String words) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, words, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
