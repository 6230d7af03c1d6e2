/*
 * Robolectric tests that drive the buyer's and supplier's finance screens against an in-process
 * stub server and then check both the screen text and the server's data. Each test seeds the
 * shared `State` under its lock and signs a user in through `main`. It then moves between screens
 * by passing the Intent that `tap` returns to `Host.follow`. Loads are asynchronous, so reads that
 * depend on them go through `TestServer.waitUntil`. `Start.reset` runs around every test. Users
 * are created fresh each time because the server and its data live for the whole class.
 */
package com.garvonix.zhuling;

import static com.garvonix.zhuling.Start.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garberio.appcore.core.GenApp;

import com.garvonix.zhuling.core.App;
import com.garvonix.zhuling.stubserver.FinanceApi;
import com.garvonix.zhuling.stubserver.Model.BusinessAuth;
import com.garvonix.zhuling.stubserver.Model.QuotaApplication;
import com.garvonix.zhuling.stubserver.Model.Transfer;
import com.garvonix.zhuling.stubserver.Model.User;
import com.garvonix.zhuling.stubserver.State;
import com.garvonix.zhuling.ui.activity.AccountIntoActivity;
import com.garvonix.zhuling.ui.activity.AccountRollOutActivity;
import com.garvonix.zhuling.ui.activity.AllocatedValueUsedActivity;
import com.garvonix.zhuling.ui.activity.AmountBillActivity;
import com.garvonix.zhuling.ui.activity.AmountCanActivity;
import com.garvonix.zhuling.ui.activity.CapitalSubsidiaryActivity;
import com.garvonix.zhuling.ui.activity.CargoMiningActivity;
import com.garvonix.zhuling.ui.activity.CargoMiningDetailsActivity;
import com.garvonix.zhuling.ui.activity.InterestAccountActivity;
import com.garvonix.zhuling.ui.activity.InterestPayableActivity;
import com.garvonix.zhuling.ui.activity.MainActivity;
import com.garvonix.zhuling.ui.activity.MarginAccountActivity;
import com.garvonix.zhuling.ui.activity.PandaIousActivity;
import com.garvonix.zhuling.ui.activity.QualificationAuthResultActivity;
import com.garvonix.zhuling.ui.activity.RollOutActivity;
import com.garvonix.zhuling.ui.activity.SupplierPaymentListActivity;
import com.garvonix.zhuling.ui.activity.TransferDetailsActivity;
import com.garvonix.zhuling.ui.activity.TransferSuccessActivity;
import com.garvonix.zhuling.widget.dialog.CommonDialog;
import com.garvonix.zhuling.widget.dialog.RealAuthDialog;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The buyer's cargo-pledge quota, the interest and margin accounts, credit, bill and a
 * supplier's payments from their messages and the information page; then their checks.
 */
@RunWith(RobolectricTestRunner.class)
public class FinanceJobsTest {
    /**
     * The stub server's data, shared by every test. Direct reads and writes are done inside
     * `synchronized (state)`; `applied` and `last` take no lock themselves and rely on their
     * callers holding it.
     */
    private static State state;

    @BeforeClass
    public static void server() {
        // Fetched once for the class, so records from earlier tests remain. Each test therefore
        // works only with ids it gets from `newUser`.
        state = TestServer.get().state();
    }

    /**
     * Also runs after each test, including a failed one, so no session or started screen carries
     * over to the next test.
     */
    @Before
    @After
    public void guest() {
        Start.reset();
    }

    // ---- the quota ----

