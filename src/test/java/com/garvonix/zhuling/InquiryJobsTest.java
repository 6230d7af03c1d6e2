/*
 * Robolectric tests that drive the buyer and supplier inquiry screens against an in-process stub
 * server, whose live `State` the tests read and change directly. Each test makes a fresh buyer
 * with `newBuyer`, signs in through `session`, launches or follows activities with `Host`, taps
 * views and picks from dialogs, and polls with `TestServer.waitUntil` until the asynchronous
 * screens show the server's answers. It then checks the stub records under the state's lock.
 * Helpers send inquiries and quotes straight through `HttpApi`, build the intents that upstream
 * screens would send, and find list rows by forcing a layout pass. `State` is static and shared by
 * all tests, so each test finds its records by the ids it created, and `Start.reset` puts the app
 * back to a guest before and after each test.
 */
package com.garvonix.zhuling;

import static com.garvonix.zhuling.Start.started;
import static com.garvonix.zhuling.Start.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.garberio.appcore.core.GenApp;
import cn.garberio.appcore.network.RetrofitInterceptor;

import com.alibaba.fastjson.JSON;
import com.garvonix.zhuling.core.App;
import com.garvonix.zhuling.model.api.HttpApi;
import com.garvonix.zhuling.pojo.CartList;
import com.garvonix.zhuling.pojo.CartSpecVos;
import com.garvonix.zhuling.pojo.CommodityDetail;
import com.garvonix.zhuling.pojo.GetRole;
import com.garvonix.zhuling.pojo.InquiryDetails;
import com.garvonix.zhuling.pojo.SpecsList;
import com.garvonix.zhuling.stubserver.FinanceApi;
import com.garvonix.zhuling.stubserver.Model.Cart;
import com.garvonix.zhuling.stubserver.Model.CartSpec;
import com.garvonix.zhuling.stubserver.Model.Goods;
import com.garvonix.zhuling.stubserver.Model.Inquiry;
import com.garvonix.zhuling.stubserver.Model.InquirySpec;
import com.garvonix.zhuling.stubserver.Model.Message;
import com.garvonix.zhuling.stubserver.Model.Offer;
import com.garvonix.zhuling.stubserver.Model.Order;
import com.garvonix.zhuling.stubserver.Model.Receiver;
import com.garvonix.zhuling.stubserver.Model.Role;
import com.garvonix.zhuling.stubserver.Model.Spec;
import com.garvonix.zhuling.stubserver.Model.Transfer;
import com.garvonix.zhuling.stubserver.Model.User;
import com.garvonix.zhuling.stubserver.Seed;
import com.garvonix.zhuling.stubserver.State;
import com.garvonix.zhuling.ui.activity.AccountIntoActivity;
import com.garvonix.zhuling.ui.activity.AddAddressActivity;
import com.garvonix.zhuling.ui.activity.CartConfirmInquiryActivity;
import com.garvonix.zhuling.ui.activity.ConfirmAgainInquiryActivity;
import com.garvonix.zhuling.ui.activity.ConfirmInquiryActivity;
import com.garvonix.zhuling.ui.activity.InquiryQuoteDetailsActivity;
import com.garvonix.zhuling.ui.activity.InquirySuccessActivity;
import com.garvonix.zhuling.ui.activity.MainActivity;
import com.garvonix.zhuling.ui.activity.MessageDetailsActivity;
import com.garvonix.zhuling.ui.activity.MyDickerActivity;
import com.garvonix.zhuling.ui.activity.MyInquiryActivity;
import com.garvonix.zhuling.ui.activity.QuoteDetailsActivity;
import com.garvonix.zhuling.ui.activity.RealNameAuthActivity;
import com.garvonix.zhuling.ui.activity.SeeQuotationActivity;
import com.garvonix.zhuling.ui.activity.ShowPdfActivity;
import com.garvonix.zhuling.ui.activity.TransferSuccessActivity;
import com.garvonix.zhuling.ui.fragment.InquiryAllFragment;
import com.garvonix.zhuling.ui.fragment.SeeQuotationCompleteFragment;
import com.garvonix.zhuling.ui.fragment.SeeQuotationIgnoreFragment;
import com.garvonix.zhuling.ui.fragment.SeeQuotationWaitFragment;
import com.garvonix.zhuling.widget.dialog.ChooseListDialog;
import com.garvonix.zhuling.widget.dialog.CommonDialog;
import com.garvonix.zhuling.widget.dialog.CommonPromptDialog;
import com.garvonix.zhuling.widget.dialog.ConfirmOrderDialog;
import com.garvonix.zhuling.widget.dialog.LackBalanceDialog;
import com.garvonix.zhuling.widget.dialog.Prompt2Dialog;
import com.garvonix.zhuling.widget.dialog.SelectPurchaseWayDialog;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Inquiries and quotations: a buyer asks a supplier for a quotation from a product or the cart, follows
 * it in its list and its details, compares the quotations and orders; the supplier quotes, accepts or ignores.
 * Each buyer is new; the supplier is the seeded one, whose goods are asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class InquiryJobsTest {
    /**
     * The stub server's live records, shared by every test. Reads and writes of its maps and
     * records here are mostly done under `synchronized (state)`, the same lock the helpers take.
     */
    private static final State state = TestServer.get().state();

    /**
     * Runs both before and after each test, so a test starts signed out and leaves no session for
     * the next one.
     */
    @Before
    @After
    public void guest() {
        Start.reset();
    }

    // ---- an inquiry from a product ----

    @Test
    public void anInquiryFromAProductGoesToItsSupplierWhoIsTold() {
        // With one address the buyer has a default receiver, which the form shows as the receiver
        // name. `buyer[0]` is the user id and `buyer[1]` the purchaser role id.
        int[] buyer = newBuyer(1);
        session(buyer[0], State.PURCHASER);
        // The counts 10 and 5 go to the goods' first and second specs in order.
        ConfirmInquiryActivity form = Host.launch(ConfirmInquiryActivity.class, fromProduct("毛竹原竹", 10, 5));
        // Both the default address and the contract annex arrive asynchronously, so the test waits
        // for both before tapping anything.
        TestServer.waitUntil(() -> "收货人".equals(text(form, R.id.tv_confinquiry_name)) && form.getAnnex().endsWith(".pdf"));
        assertEquals("三明竹韵木业有限公司", text(form, R.id.tv_shop_name));
        // The supplier comes from the product, so the form hides its supplier chooser.
        assertEquals(View.GONE, form.findViewById(R.id.rl_choose_supplier).getVisibility());

        // Submitting with no expected price must stop at the first validation toast.
        tap(form, R.id.tv_confinquiry_button);
        assertEquals("请输入期望的总价", ShadowToast.getTextOfLatestToast());
        // A lone "." is typed before the real value to exercise the field on a partial number. The
        // next `setText` replaces it.
        type(form, R.id.et_expected_price, ".");
        type(form, R.id.et_expected_price, "300");
        tap(form, R.id.rl_transaction_mode);
        pick(Start.showing(ChooseListDialog.class), "现金交易");
        tap(form, R.id.rl_purchase_way);
        Dialog way = Start.showing(SelectPurchaseWayDialog.class);
        way.findViewById(R.id.ll_indep).performClick();
        way.findViewById(R.id.tv_confirm).performClick();
        assertEquals("自主采购", text(form, R.id.tv_purchase_way));
        tap(form, R.id.rl_leave_message);
        // The leave-message screen is started for a result. Its intent is kept so `answer` can
        // deliver the result back against that request.
        Intent ask = Host.nextStarted();
        Activity leave = Host.follow(ask);
        type(leave, R.id.et_leave_message, "请尽快报价");
        tap(leave, R.id.bt_save);
        // Robolectric does not deliver activity results by itself, so the saved text reaches the
        // form only through this hand-off.
        answer(form, ask, leave);
        assertEquals("请尽快报价", text(form, R.id.tv_leave_message));

        tap(form, R.id.tv_confinquiry_button);
        // `started` looks up the success screen's intent among those the form started, and
        // `Host.follow` launches it.
        Activity done = Host.follow(started(InquirySuccessActivity.class));
        // The buyer is new, so the only inquiries for this purchaser are the ones this test sent.
        Inquiry inquiry = lastInquiry(buyer[1]);
        assertEquals("询价单号： " + inquiry.inquiryNum, text(done, R.id.tv_inquiryNum));
        synchronized (state) {
            assertEquals(2, inquiry.status);
            assertEquals(300.0, inquiry.hopeTotal, 0.001);
            // The test expects the two seeded specs to cost 18 and 26, giving 18 × 10 + 26 × 5 =
            // 180 + 130 = 310.
            assertEquals(18.0 * 10 + 26.0 * 5, inquiry.referenceTotal, 0.001);
            assertEquals("请尽快报价", inquiry.remark);
            // `num` is 2 here, the same as the number of specs chosen on the product.
            assertEquals(Arrays.asList(2, 1, 2), Arrays.asList(inquiry.dealType, inquiry.purchaserType, inquiry.num));
            assertEquals("收货人", inquiry.receiver.recevier);
            Offer offer = offerOf(inquiry);
            assertEquals("三明竹韵木业有限公司", offer.name);
            // Sending the inquiry also gives the seeded supplier a message with target type 3,
            // pointing at the new offer.
            assertNotNull(messageAbout(sellerUser(), 3, offer.id));
        }

        // The success screen's check button opens the inquiry's details, which load their status
        // from the server.
        tap(done, R.id.tv_check_order);
        Activity details = Host.follow(Host.nextStarted());
        TestServer.waitUntil(() -> "报价中".equals(text(details, R.id.tv_inquiry_status)));
        assertEquals(inquiry.inquiryNum, text(details, R.id.tv_inquiry_num));
        assertEquals("现金交易", text(details, R.id.tv_transaction_mode1));
    }

    @Test
    public void theInquiryFormSaysWhatIsMissingAndOffersTheContract() {
        // With no address the form must show its `no_address` view instead of a receiver.
        int[] buyer = newBuyer(0);
        session(buyer[0], State.PURCHASER);
        // The zero count leaves the second spec out, because `fromProduct` skips specs whose count
        // is not positive.
        ConfirmInquiryActivity form = Host.launch(ConfirmInquiryActivity.class, fromProduct("毛竹原竹", 2, 0));
        TestServer.waitUntil(() -> form.findViewById(R.id.no_address).getVisibility() == View.VISIBLE);

        // Switching to unit-price mode changes the validation toast. Switching back to total-price
        // mode lets the address check be reached.
        tap(form, R.id.rl_choose_inquiry);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_unit_price).performClick();
        tap(form, R.id.tv_confinquiry_button);
        assertEquals("请输入期望的单价", ShadowToast.getTextOfLatestToast());
        tap(form, R.id.rl_choose_inquiry);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_total_price).performClick();
        type(form, R.id.et_expected_price, "30");
        tap(form, R.id.tv_confinquiry_button);
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        // Clears the intents already started, so `nextStarted` returns the one opened by the
        // address row.
        Start.drainStarted();
        tap(form, R.id.rl_edit_address);
        Intent addresses = Host.nextStarted();
        assertEquals(1, addresses.getIntExtra("type", 0));
        // For a buyer with no addresses, following the address list goes straight on to
        // `AddAddressActivity`.
        Host.follow(addresses);
        assertEquals(AddAddressActivity.class.getName(), Host.nextStarted().getComponent().getClassName());

        // A second buyer with an address is needed to get past the address check and reach the
        // later checks.
        int[] other = newBuyer(1);
        session(other[0], State.PURCHASER);
        ConfirmInquiryActivity second = Host.launch(ConfirmInquiryActivity.class, fromProduct("毛竹原竹", 2, 0));
        TestServer.waitUntil(() -> "收货人".equals(text(second, R.id.tv_confinquiry_name)) && !second.getAnnex().isEmpty());
        type(second, R.id.et_expected_price, "30");
        tap(second, R.id.tv_confinquiry_button);
        assertEquals("请选择交易方式", ShadowToast.getTextOfLatestToast());
        // The date dialog is confirmed on its default date, which the form rejects with the toast
        // checked below.
        tap(second, R.id.rl_completion_date);
        android.app.AlertDialog date = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitUntil(() -> !date.isShowing());
        assertEquals("请选择当前之后的日期", ShadowToast.getTextOfLatestToast());

        tap(second, R.id.rl_purchase_way);
        // The contract wording in the purchase-way dialog holds a `ClickableSpan`. Clicking its
        // first span must open the PDF viewer on the form's annex path.
        TextView contract = Start.showing(SelectPurchaseWayDialog.class).findViewById(R.id.tv_entrust_content);
        ((Spanned) contract.getText()).getSpans(0, contract.length(), ClickableSpan.class)[0].onClick(contract);
        Intent pdf = Host.nextStarted();
        assertEquals(ShowPdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(second.getAnnex(), pdf.getStringExtra("path"));
    }

    // ---- an inquiry from the cart ----

    @Test
    public void anInquiryFromTheCartAsksForTheChosenSpecsAndClearsThemFromTheCart() {
        // Builds the extras the cart screen would send. The first cart is chosen whole, and of the
        // second cart only its first spec is chosen.
        int[] buyer = newBuyer(1);
        session(buyer[0], State.PURCHASER);
        // The cart rows are stored in state, so the server sees them and the test later sees the
        // server's changes to them.
        Cart whole = cart(buyer[1], "毛竹原竹", 4, 2);
        Cart part = cart(buyer[1], "建筑竹胶板", 3, 6);
        List<CartSpecVos> chosen = new ArrayList<>();
        List<CartList> carts = new ArrayList<>();
        Map<Integer, String> kept = new HashMap<>();
        // The sum of price × count over the chosen specs. It is passed as the displayed sum and
        // checked against the inquiry's reference total.
        double sum = 0;
        for (Cart c : new Cart[]{whole, part}) {
            List<CartSpecVos> specs = new ArrayList<>();
            String unchosen = "";
            for (CartSpec s : c.cartSpecVos) {
                // Every spec of `whole` is picked, and only the first spec of `part`.
                boolean pick = c == whole || s == c.cartSpecVos.get(0);
                CartSpecVos vo = new CartSpecVos(s.id, s.name, s.price, s.num, pick, 2, false, true, c.img, c.unit,
                        c.shopName, c.shopId, c.goodsName, 0.0);
                specs.add(vo);
                if (pick) {
                    chosen.add(vo);
                    sum += s.num * s.price;
                } else {
                    // An unchosen spec is written as "specId,num;". For `part` this becomes its
                    // second spec's id followed by ",6;".
                    unchosen += s.id + "," + s.num + ";";
                }
            }
            carts.add(new CartList(c.id, c.shopName, c.shopId, c.goodsName, c.imgs, c.img, c.goodsId, c.unit, null,
                    c == whole, specs, 0));
            // Maps each cart id to the specs it should keep after the inquiry. For `whole` this is
            // an empty string, since nothing is kept.
            kept.put(c.id, unchosen);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartConfirmInquiryActivity.class);
        intent.putExtra("cartList", JSON.toJSONString(chosen));
        intent.putExtra("cart", JSON.toJSONString(carts));
        intent.putExtra("idList", JSON.toJSONString(Arrays.asList(whole.id, part.id)));
        intent.putExtra("updateMap", JSON.toJSONString(kept));
        intent.putExtra("sum", "¥" + sum);
        // The form reads everything it needs from these extras, so the server is asked only for
        // the address and similar data.
        CartConfirmInquiryActivity form = Host.launch(CartConfirmInquiryActivity.class, intent);
        TestServer.waitUntil(() -> "收货人".equals(text(form, R.id.tv_confinquiry_name)));
        assertEquals("三明竹韵木业有限公司", text(form, R.id.tv_shop_name));

        tap(form, R.id.tv_confinquiry_button);
        assertEquals("请输入期望的总价", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_expected_price, ".");
        type(form, R.id.et_expected_price, "400");
        tap(form, R.id.rl_transaction_mode);
        pick(Start.showing(ChooseListDialog.class), "线下交易");
        tap(form, R.id.tv_confinquiry_button);
        Activity done = Host.follow(started(InquirySuccessActivity.class));
        Inquiry inquiry = lastInquiry(buyer[1]);
        // The server empties the chosen cart and trims the other one after sending, possibly after
        // the success screen opens, so the test polls for both changes.
        TestServer.waitUntil(() -> {
            synchronized (state) {
                return !state.carts.containsKey(whole.id) && part.cartSpecVos.size() == 1;
            }
        });
        assertEquals("询价单号： " + inquiry.inquiryNum, text(done, R.id.tv_inquiryNum));
        synchronized (state) {
            // Three specs in all: two from `whole` and one from `part`.
            assertEquals(3, inquiry.inquirySpecsList.size());
            assertEquals(sum, inquiry.referenceTotal, 0.001);
            assertEquals(1, (int) inquiry.dealType);
            // The spec left in `part` is the unchosen one, with its count of 6 unchanged.
            assertEquals(6, part.cartSpecVos.get(0).num);
            assertEquals(2, inquiry.status);
        }
    }

    // ---- my inquiries, my quotations ----

    @Test
    public void myInquiriesVoidOneAndAskAgainOnAnotherAndTheSupplierListsItsQuotations() {
        int[] buyer = newBuyer(1);
        session(buyer[0], State.PURCHASER);
        // Both inquiries go straight through the API. `ask` signs in as the buyer itself.
        Inquiry quoting = ask(buyer, 2);
        Inquiry finished = ask(buyer, 2);
        // Setting status 4 directly on the inquiry and its offer puts the second inquiry in the
        // finished state without driving the supplier.
        synchronized (state) {
            finished.status = 4;
            offerOf(finished).status = 4;
        }
        MyInquiryActivity mine = Host.launch(MyInquiryActivity.class);
        // Tab 0 lists all inquiries. The first row with this status text is the still-quoting
        // inquiry, listed with its two specs.
        View row = inquiryRow(mine, 0, "报价中");
        assertEquals("2种货品", text(row, R.id.tv_goods_num));
        // On a quoting row this button voids the inquiry once its dialog is confirmed, as the
        // asserted status and reason show.
        row.findViewById(R.id.tv_when_i_sign).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        inquiryRow(mine, 0, "已作废");
        synchronized (state) {
            assertEquals(-99, quoting.status);
            assertEquals("取消询价", quoting.failReason);
        }

        Start.drainStarted();
        // On the finished row, `tv_invalid` with confirmation starts the ask-again form carrying
        // the old inquiry as a parcel.
        inquiryRow(mine, 0, "已完成").findViewById(R.id.tv_invalid).performClick();
        Start.showing(CommonDialog.class).findViewById(R.id.tv_confirm).performClick();
        Intent again = started(ConfirmAgainInquiryActivity.class);
        assertEquals(finished.id, ((InquiryDetails) again.getParcelableExtra("inquiry")).getId());

        // Clears the buyer's session before the supplier part. `ask` on the next line signs the
        // buyer back in.
        Start.reset();
        session(sellerUser(), State.SUPPLIER);
        Inquiry waiting = ask(buyer, 2);
        // `ask` left the buyer signed in, so the supplier must sign in again before opening its
        // own list.
        session(sellerUser(), State.SUPPLIER);
        MyDickerActivity quotes = Host.launch(MyDickerActivity.class);
        View first = inquiryRow(quotes, 0, "待报价");
        Start.drainStarted();
        first.performClick();
        // A tapped row opens the quote screen with the offer id under the extra named `inquiryId`.
        Intent quote = Host.nextStarted();
        assertEquals(QuoteDetailsActivity.class.getName(), quote.getComponent().getClassName());
        assertEquals(offerOf(waiting).id, quote.getIntExtra("inquiryId", 0));
    }

    // ---- inquiry details from its message ----

    @Test
    public void theInquiryFromItsMessageIsDelayedThenVoided() {
        int[] buyer = newBuyer(1);
        session(buyer[0], State.PURCHASER);
        Inquiry inquiry = ask(buyer, 2);
        session(sellerUser(), State.SUPPLIER);
        // The supplier ignores the offer through the API. `blockingFirst` waits for the server's
        // answer before the test goes on.
        api().ignoreOffer(offerOf(inquiry).id).blockingFirst();

        session(buyer[0], State.PURCHASER);
        MainActivity main = Host.launch(MainActivity.class);
        // Follows the buyer's message about this inquiry through to the screen it opens.
        Activity details = fromMessage(main, inquiry.inquiryNum);
        assertTrue(details instanceof InquiryQuoteDetailsActivity);
        TestServer.waitUntil(() -> "报价中".equals(text(details, R.id.tv_inquiry_status)));
        // Only the delay button is shown at first for this inquiry, and confirming it closes the
        // screen.
        assertEquals("延时", text(details, R.id.tv_when_i_sign));
        tap(details, R.id.tv_when_i_sign);
        assertEquals("是否延时询价单", text(Start.showing(CommonDialog.class), R.id.tv_content));
        Start.showing(CommonDialog.class).findViewById(R.id.tv_confirm).performClick();
        TestServer.waitUntil(details::isFinishing);
        synchronized (state) {
            assertEquals(1, inquiry.yanshi);
            // The delay must push the quote deadline past 40 hours after creation.
            assertTrue(inquiry.offerEndTime > inquiry.created + 40 * 3600 * 1000L);
        }

        // A fresh details screen reloads the inquiry. After one delay (`yanshi` 1) the delay
        // button is hidden.
        Activity again = Host.launch(InquiryQuoteDetailsActivity.class, detailsOf(inquiry.id));
        TestServer.waitUntil(() -> "报价中".equals(text(again, R.id.tv_inquiry_status)));
        assertEquals(View.GONE, again.findViewById(R.id.tv_when_i_sign).getVisibility());
        tap(again, R.id.tv_again_inquiry);
        Dialog reason = ShadowDialog.getLatestDialog();
        // Choosing the other-reason option makes the typed text part of the recorded reason. The
        // server stores it with a prefix, as asserted below.
        reason.findViewById(R.id.ll_other_inquiry).performClick();
        ((EditText) reason.findViewById(R.id.et_reason)).setText("规格有变");
        reason.findViewById(R.id.tv_confirm).performClick();
        TestServer.waitUntil(again::isFinishing);
        synchronized (state) {
            assertEquals(-99, inquiry.status);
            assertEquals("其他原因:规格有变", inquiry.failReason);
        }
        Activity voided = Host.launch(InquiryQuoteDetailsActivity.class, detailsOf(inquiry.id));
        TestServer.waitUntil(() -> "已作废".equals(text(voided, R.id.tv_inquiry_status)));
        assertEquals("作废原因：其他原因:规格有变", text(voided, R.id.tv_invalid_reason));
    }

    @Test
    public void askingAgainOnADoneInquiryConfirmsANewOneWithItsGoods() {
        int[] buyer = newBuyer(1);
        session(buyer[0], State.PURCHASER);
        Inquiry old = ask(buyer, 2);
        // Status 4 is set directly so the details screen shows the finished state and offers to
        // ask again.
        synchronized (state) {
            old.status = 4;
        }
        Activity details = Host.launch(InquiryQuoteDetailsActivity.class, detailsOf(old.id));
        TestServer.waitUntil(() -> "已完成".equals(text(details, R.id.tv_inquiry_status)));
        tap(details, R.id.tv_invalid);
        Start.showing(CommonDialog.class).findViewById(R.id.tv_confirm).performClick();
        Activity form = Host.follow(started(ConfirmAgainInquiryActivity.class));
        // The details screen finishes as soon as it starts the ask-again form.
        assertTrue(details.isFinishing());
        TestServer.waitUntil(() -> "收货人".equals(text(form, R.id.tv_confinquiry_name)));
        assertEquals("三明竹韵木业有限公司", text(form, R.id.tv_shop_name));
        // The expected price is prefilled from the old inquiry's hoped total of 300, the value
        // `ask` sends.
        assertEquals("300.0", text(form, R.id.et_expected_price));

        // The field is emptied first to check that the form still requires a total.
        type(form, R.id.et_expected_price, "");
        tap(form, R.id.tv_confinquiry_button);
        assertEquals("请输入期望的总价", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_expected_price, "280");
        tap(form, R.id.rl_transaction_mode);
        pick(Start.showing(ChooseListDialog.class), "现金交易");
        tap(form, R.id.tv_confinquiry_button);
        Host.follow(started(InquirySuccessActivity.class));
        Inquiry renewed = lastInquiry(buyer[1]);
        synchronized (state) {
            assertTrue(renewed.id != old.id);
            assertEquals(2, renewed.status);
            assertEquals(280.0, renewed.hopeTotal, 0.001);
            // `specs` sorts both lists, so the new inquiry must hold the same spec ids and counts
            // in any order.
            assertEquals(specs(old), specs(renewed));
        }
    }

    // ---- compare quotations and order ----

    @Test
    public void theBuyerOpensTheQuotationFromItsMessageAndOrders() {
        int[] buyer = newBuyer(1);
        session(buyer[0], State.PURCHASER);
        Inquiry inquiry = ask(buyer, 2);
        Offer offer = offerOf(inquiry);
        // A quote of 280 for the goods plus 20 freight, which the quotation row shows as 300.00.
        quote(offer, "280", "20");

        session(buyer[0], State.PURCHASER);
        MainActivity main = Host.launch(MainActivity.class);
        // For a quoted inquiry, the details screen forwards to the quotations screen and finishes.
        Activity details = fromMessage(main, inquiry.inquiryNum);
        Intent quotations = started(SeeQuotationActivity.class);
        assertTrue(details.isFinishing());
        SeeQuotationActivity see = (SeeQuotationActivity) Host.follow(quotations);
        // The first tab's label carries the number of quoted offers, here one.
        assertEquals("已报价(1)", ((TabLayout) see.findViewById(R.id.tl_quotation)).getTabAt(0).getText().toString());
        View quoted = quotationRow(see, "三明竹韵木业有限公司");
        assertEquals("待下单", text(quoted, R.id.tv_offerstatus));
        assertEquals("300.00", text(quoted, R.id.tv_sumfreight));

        // On the quoted page, `tv_invalid` is the order button. The dialog that follows comes from
        // the server's check.
        tapOn(completePage(see), R.id.tv_invalid);
        Dialog confirm = Start.shown(ConfirmOrderDialog.class);
        assertEquals("现金交易", text(confirm, R.id.tv_paytype));
        confirm.findViewById(R.id.determine).performClick();
        TestServer.waitUntil(see::isFinishing);
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        // Ordering moves both the inquiry and the offer to status 3. It creates an order of 300
        // (goods plus freight) under the inquiry's number and tells the supplier.
        synchronized (state) {
            assertEquals(3, inquiry.status);
            assertEquals(3, offer.status);
            Order order = orderOf(offer);
            assertEquals(300.0, order.total, 0.001);
            assertEquals(1, order.status);
            assertEquals(inquiry.inquiryNum, order.inquiryNum);
            assertNotNull(messageAbout(sellerUser(), 3, offer.id));
        }
    }

    @Test
    public void orderingNeedsTheRealNameAndEnoughCredit() {
        int[] buyer = newBuyer(1);
        session(buyer[0], State.PURCHASER);
        // Deal type 0 is the guaranteed trade, which the order check ties to credit.
        Inquiry guaranteed = ask(buyer, 0);
        quote(offerOf(guaranteed), "500", "0");
        session(buyer[0], State.PURCHASER);
        SeeQuotationActivity see = Host.launch(SeeQuotationActivity.class, quotationsOf(guaranteed));
        quotationRow(see, "三明竹韵木业有限公司");
        SeeQuotationCompleteFragment page = completePage(see);
        // The order check uses the page's loaded base info, so the tap waits for it.
        TestServer.waitUntil(() -> page.getBaseInfo() != null);
        tapOn(page, R.id.tv_invalid);
        // This new buyer has no credit granted, and the check answers with `LackBalanceDialog`,
        // showing the 500.00 total and the account card.
        Dialog lack = Start.shown(LackBalanceDialog.class);
        assertEquals("500.00", text(lack, R.id.tv_price));
        assertEquals("6228480321234567890", text(lack, R.id.tv_bank_card));
        lack.dismiss();

        // Clearing the real-name flag in state only reaches the app through `session`, which
        // copies it into `GenApp`.
        synchronized (state) {
            state.users.get(buyer[0]).identi.isIdenti = 0;
        }
        session(buyer[0], State.PURCHASER);
        SeeQuotationActivity unnamed = Host.launch(SeeQuotationActivity.class, quotationsOf(guaranteed));
        quotationRow(unnamed, "三明竹韵木业有限公司");
        tapOn(completePage(unnamed), R.id.tv_invalid);
        Dialog prompt = Start.showing(CommonPromptDialog.class);
        assertEquals("请先完成实名认证", text(prompt, R.id.tv_content));
        // Clears started intents so `nextStarted` returns the one opened by the prompt's confirm
        // button.
        Start.drainStarted();
        prompt.findViewById(R.id.tv_confirm).performClick();
        assertEquals(RealNameAuthActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aBuyerWhoseInterestIsOverdrawnPaysIntoItFromTheOrder() {
        int[] buyer = newBuyer(1);
        synchronized (state) {
            // Grants 10000 of credit that is valid from time 0 until 30 days from now.
            FinanceApi.grantCredit(state, buyer[1], 10000, 0L, System.currentTimeMillis() + 30 * 24 * 3600 * 1000L);
            // A 12.5 interest charge. Ordering must then offer to pay into the interest account
            // before going on.
            FinanceApi.chargeInterest(state, buyer[1], "DD0401", 12.5, System.currentTimeMillis());
        }
        // `ask` signs in as the buyer itself, so no earlier `session` call is needed.
        Inquiry guaranteed = ask(buyer, 0);
        quote(offerOf(guaranteed), "500", "0");
        session(buyer[0], State.PURCHASER);
        fromMessage(Host.launch(MainActivity.class), guaranteed.inquiryNum);
        SeeQuotationActivity see = (SeeQuotationActivity) Host.follow(started(SeeQuotationActivity.class));
        quotationRow(see, "三明竹韵木业有限公司");
        tapOn(completePage(see), R.id.tv_invalid);
        Dialog transferIn = Start.shown(CommonDialog.class);
        assertEquals("利息余额不足,是否转入", text(transferIn, R.id.tv_content));
        transferIn.findViewById(R.id.tv_confirm).performClick();

        Activity into = Host.follow(started(AccountIntoActivity.class));
        type(into, R.id.et_price, "100");
        type(into, R.id.et_remark, "补足利息");
        tap(into, R.id.tv_confirm);
        Activity done = Host.follow(started(TransferSuccessActivity.class));
        assertEquals("100.00", text(done, R.id.finish_price));
        synchronized (state) {
            Transfer t = null;
            // Takes the last transfer for this purchaser met while iterating; the buyer is new and
            // made only this one.
            for (Transfer each : state.transfers.values()) {
                if (each.purchaserId == buyer[1]) {
                    t = each;
                }
            }
            // The transfer must go to the interest account with status 1 and the typed remark.
            assertEquals(Arrays.asList(FinanceApi.INTEREST, 1, "补足利息"), Arrays.asList(t.account, t.status, t.remark));
            assertEquals(100.0, t.price, 0);
        }
    }

    @Test
    public void aGuaranteedOrderRestsOnCreditInForceAndLargeEnough() {
        int[] buyer = newBuyer(1);
        long day = 24 * 3600 * 1000L;
        synchronized (state) {
            // 800 of credit valid for one more day covers the 500 quote, so the plain confirm
            // dialog appears with the available credit.
            FinanceApi.grantCredit(state, buyer[1], 800, 0L, System.currentTimeMillis() + day);
        }
        Inquiry guaranteed = ask(buyer, 0);
        quote(offerOf(guaranteed), "500", "0");
        session(buyer[0], State.PURCHASER);
        Dialog confirm = judged(guaranteed, ConfirmOrderDialog.class);
        assertEquals(Arrays.asList("担保交易", "800.00"),
                Arrays.asList(text(confirm, R.id.tv_paytype), text(confirm, R.id.available_credit)));
        confirm.dismiss();

        synchronized (state) {
            // Granting again replaces the amount with 400, which is below 500, so ordering is
            // refused.
            FinanceApi.grantCredit(state, buyer[1], 400, 0L, System.currentTimeMillis() + day);
        }
        Dialog little = judged(guaranteed, Prompt2Dialog.class);
        assertEquals("额度不够，无法下单", text(little, R.id.tv_content));
        little.dismiss();

        synchronized (state) {
            // The amount is back to 800 but the credit expired a day ago, which gives the
            // expired-credit refusal.
            FinanceApi.grantCredit(state, buyer[1], 800, 0L, System.currentTimeMillis() - day);
        }
        assertEquals("授信过期，无法下单", text(judged(guaranteed, Prompt2Dialog.class), R.id.tv_content));
    }

    @Test
    public void theWaitingAndIgnoredPagesListTheirSuppliersAndTheBuyerAsksOn() {
        int[] buyer = newBuyer(1);
        session(buyer[0], State.PURCHASER);
        Inquiry inquiry = ask(buyer, 2);
        // Before any quote, the supplier is listed on page 1, the awaiting-quote page, and the
        // banner reports one matched supplier.
        SeeQuotationActivity waiting = Host.launch(SeeQuotationActivity.class, quotationsOf(inquiry));
        assertEquals("已为您匹配 1 个供应商，匹配结束", text(waiting, R.id.tv_again));
        View row = quotationPageRow(waiting, 1, "三明竹韵木业有限公司");
        assertEquals("待报价", text(row, R.id.tv_offerstatus));
        // An offer not yet dispatched shows only the label, with nothing after the colon.
        assertEquals("派单时间：", text(row, R.id.tv_time));

        session(sellerUser(), State.SUPPLIER);
        api().ignoreOffer(offerOf(inquiry).id).blockingFirst();
        session(buyer[0], State.PURCHASER);
        SeeQuotationActivity ignored = Host.launch(SeeQuotationActivity.class, quotationsOf(inquiry));
        // Once the only supplier has ignored the offer, the matching banner is hidden.
        assertEquals(View.GONE, ignored.findViewById(R.id.tv_again).getVisibility());
        ((TabLayout) ignored.findViewById(R.id.tl_quotation)).getTabAt(2).select();
        assertEquals("已作废", text(quotationPageRow(ignored, 2, "三明竹韵木业有限公司"), R.id.tv_offerstatus));
        // On the ignored page, this button asks the supplier again after confirmation.
        tapOn(page(ignored, 2), R.id.tv_when_i_sign);
        Start.showing(CommonDialog.class).findViewById(R.id.tv_confirm).performClick();
        TestServer.waitUntil(ignored::isFinishing);
        assertEquals("继续询价成功", ShadowToast.getTextOfLatestToast());
        synchronized (state) {
            // Asking on sets the offer back to status 1 and rewrites the inquiry's `notice` to the
            // asserted value.
            assertEquals(1, offerOf(inquiry).status);
            assertEquals("1,0,1,0", inquiry.notice);
            int told = 0;
            for (Message m : state.messages.values()) {
                told += m.targetType == 3 && m.targetId == offerOf(inquiry).id ? 1 : 0;
            }
            // Two messages about this offer: one from sending the inquiry and one from asking on.
            assertEquals(2, told);
        }
    }

    // ---- the supplier quotes ----

    @Test
    public void theSupplierQuotesFromItsMessage() {
        int[] buyer = newBuyer(1);
        session(buyer[0], State.PURCHASER);
        Inquiry inquiry = ask(buyer, 2);
        Offer offer = offerOf(inquiry);

        session(sellerUser(), State.SUPPLIER);
        MainActivity main = Host.launch(MainActivity.class);
        Activity quote = fromMessage(main, inquiry.inquiryNum);
        assertTrue(quote instanceof QuoteDetailsActivity);
        // The quote screen loads the inquiry asynchronously, so the test waits for its number
        // before tapping.
        TestServer.waitUntil(() -> inquiry.inquiryNum.equals(text(quote, R.id.tv_inquirt_num)));
        assertEquals("提交报价", text(quote, R.id.tv_submit_price));
        tap(quote, R.id.tv_submit_price);
        assertEquals("请输入商品报价", ShadowToast.getTextOfLatestToast());
        // `ev_sfreight` takes the goods total and `tv_sum_freight` the freight, as the asserted
        // `offerTotal` and `freight` show.
        type(quote, R.id.ev_sfreight, ".");
        type(quote, R.id.ev_sfreight, "280");
        tap(quote, R.id.tv_submit_price);
        assertEquals("请输入运费报价", ShadowToast.getTextOfLatestToast());
        type(quote, R.id.tv_sum_freight, "20");
        tap(quote, R.id.tv_submit_price);
        Dialog sure = Start.showing(CommonDialog.class);
        assertEquals("确认要提交报价吗？", text(sure, R.id.tv_content));
        sure.findViewById(R.id.tv_confirm).performClick();
        TestServer.waitUntil(quote::isFinishing);
        assertEquals("报价成功", ShadowToast.getTextOfLatestToast());
        synchronized (state) {
            assertEquals(2, offer.status);
            assertEquals(280.0, offer.offerTotal, 0.001);
            assertEquals(20.0, offer.freight, 0.001);
            double total = 0;
            // The screen spreads the total over the specs, and their price × count must add back
            // to 280 within 0.05 of rounding.
            for (InquirySpec s : offer.apiOrderSpecsVos) {
                total += s.num * s.offerPrice;
            }
            assertEquals(280.0, total, 0.05);
            // The buyer gets a message with target type 1 about the inquiry.
            assertNotNull(messageAbout(buyer[0], 1, inquiry.id));
        }
    }

    @Test
    public void theSupplierAcceptsAnOrderOrIgnoresAnInquiry() {
        int[] buyer = newBuyer(1);
        session(buyer[0], State.PURCHASER);
        Inquiry ordered = ask(buyer, 2);
        Offer offer = offerOf(ordered);
        quote(offer, "280", "20");
        session(buyer[0], State.PURCHASER);
        // The buyer orders through the API. This leaves the offer waiting for the supplier to
        // accept.
        api().inquiryOrder(ordered.id, offer.id).blockingFirst();
        Inquiry ignored = ask(buyer, 2);

        session(sellerUser(), State.SUPPLIER);
        // `quoteOf` puts the offer id under `inquiryId`, the extra the quote screen reads.
        Activity accept = Host.launch(QuoteDetailsActivity.class, quoteOf(offer.id));
        TestServer.waitUntil(() -> "待接单".equals(text(accept, R.id.tv_details_status)));
        // Goods 280 plus freight 20 are shown as 300.00.
        assertEquals("300.00", text(accept, R.id.tv_leavemessage));
        tap(accept, R.id.tv_submit_price);
        Dialog sure = Start.showing(CommonDialog.class);
        assertEquals("确定是否确认接单？", text(sure, R.id.tv_content));
        sure.findViewById(R.id.tv_confirm).performClick();
        TestServer.waitUntil(accept::isFinishing);
        synchronized (state) {
            assertEquals(4, offer.status);
            assertEquals(4, ordered.status);
            // Accepting sets both records to status 4 and sends the buyer a message with target
            // type 5 about the new order.
            assertNotNull(messageAbout(buyer[0], 5, orderOf(offer).id));
        }

        Activity ignore = Host.launch(QuoteDetailsActivity.class, quoteOf(offerOf(ignored).id));
        TestServer.waitUntil(() -> ignored.inquiryNum.equals(text(ignore, R.id.tv_inquirt_num)));
        tap(ignore, R.id.offer_ignore);
        Start.showing(CommonDialog.class).findViewById(R.id.tv_confirm).performClick();
        TestServer.waitUntil(ignore::isFinishing);
        synchronized (state) {
            assertEquals(5, offerOf(ignored).status);
            // Ignoring sets the offer to 5 and the inquiry's `again` to -1, and sends the buyer a
            // message with target type 2.
            assertEquals(-1, (int) ignored.again);
            assertNotNull(messageAbout(buyer[0], 2, ignored.id));
        }
    }

    // ---- helpers ----

    private static HttpApi api() {
        // Every call goes out with the token that `session` set on the interceptor.
        return App.appComponent.httpApi();
    }

    /** A new buyer with its purchaser account (trade type 代采) and, if asked, its default address: {user, purchaser}. */
    private static int[] newBuyer(int addresses) {
        // Ids come from the state's "user" sequence, and the phone is "137" plus the id padded to
        // eight digits. For example, id 42 gives "13700000042".
        synchronized (state) {
            User u = new User();
            u.id = state.nextId("user");
            u.phone = String.format("137%08d", u.id);
            u.nickname = "买家" + u.id;
            u.agree = 1;
            u.agreeUpdate = 1;
            u.identi.isIdenti = 1;
            state.users.put(u.id, u);
            Role r = state.role(u.id, State.PURCHASER);
            // Role type 2 becomes the trade type that `session` copies into `GenApp`.
            r.type = 2;
            for (int i = 0; i < addresses; i++) {
                Receiver a = new Receiver();
                a.id = state.nextId("address");
                a.userId = u.id;
                a.recevier = "收货人";
                a.phone = u.phone;
                a.province = "浙江省";
                a.city = "湖州市";
                a.area = "安吉县";
                a.address = "递铺街道竹海路1号";
                // Each address made here is a default. With one address, that one is the buyer's
                // default.
                a.isDefault = 1;
                state.addresses.put(a.id, a);
            }
            return new int[]{u.id, r.id};
        }
    }

    private static int sellerUser() {
        synchronized (state) {
            // The seeded supplier is found by its seeded phone number.
            return state.userByPhone(Seed.SUPPLIER_PHONE).id;
        }
    }

    /** Signs the user in as the login screen does and takes the role's account as the main screen does. */
    private static void session(int userId, int type) {
        // `signIn` must come first: the token read from state below is the one it leaves on the
        // user.
        Start.signIn(userId);
        String token;
        int identi;
        synchronized (state) {
            token = state.users.get(userId).token;
            identi = state.users.get(userId).identi.isIdenti;
        }
        RetrofitInterceptor.INSTANCE.setToken(token);
        GenApp.Companion.setSUid(userId);
        GenApp.Companion.setType(type);
        GenApp.Companion.setIdenti(identi);
        // The role is fetched from the server after the token is set, so the call is authorised as
        // this user. A missing role type becomes -99.
        GetRole role = api().getRole(userId, type).blockingFirst();
        GenApp.Companion.setPurchaserId(role.getId());
        GenApp.Companion.setTradeType(role.getType() == null ? -99 : role.getType());
    }

    /** What ProductDetailsActivity sends to ConfirmInquiryActivity: the goods with the numbers chosen per spec. */
    private static Intent fromProduct(String goodsName, int... numbers) {
        // `numbers` is indexed by spec position and must have at least as many entries as the
        // goods has specs, or the loop throws. With 10 and 5 at prices 18 and 26, `total` is 310.
        Goods g = goods(goodsName);
        String shop;
        synchronized (state) {
            shop = state.roleById(State.SUPPLIER, g.supplierId).name;
        }
        List<SpecsList> specs = new ArrayList<>();
        double total = 0;
        for (int i = 0; i < g.goodsSpecs.size(); i++) {
            Spec s = g.goodsSpecs.get(i);
            if (numbers[i] > 0) {
                specs.add(new SpecsList(s.id, s.name, s.price, g.id, s.sku, s.created, s.updated, 0, numbers[i], 0.0));
                total += numbers[i] * s.price;
            }
        }
        CommodityDetail detail = new CommodityDetail(g.id, g.supplierId, shop, g.describe, g.name, g.imgs, null, g.unit,
                g.categoryId, null, g.note, g.created, g.describe, String.valueOf(g.price), 1, true, total, specs);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmInquiryActivity.class);
        intent.putExtra("mProductList", detail);
        return intent;
    }

    private static Goods goods(String name) {
        synchronized (state) {
            for (Goods g : state.goods.values()) {
                if (g.name.equals(name)) {
                    return g;
                }
            }
        }
        // Fails the test with the goods name when the seed has no such goods.
        throw new AssertionError(name);
    }

    /** A cart row of the buyer's for the goods, so many of each spec. */
    private static Cart cart(int purchaserId, String goodsName, int... numbers) {
        // `numbers` may cover fewer specs than the goods has. Extra entries throw from
        // `goodsSpecs.get`.
        Goods g = goods(goodsName);
        synchronized (state) {
            Cart c = new Cart();
            c.id = state.nextId("cart");
            c.purchaserId = purchaserId;
            c.goodsId = g.id;
            c.goodsName = g.name;
            c.imgs = g.imgs;
            // Both `img` and `imgs` take the goods' `imgs` value.
            c.img = g.imgs;
            c.unit = g.unit;
            c.shopId = g.supplierId;
            c.shopName = state.roleById(State.SUPPLIER, g.supplierId).name;
            for (int i = 0; i < numbers.length; i++) {
                CartSpec s = new CartSpec();
                s.id = g.goodsSpecs.get(i).id;
                s.name = g.goodsSpecs.get(i).name;
                s.price = g.goodsSpecs.get(i).price;
                s.num = numbers[i];
                c.cartSpecVos.add(s);
            }
            // Stored under a fresh id so the server lists it as the buyer's cart.
            state.carts.put(c.id, c);
            return c;
        }
    }

    /** An inquiry the buyer sends (as the confirm screen does, signed in as the buyer) for 10 and 5 of 毛竹原竹, hoping for 300. */
    private static Inquiry ask(int[] buyer, int dealType) {
        // Uses the buyer's last address met while iterating, or 0 when the buyer has none.
        Goods g = goods("毛竹原竹");
        int address;
        synchronized (state) {
            address = 0;
            for (Receiver a : state.addresses.values()) {
                if (a.userId == buyer[0]) {
                    address = a.id;
                }
            }
        }
        Spec a = g.goodsSpecs.get(0);
        Spec b = g.goodsSpecs.get(1);
        // Signs in as the buyer so the request goes out under the buyer's token, whoever was
        // signed in before.
        session(buyer[0], State.PURCHASER);
        // The reference total uses the seeded prices, while the spec string lists spec b with 5 at
        // 14.0 and then spec a with 10 at 23.0. The deadline is 7 days away, and the supplier id
        // fills both supplier arguments.
        InquiryDetails made = api().createInquiry(buyer[1], 0, dealType, 0, a.price * 10 + b.price * 5, 300.0, "", address,
                System.currentTimeMillis() + 7 * 24 * 3600 * 1000L, g.supplierId, g.supplierId, "",
                b.id + ",5,14.0;" + a.id + ",10,23.0;").blockingFirst();
        synchronized (state) {
            return state.inquiries.get(made.getId());
        }
    }

    /** The seeded supplier quotes on the offer: goods total and freight, spread over the specs by reference price. */
    private static void quote(Offer offer, String total, String freight) {
        // Spreads `total` by reference price. With specs at 23.0 × 10 and 14.0 × 5, `reference` is
        // 300, so for 280 the prices are 21.47 and 13.07, which sum back to 280 over the counts. A
        // zero reference makes the prices not finite.
        session(sellerUser(), State.SUPPLIER);
        String specs = "";
        double reference = 0;
        synchronized (state) {
            for (InquirySpec s : offer.apiOrderSpecsVos) {
                reference += s.num * s.referencePrice;
            }
            for (InquirySpec s : offer.apiOrderSpecsVos) {
                specs += s.id + "," + s.referencePrice / reference * Double.parseDouble(total) + ";";
            }
        }
        api().offerQuote(offer.id, Double.parseDouble(freight), specs, Double.parseDouble(total)).blockingFirst();
    }

    private static Inquiry lastInquiry(int purchaserId) {
        // Returns the match met last while iterating the inquiries, or null if the purchaser has
        // none.
        synchronized (state) {
            Inquiry last = null;
            for (Inquiry i : state.inquiries.values()) {
                if (i.purchaserId == purchaserId) {
                    last = i;
                }
            }
            return last;
        }
    }

    /** The inquiry's specs and numbers, as "specId x num" in spec order. */
    private static List<String> specs(Inquiry inquiry) {
        // Sorted in natural string order, so two inquiries compare equal on the same specs in any
        // order.
        List<String> list = new ArrayList<>();
        for (InquirySpec s : inquiry.inquirySpecsList) {
            list.add(s.id + " x " + s.num);
        }
        list.sort(null);
        return list;
    }

    /**
     * Returns the first offer found for the inquiry and fails the test when there is none.
     */
    private static Offer offerOf(Inquiry inquiry) {
        synchronized (state) {
            for (Offer o : state.offers.values()) {
                if (o.inquiryId == inquiry.id) {
                    return o;
                }
            }
        }
        throw new AssertionError("no quotation for " + inquiry.inquiryNum);
    }

    /**
     * Matched by offer number. Returns null when no order exists yet.
     */
    private static Order orderOf(Offer offer) {
        synchronized (state) {
            for (Order o : state.orders.values()) {
                if (o.offerNum.equals(offer.offerNum)) {
                    return o;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when no message matches all three values.
     */
    private static Message messageAbout(int userId, int targetType, int targetId) {
        synchronized (state) {
            for (Message m : state.messages.values()) {
                if (m.userId == userId && m.targetType == targetType && m.targetId == targetId) {
                    return m;
                }
            }
        }
        return null;
    }

    private static Intent detailsOf(int inquiryId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InquiryQuoteDetailsActivity.class);
        intent.putExtra("inquiryId", inquiryId);
        return intent;
    }

    /**
     * The offer id goes under the extra named `inquiryId`.
     */
    private static Intent quoteOf(int offerId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuoteDetailsActivity.class);
        intent.putExtra("inquiryId", offerId);
        return intent;
    }

    /** The extras InquiryQuoteDetailsActivity sends to SeeQuotationActivity. */
    private static Intent quotationsOf(Inquiry inquiry) {
        // The nullable `again` and `orderEnd` are sent as 0 when unset.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeeQuotationActivity.class);
        synchronized (state) {
            intent.putExtra("inquiryId", inquiry.id);
            intent.putExtra("inquiryStatus", inquiry.status);
            intent.putExtra("again", inquiry.again == null ? 0 : inquiry.again);
            intent.putExtra("notice", inquiry.notice);
            intent.putExtra("orderEnd", inquiry.orderEnd == null ? 0 : inquiry.orderEnd);
        }
        return intent;
    }

    /** From the message centre tab: the message about the inquiry, its details, and the screen its tap opens. */
    private static Activity fromMessage(MainActivity main, String inquiryNum) {
        // Waits until the main screen has loaded the purchaser id, which the message tab depends
        // on.
        TestServer.waitUntil(() -> GenApp.Companion.getPurchaserId() != 0);
        tap(main, R.id.ll_order);
        // Fragment tag "2" holds the message list shown after tapping `ll_order`.
        View list = main.getSupportFragmentManager().findFragmentByTag("2").requireView();
        View row = row(list.findViewById(R.id.recyclerview), v -> text(v, R.id.tv_message_content).contains(inquiryNum));
        // Clears started intents so the two lookups below find only those started from this row.
        Start.drainStarted();
        row.performClick();
        Activity details = Host.follow(started(MessageDetailsActivity.class));
        // Tapping the message content opens the screen the message points to, and that screen is
        // returned.
        tap(details, R.id.ll_content);
        return Host.follow(Host.nextStarted());
    }

    /** The row of the inquiry list tab (0 全部) showing the status. */
    private static View inquiryRow(Activity screen, int tab, String status) {
        // Takes the last inquiry list fragment of that tab type. If none is attached, `page` stays
        // null and the next line throws.
        InquiryAllFragment page = null;
        for (Fragment f : ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f instanceof InquiryAllFragment && ((InquiryAllFragment) f).getType() == tab) {
                page = (InquiryAllFragment) f;
            }
        }
        RecyclerView list = page.requireView().findViewById(R.id.recyclerview);
        return row(list, v -> status.equals(text(v, R.id.tv_inquiry_status)));
    }

    /** Opens the inquiry's quotations, orders on the quotation, and the dialog the server's judgement brings. */
    private static Dialog judged(Inquiry inquiry, Class<? extends Dialog> cls) {
        // Launches a fresh screen on each call, so changes made to state since the last call are
        // loaded.
        SeeQuotationActivity see = Host.launch(SeeQuotationActivity.class, quotationsOf(inquiry));
        quotationRow(see, "三明竹韵木业有限公司");
        tapOn(completePage(see), R.id.tv_invalid);
        return Start.shown(cls);
    }

    private static SeeQuotationCompleteFragment completePage(SeeQuotationActivity see) {
        return (SeeQuotationCompleteFragment) page(see, 0);
    }

    /** The page of the quotations screen: 0 quoted, 1 awaiting a quote, 2 ignored or voided. */
    private static Fragment page(SeeQuotationActivity see, int index) {
        // Picks the fragment class that backs the page: 0 quoted, 1 awaiting a quote, anything
        // else ignored.
        Class<?> cls = index == 0 ? SeeQuotationCompleteFragment.class
                : index == 1 ? SeeQuotationWaitFragment.class : SeeQuotationIgnoreFragment.class;
        // A one-element array carries the found fragment out of the lambda. Only a fragment whose
        // view has been created counts.
        Fragment[] found = new Fragment[1];
        TestServer.waitUntil(() -> {
            for (Fragment f : see.getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static View quotationPageRow(SeeQuotationActivity see, int index, String supplier) {
        return row(page(see, index).requireView().findViewById(R.id.rv_quotation_write),
                v -> supplier.equals(text(v, R.id.tv_supplier_name)));
    }

    private static View quotationRow(SeeQuotationActivity see, String supplier) {
        return row(completePage(see).requireView().findViewById(R.id.recyclerview),
                v -> supplier.equals(text(v, R.id.tv_supplier_name)));
    }

    private interface Match {
        boolean test(View row);
    }

    /** The first row of the list that matches, once the list shows it. */
    private static View row(RecyclerView list, Match match) {
        // On each poll it calls `Host.advance(20)`, then measures and lays out the root at 1080 ×
        // 1920. A RecyclerView creates and binds its child rows only during layout.
        View[] found = new View[1];
        TestServer.waitUntil(() -> {
            Host.advance(20);
            View root = list.getRootView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            // Only rows that are currently laid out can match, and the loop stops at the first
            // match.
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
                if (match.test(list.getChildAt(i))) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the row of the list dialog with that label. */
    private static void pick(Dialog dialog, String label) {
        // Finds the dialog row whose `tv_item` text equals the label and clicks it.
        row(dialog.findViewById(R.id.recyclerview), v -> label.equals(text(v, R.id.tv_item))).performClick();
    }

    /** Hands the result the called screen finished with back to its caller. */
    private static void answer(Activity caller, Intent request, Activity called) {
        // Asserts the called screen has finished. It then hands its result code and intent to the
        // caller against the original request, as `onActivityResult` would receive them.
        ShadowActivity result = shadowOf(called);
        assertTrue(called.isFinishing());
        shadowOf(caller).receiveResult(request, result.getResultCode(), result.getResultIntent());
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Goes through `TestServer.waitUntil` with a condition that holds at once, so it returns
        // on its first check.
        TestServer.waitUntil(() -> true);
    }

    private static void tapOn(Fragment page, int id) {
        page.requireView().findViewById(id).performClick();
        TestServer.waitUntil(() -> true);
    }

    /**
     * Sets the text directly rather than by key events. Text watchers on the field still see the
     * change.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