    @Test
    public void applyingForTheQuotaFromTheHomeCard() {
        // Real-name state 1 and business auth state 1 pass both gates that
        // `theQuotaAsksForRealNameAndBusinessAuthAndANetwork` trips.
        int uid = newUser(1, 1);
        MainActivity main = main(uid, State.PURCHASER);
        // The card's checks read the business auth from `GenApp`, which is filled in after
        // sign-in, so the tap waits for the loaded value.
        TestServer.waitUntil(() -> GenApp.Companion.getBusinessAuth() == 1);

        // `tap` returns the Intent that the click started, and `Host.follow` launches it as the
        // next activity.
        Activity apply = Host.follow(tap(main.findViewById(R.id.card_3)));
        assertTrue(apply instanceof CargoMiningActivity);
        Intent result = tap(apply.findViewById(R.id.tv_confirm));

        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        // The confirm leads to the result screen with type 6, whose title is then checked.
        assertEquals(6, result.getIntExtra("type", -1));
        Activity page = Host.follow(result);
        assertEquals("提交成功", text(page, R.id.tv_title));
        assertTrue(apply.isFinishing());
        // On the server, the application is stored with state 0 and the user's `quotaState`
        // becomes 1.
        synchronized (state) {
            assertEquals(0, (int) state.quotaApplications.get(uid).state);
            assertEquals(1, (int) state.users.get(uid).quotaState);
        }
        // With `quotaState` 1, the same card now routes to the result screen in its pending form
        // instead of the application page.
        Intent pending = tap(main.findViewById(R.id.card_3));
        assertEquals(QualificationAuthResultActivity.class.getName(), pending.getComponent().getClassName());
        assertEquals("资料已提交，正在审核中", text(Host.follow(pending), R.id.tv_state_tip));
    }

    @Test
    public void theApprovedQuotaAndItsUseFromTheMessage() {
        int uid = newUser(1, 1);
        synchronized (state) {
            applied(uid);
            // Only three figures reach the screen: 50000 total, 1200 used, and 50000 − 1200 =
            // 48800 remaining. The 20000 argument shows up in none of the assertions.
            FinanceApi.approveQuota(state, uid, 50000, 20000);
            FinanceApi.useQuota(state, uid, 0, 7, "DD0007", "三明竹韵木业有限公司", "毛竹原竹", 1200);
        }
        MainActivity main = main(uid, State.PURCHASER);

        Activity details = Host.follow(openMessage(main, "货押采额度"));
        assertTrue(details instanceof CargoMiningDetailsActivity);
        // The details load asynchronously. Waiting for the derived remainder also guarantees that
        // the used and total fields read below are filled.
        TestServer.waitUntil(() -> "48800.00".equals(text(details, R.id.tv_core_num)));
        assertEquals("1200.00", text(details, R.id.tv_used_core_num));
        assertEquals("50000.00", text(details, R.id.tv_all_core_num));

        // The used-value row lists each use; the single seeded use becomes row 0.
        Activity used = Host.follow(tap(details.findViewById(R.id.rl_allocated_value_used)));
        assertTrue(used instanceof AllocatedValueUsedActivity);
        assertEquals("已用核心值", text(used, R.id.tv_career_title));
        View row = rows(used, R.id.recycler).get(0);
        assertEquals("DD0007", text(row, R.id.tv_number));
        assertEquals("毛竹原竹", text(row, R.id.tv_name));
        assertEquals("1200.00", text(row, R.id.tv_price));
    }

    // ---- the interest and margin accounts ----

    @Test
    public void transferringIntoTheInterestAccountWithAVoucher() throws IOException {
        int uid = newUser(1, 1);
        main(uid, State.PURCHASER);
        // Type 1 selects the interest account, which is checked at the end through `t.account`.
        Activity into = Host.launch(AccountIntoActivity.class, intent(AccountIntoActivity.class).putExtra("type", 1));
        // The form is filled only once the page's bank card has loaded, so the load cannot
        // overwrite what is typed.
        TestServer.waitUntil(() -> "6228480321234567890".equals(text(into, R.id.tv_bank_card)));
        ((EditText) into.findViewById(R.id.et_price)).setText("300");
        ((EditText) into.findViewById(R.id.et_remark)).setText("补足利息");

        // The attachment row opens a dialog. Its choose button starts a picker Intent, which is
        // answered below.
        into.findViewById(R.id.rl_attachment).performClick();
        Intent pick = tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose));
        File voucher = new File(into.getCacheDir(), "voucher.png");
        // Any few bytes serve here; this picked file is deleted before the form is submitted.
        try (FileOutputStream out = new FileOutputStream(voucher)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // Feeds the picker's answer back to the activity as its result, with the file Uri as data.
        shadowOf(into).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(voucher)));
        TestServer.waitUntil(() -> "附件1".equals(text(into, R.id.tv_attachment)));
        // The voucher is deleted and taken with the camera, which writes through the uri it is handed.
        into.findViewById(R.id.rl_attachment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        assertEquals("请选择", text(into, R.id.tv_attachment));
        // With the camera permission granted, the taking button starts the camera Intent directly
        // rather than asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        into.findViewById(R.id.rl_attachment).performClick();
        Intent camera = tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_taking));
        // The camera Intent carries a content Uri to write into. The test writes `shot` through it
        // as a camera would, and returns a null data Intent.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        byte[] shot = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 'J'};
        try (OutputStream out = into.getContentResolver().openOutputStream(output)) {
            out.write(shot);
        }
        shadowOf(into).receiveResult(camera, Activity.RESULT_OK, null);
        TestServer.waitUntil(() -> "附件1".equals(text(into, R.id.tv_attachment)));
        Activity done = Host.follow(tap(into.findViewById(R.id.tv_confirm)));

        assertTrue(done instanceof TransferSuccessActivity);
        assertEquals("300.00", text(done, R.id.finish_price));
        synchronized (state) {
            Transfer t = last(uid);
            assertEquals(FinanceApi.INTEREST, t.account);
            assertEquals(300.0, t.price, 0);
            assertEquals("补足利息", t.remark);
            assertEquals(1, t.status);
            // The annex is `baseUrl` followed by the file's key in `state.files`. Matching its
            // bytes to `shot` proves that the camera file was uploaded, not the deleted pick.
            assertArrayEquals(shot, state.files.get(t.annex.substring(state.baseUrl.length())).bytes);
        }
    }

    @Test
    public void theMarginAccountTransfersInAndOutAndListsThem() {
        int uid = newUser(1, 1);
        main(uid, State.PURCHASER);
        // The margin page takes its balance from the extra, 0 for a new user, hence "0.00".
        Activity margin = Host.launch(MarginAccountActivity.class,
                intent(MarginAccountActivity.class).putExtra("warrant", warrant(uid)));
        assertEquals("0.00", text(margin, R.id.interest_account_balance));

        Intent in = tap(margin.findViewById(R.id.tv_into));
        // Type 2 selects the margin account, where the interest page uses type 1.
        assertEquals(2, in.getIntExtra("type", 0));
        Activity into = Host.follow(in);
        ((EditText) into.findViewById(R.id.et_price)).setText("1000");
        ((EditText) into.findViewById(R.id.et_remark)).setText("保证金");
        assertTrue(Host.follow(tap(into.findViewById(R.id.tv_confirm))) instanceof TransferSuccessActivity);
        synchronized (state) {
            // Settling the transfer in makes the 1000 available, which the roll-out page then
            // shows as `tv_money`.
            FinanceApi.settle(state, last(uid).id);
        }

        Activity out = Host.follow(tap(margin.findViewById(R.id.tv_roll_out)));
        assertTrue(out instanceof AccountRollOutActivity);
        TestServer.waitUntil(() -> "1000.00".equals(text(out, R.id.tv_money)));
        ((EditText) out.findViewById(R.id.et_price)).setText("400");
        assertEquals("400.00", text(Host.follow(tap(out.findViewById(R.id.tv_confirm))), R.id.finish_price));

        Activity list = Host.follow(tap(margin.findViewById(R.id.tv_right)));
        assertTrue(list instanceof CapitalSubsidiaryActivity);
        // The list puts the later transfer first: the roll-out is row 0 and the transfer in is row
        // 1.
        List<View> rows = rows(list, R.id.recyclerview);
        assertEquals(2, rows.size());
        assertEquals("转出", text(rows.get(0), R.id.tv_type_interest));
        assertEquals("转入", text(rows.get(1), R.id.tv_type_interest));
        Activity rollOut = Host.follow(tap(rows.get(0)));
        assertTrue(rollOut instanceof RollOutActivity);
        assertEquals("转出申请中", text(rollOut, R.id.tv_transfer_status));
        assertEquals("400.00", text(rollOut, R.id.tv_price_sum));
        Activity details = Host.follow(tap(rows.get(1)));
        assertTrue(details instanceof TransferDetailsActivity);
        TestServer.waitUntil(() -> "已入账".equals(text(details, R.id.tv_transfer_status)));
        assertEquals("1000.00", text(details, R.id.tv_price_sum));
        assertEquals("保证金", text(details, R.id.tv_note));
        synchronized (state) {
            // The warrant is still 1000 after the 400 roll-out. The roll-out is still "转出申请中" and
            // is the latest transfer, with status 0.
            assertEquals(1000.0, state.role(uid, State.PURCHASER).warrant, 0);
            assertEquals(0, last(uid).status);
        }
    }

    @Test
    public void theInterestAccountListsInterestAndTransfers() {
        int uid = newUser(1, 1);
        main(uid, State.PURCHASER);
        // The purchaser id is known only after `main` has waited for it to load.
        int pid = GenApp.Companion.getPurchaserId();
        // Creates the transfer through the app's own HTTP client. `blockingFirst` waits for the
        // server, so `last` below finds the transfer.
        App.appComponent.httpApi().newTransfer(pid, System.currentTimeMillis(), 80.0, "利息", "", 1).blockingFirst();
        synchronized (state) {
            FinanceApi.settle(state, last(uid).id);
            // The charge is dated 1000 ms after the transfer so that it sorts first in the list.
            // Balance: 80 − 35.5 = 44.50.
            FinanceApi.chargeInterest(state, pid, "DD0101", 35.5, System.currentTimeMillis() + 1000);
        }
        Activity account = Host.launch(InterestAccountActivity.class,
                intent(InterestAccountActivity.class).putExtra("interest", interest(uid)));
        assertEquals("44.50", text(account, R.id.interest_account_balance));
        // An extra of 2.675 displays as "2.68", which pins down how the raw extra is rounded to
        // two decimals.
        assertEquals("2.68", text(Host.launch(InterestAccountActivity.class,
                intent(InterestAccountActivity.class).putExtra("interest", 2.675)), R.id.interest_account_balance));

        Activity list = Host.follow(tap(account.findViewById(R.id.tv_right)));
        List<View> rows = rows(list, R.id.recyclerview);
        assertEquals("应付利息", text(rows.get(0), R.id.tv_type_interest));
        assertEquals("入账", text(rows.get(1), R.id.tv_type_interest));
        // An interest row opens `InterestPayableActivity` with its order number and amount, where
        // a transfer row opens the transfer details.
        Activity payable = Host.follow(tap(rows.get(0)));
        assertTrue(payable instanceof InterestPayableActivity);
        assertEquals("DD0101", text(payable, R.id.tv_serial_number));
        assertEquals("35.50", text(payable, R.id.tv_price_sum));
        Activity details = Host.follow(tap(rows.get(1)));
        TestServer.waitUntil(() -> "已入账".equals(text(details, R.id.tv_transfer_status)));
        assertEquals("80.00", text(details, R.id.tv_price_sum));
    }

    @Test
    public void theAccountDetailsSayWhenTheyFailToLoad() {
        main(newUser(1, 1), State.PURCHASER);
        // Points the session at purchaser id 999999 after sign-in, so the list requests that id's
        // details. The test expects the retry text that a failed load shows.
        GenApp.Companion.setPurchaserId(999999);
        Activity list = Host.launch(CapitalSubsidiaryActivity.class,
                intent(CapitalSubsidiaryActivity.class).putExtra("type", 1));
        TestServer.waitUntil(() -> shows(list, "加载失败，点击重试"));
    }

    // ---- from their messages ----

    @Test
    public void theCreditFromItsMessage() {
        int uid = newUser(1, 1);
        Calendar end = Calendar.getInstance();
        // Only the date fields are set; the page prints just the date, as "2030-06-30".
        end.set(2030, Calendar.JUNE, 30);
        synchronized (state) {
            FinanceApi.grantCredit(state, state.role(uid, State.PURCHASER).id, 200000, 0L, end.getTimeInMillis());
        }
        MainActivity main = main(uid, State.PURCHASER);

        Activity credit = Host.follow(openMessage(main, "额度提醒"));
        assertTrue(credit instanceof AmountCanActivity);
        // Nothing has been used, so the balance equals the 200000 line and the used amount is
        // "0.00".
        TestServer.waitUntil(() -> "200000.00".equals(text(credit, R.id.line_credit)));
        assertEquals("200000.00", text(credit, R.id.tv_balance));
        assertEquals("0.00", text(credit, R.id.have_used_limit));
        assertEquals("2030-06-30", text(credit, R.id.effective_date));
    }

    @Test
    public void theMonthlyBillFromItsMessage() {
        int uid = newUser(1, 1);
        Calendar now = Calendar.getInstance();
        synchronized (state) {
            int pid = state.role(uid, State.PURCHASER).id;
            FinanceApi.chargeInterest(state, pid, "DD0201", 12.5, now.getTimeInMillis());
            FinanceApi.chargeInterest(state, pid, "DD0202", 7.25, now.getTimeInMillis());
            // `Calendar.MONTH` counts from zero, hence the +1. Both charges fall in this month:
            // 12.5 + 7.25 = 19.75.
            FinanceApi.issueBill(state, pid, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        }
        MainActivity main = main(uid, State.PURCHASER);

        Activity bill = Host.follow(openMessage(main, "账单提醒"));
        assertTrue(bill instanceof AmountBillActivity);
        TestServer.waitUntil(() -> "19.75".equals(text(bill, R.id.tv_balance)));
        List<View> rows = rows(bill, R.id.rv_bill_list);
        assertEquals(2, rows.size());
        // Row amounts show the raw value with a "¥" prefix ("¥12.5"), while the total is given two
        // decimals.
        assertEquals("¥12.5", text(rows.get(0), R.id.item_price));
    }

    @Test
    public void aSuppliersPaymentsToCollectFromTheirMessage() {
        // A supplier with real-name state 2. Only the supplier role's id is used.
        int uid = newUser(2, 1);
        synchronized (state) {
            int sid = state.role(uid, State.SUPPLIER).id;
            FinanceApi.income(state, sid, 21, "DD0021", 5600);
            // Two incomes are seeded: 5600 left pending, and 400 marked received through the `id`
            // that `income` returns. Each list's total counts only its own kind.
            FinanceApi.receive(state, FinanceApi.income(state, sid, 22, "DD0022", 400).id);
        }
        MainActivity main = main(uid, State.SUPPLIER);

        Activity payments = Host.follow(openMessage(main, "回款提醒"));
        assertTrue(payments instanceof SupplierPaymentListActivity);
        assertEquals("我的待收", text(payments, R.id.tv_title));
        TestServer.waitUntil(() -> "5600.00".equals(text(payments, R.id.tv_balance)));
        View row = rows(payments, R.id.recyclerview).get(0);
        assertEquals("DD0021", text(row, R.id.tv_order_num));
        assertEquals("待收金额", text(row, R.id.tv_wait_money));
        // An unpaid row with no expected time shows "暂无".
        assertEquals("暂无", text(row, R.id.tv_my_wait_time));

        Activity received = Host.launch(SupplierPaymentListActivity.class,
                intent(SupplierPaymentListActivity.class).putExtra("type", 2));
        assertEquals("我的已收", text(received, R.id.tv_title));
        assertEquals("DD0022", text(rows(received, R.id.recyclerview).get(0), R.id.tv_order_num));
        assertEquals("400.00", text(received, R.id.tv_balance));
    }

    // ---- the information page ----

    @Test
    public void theInformationPageCallsTheHotline() {
        // Needs no sign-in; the page and its dialog are static.
        Activity page = Host.launch(PandaIousActivity.class);
        assertEquals("熊猫白条", text(page, R.id.tv_title));
        page.findViewById(R.id.tv_phone).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog);
        assertEquals("000-00000000", text(dialog, R.id.tv_content));
        // Confirming builds an `ACTION_DIAL` Intent whose data is "tel:" followed by the dialog's
        // number.
        Intent dial = tap(dialog.findViewById(R.id.tv_confirm));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:000-00000000", dial.getDataString());
    }

    // ---- the checks and branches ----

    @Test
    public void theQuotaAsksForRealNameAndBusinessAuthAndANetwork() {
        // Real-name state 0 with no business auth: the real-name gate is checked first.
        MainActivity main = main(newUser(0, null), State.PURCHASER);
        Activity apply = Host.follow(tap(main.findViewById(R.id.card_3)));
        apply.findViewById(R.id.tv_confirm).performClick();
        RealAuthDialog gate = Start.showing(RealAuthDialog.class);
        assertEquals("您还没有实名认证哦", text(gate, R.id.tv_title));
        gate.dismiss();

        // A second user signs in, so the session is reset before it.
        Start.reset();
        main = main(newUser(1, null), State.PURCHASER);
        // A user without a business auth record loads as −1 in `GenApp`.
        TestServer.waitUntil(() -> GenApp.Companion.getBusinessAuth() == -1);
        apply = Host.launch(CargoMiningActivity.class);
        apply.findViewById(R.id.tv_confirm).performClick();
        assertEquals("您还没有企业认证哦", text(Start.showing(RealAuthDialog.class), R.id.tv_title));

        // With no active network the card shows a toast. Draining first means `nextStarted`
        // returning null proves the tap started nothing.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Start.drainStarted();
        main.findViewById(R.id.card_3).performClick();
        assertEquals("暂无网络", ShadowToast.getTextOfLatestToast());
        assertNull(Host.nextStarted());
    }

    @Test
    public void aRejectedApplicationShowsItsReasonAndIsMadeAgain() {
        int uid = newUser(1, 1);
        synchronized (state) {
            applied(uid);
            FinanceApi.rejectQuota(state, uid, "资料不全");
        }
        MainActivity main = main(uid, State.PURCHASER);
        // A rejected application routes the card with type 5, and the page prefixes the rejection
        // reason with "原因：".
        Intent rejected = tap(main.findViewById(R.id.card_3));
        assertEquals(5, rejected.getIntExtra("type", 0));
        Activity page = Host.follow(rejected);
        assertEquals("原因：资料不全", text(page, R.id.tv_state_reason));

        Activity apply = Host.follow(tap(page.findViewById(R.id.tv_return_home_page_1)));
        // Applying again from the rejected page uses the same confirm path (type 6) and resets the
        // application's state to 0.
        assertEquals(6, tap(apply.findViewById(R.id.tv_confirm)).getIntExtra("type", 0));
        synchronized (state) {
            assertEquals(0, (int) state.quotaApplications.get(uid).state);
        }
    }

    @Test
    public void theUsedDistributionAndTheOtherMonthsBill() {
        int uid = newUser(1, 1);
        Calendar before = Calendar.getInstance();
        before.add(Calendar.MONTH, -2);
        synchronized (state) {
            // A distributed quota routes the card with type 1, to details with a single tab and
            // the bottom bar shown.
            FinanceApi.distributeQuota(state, uid, 5000);
            // The charge is dated two months back, so the bill for the current month is empty
            // until that month is picked.
            FinanceApi.chargeInterest(state, state.role(uid, State.PURCHASER).id, "DD0301", 9.0, before.getTimeInMillis());
        }
        MainActivity main = main(uid, State.PURCHASER);
        Intent distributed = tap(main.findViewById(R.id.card_3));
        assertEquals(1, distributed.getIntExtra("type", 0));
        Activity details = Host.follow(distributed);
        assertEquals(1, ((TabLayout) details.findViewById(R.id.tabLayout)).getTabCount());
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_bottom).getVisibility());
        Activity used = Host.follow(tap(details.findViewById(R.id.tv_tip_2)));
        assertEquals("已用分配值", text(used, R.id.tv_career_title));
        // The used-distribution list is empty and shows its empty text instead of rows.
        TestServer.waitUntil(() -> shows(used, "暂无额度记录"));

        Activity bill = Host.launch(AmountBillActivity.class);
        TestServer.waitUntil(() -> shows(bill, "暂无数据"));
        bill.findViewById(R.id.ll_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // The date dialog's wheels are gathered in view-tree order; the test takes the first as
        // the year and the second as the 1-based month.
        collect(picker.getWindow().getDecorView(), wheels);
        pick(wheels.get(0), before.get(Calendar.YEAR));
        pick(wheels.get(1), before.get(Calendar.MONTH) + 1);
        ((AlertDialog) picker).getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestServer.waitUntil(() -> "9.00".equals(text(bill, R.id.tv_balance)));
        // The month label is year + "年" + month + "月", with no zero padding.
        assertEquals(before.get(Calendar.YEAR) + "年" + (before.get(Calendar.MONTH) + 1) + "月", text(bill, R.id.tv_month));
        assertEquals("DD0301", text(rows(bill, R.id.rv_bill_list).get(0), R.id.order_num));
    }

    @Test
    public void transfersCheckTheirAmountsAndRemark() {
        int uid = newUser(1, 1);
        main(uid, State.PURCHASER);
        Activity into = Host.launch(AccountIntoActivity.class, intent(AccountIntoActivity.class).putExtra("type", 1));
        // Validation order: an empty amount is reported before the remark.
        into.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入转入金额", ShadowToast.getTextOfLatestToast());
        ((EditText) into.findViewById(R.id.et_price)).setText("50");
        into.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入备注", ShadowToast.getTextOfLatestToast());

        synchronized (state) {
            // Sets the amount available to roll out directly, shown as "100.00".
            state.role(uid, State.PURCHASER).warrant = 100.0;
        }
        Activity out = Host.launch(AccountRollOutActivity.class);
        TestServer.waitUntil(() -> "100.00".equals(text(out, R.id.tv_money)));
        EditText price = out.findViewById(R.id.et_price);
        // Three cases: an empty amount reuses the transfer-in prompt, 100.5 is over the 100
        // available, and 0 fails the above-zero check.
        String[][] cases = {{"", "请输入转入金额"}, {"100.5", "输入金额不得大于可转出金额"}, {"0", "输入金额大于0"}};
        for (String[] c : cases) {
            price.setText(c[0]);
            out.findViewById(R.id.tv_confirm).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        out.findViewById(R.id.tv_all).performClick();
        // "All" fills in the warrant as Java prints the double, giving "100.0".
        assertEquals("100.0", price.getText().toString());
        synchronized (state) {
            // None of the rejected confirms created a transfer.
            assertNull(last(uid));
        }
    }

    // ---- helpers ----

    /** A new user with this personal real-name state and business auth state (null: none). */
    private static int newUser(int identi, Integer businessAuth) {
        // Held as one locked step, so the new id and the stored records are in place together.
        synchronized (state) {
            User u = new User();
            u.id = state.nextId("user");
            // The phone is "137" plus the id padded to eight digits; for example, id 42 gives
            // "13700000042".
            u.phone = String.format("137%08d", u.id);
            u.nickname = "财务" + u.id;
            u.agree = 1;
            u.agreeUpdate = 1;
            u.identi.isIdenti = identi;
            state.users.put(u.id, u);
            // A null argument stores no `BusinessAuth` at all, which the app then loads as −1.
            if (businessAuth != null) {
                BusinessAuth auth = new BusinessAuth();
                auth.userId = u.id;
                auth.state = businessAuth;
                auth.businessName = "湖州竹业" + u.id;
                state.businessAuths.put(u.id, auth);
            }
            return u.id;
        }
    }

    /** What applying for the quota leaves: an application waiting for the platform. */
    private static void applied(int uid) {
        // The map is keyed by user id, so a second call replaces the first application.
        QuotaApplication a = new QuotaApplication();
        a.id = state.nextId("quotaApplication");
        a.userId = uid;
        a.state = 0;
        state.quotaApplications.put(uid, a);
        state.users.get(uid).quotaState = 1;
    }

    /** The main screen of the user in a role, once its account is in. */
    private static MainActivity main(int uid, int type) {
        // The role has to be set before signing in so that the main screen opens for it.
        GenApp.Companion.setType(type);
        Start.signIn(uid);
        MainActivity main = Start.main();
        // The wait is on the purchaser id even for the supplier role;
        // `aSuppliersPaymentsToCollectFromTheirMessage` relies on it turning non-zero as well.
        TestServer.waitUntil(() -> GenApp.Companion.getPurchaserId() != 0);
        return main;
    }

    /** The message centre's row with this title, tapped, and its details' content tapped: what that opens. */
    private static Intent openMessage(MainActivity main, String title) {
        // Opens the message tab, whose fragment has the tag "2".
        main.findViewById(R.id.ll_order).performClick();
        // A one-slot array, because the lambda cannot assign a local variable. When several rows
        // match, the last one wins.
        View[] row = new View[1];
        TestServer.waitUntil(() -> {
            for (View r : rows(main.getSupportFragmentManager().findFragmentByTag("2").requireView(), R.id.recyclerview)) {
                if (title.equals(text(r, R.id.tv_message_title))) row[0] = r;
            }
            return row[0] != null;
        });
        Activity details = Host.follow(tap(row[0]));
        // Returns the Intent started by tapping the details' content, without launching it.
        return tap(details.findViewById(R.id.ll_content));
    }

    private static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    private static double warrant(int uid) {
        synchronized (state) {
            return state.role(uid, State.PURCHASER).warrant;
        }
    }

    private static double interest(int uid) {
        synchronized (state) {
            return state.role(uid, State.PURCHASER).interest;
        }
    }

    /** The user's latest transfer, or null. */
    private static Transfer last(int uid) {
        // Returns the last match in the map's iteration order, or null when the purchaser has no
        // transfers.
        int pid = state.role(uid, State.PURCHASER).id;
        Transfer last = null;
        for (Transfer t : state.transfers.values()) {
            if (t.purchaserId == pid) last = t;
        }
        return last;
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        // A missing view reads as "", so the polling waits simply retry instead of throwing.
        return view == null ? "" : view.getText().toString();
    }

    /** The rows of the screen's list, once it shows some. */
    @SuppressWarnings("unchecked")
    private static List<View> rows(Activity activity, int id) {
        List<View>[] rows = new List[1];
        // Polls until the list has children; a list that stays empty keeps the wait running.
        TestServer.waitUntil(() -> !(rows[0] = rows(activity.getWindow().getDecorView(), id)).isEmpty());
        return rows[0];
    }

    /** Whether the screen shows these words (e.g. a load state's). */
    private static boolean shows(Activity activity, String words) {
        ArrayList<View> found = new ArrayList<>();
        // `FIND_VIEWS_WITH_TEXT` matches views whose text contains the words, ignoring case.
        activity.getWindow().getDecorView().findViewsWithText(found, words, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private static List<View> rows(View screen, int id) {
        View root = screen.getRootView();
        // Forces a 1080×1920 measure and layout, so the `RecyclerView` attaches its rows as
        // children. Only rows that fit in that area are returned.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        RecyclerView list = screen.findViewById(id);
        List<View> rows = new ArrayList<>();
        // A missing list gives an empty result rather than an error.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static void collect(View view, List<NumberPicker> into) {
        // Depth first; a `NumberPicker` is not searched further.
        if (view instanceof NumberPicker) {
            into.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), into);
            }
        }
    }

    /** Turns the wheel to the value, as a user's swipe does. */
    private static void pick(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        // `setValue` does not notify the listener, so the dialog's listener is called here with
        // the old and new values, as a swipe would.
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }
}
