/*
 * Robolectric tests that drive the buyer's address and common-supplier screens against the shared
 * stub-server State and check both the views and the stored objects. Each test makes a fresh buyer
 * with newBuyer, seeds addresses or common suppliers straight into State under its lock, and signs
 * in with session. It then launches screens through Host, taps and types, and waits on
 * TestServer.waitUntil for the asynchronous results. Screens started by a tap are collected by
 * Start, and after each drainStarted the next intent is the one that tap made. Results from a
 * finished screen go back to its caller by hand, through answer.
 */
package com.garvonix.zhuling;

import static com.garvonix.zhuling.Start.returnTo;
import static com.garvonix.zhuling.Start.started;
import static com.garvonix.zhuling.Start.text;
import static com.garvonix.zhuling.Start.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garberio.appcore.core.GenApp;
import cn.garberio.appcore.network.RetrofitInterceptor;

import com.garvonix.zhuling.core.App;
import com.garvonix.zhuling.pojo.CommodityDetail;
import com.garvonix.zhuling.pojo.GetRole;
import com.garvonix.zhuling.pojo.SpecsList;
import com.garvonix.zhuling.stubserver.Model.CommonSupplier;
import com.garvonix.zhuling.stubserver.Model.Goods;
import com.garvonix.zhuling.stubserver.Model.Inquiry;
import com.garvonix.zhuling.stubserver.Model.Offer;
import com.garvonix.zhuling.stubserver.Model.Receiver;
import com.garvonix.zhuling.stubserver.Model.Role;
import com.garvonix.zhuling.stubserver.Model.Spec;
import com.garvonix.zhuling.stubserver.Model.User;
import com.garvonix.zhuling.stubserver.Seed;
import com.garvonix.zhuling.stubserver.State;
import com.garvonix.zhuling.ui.activity.AddAddressActivity;
import com.garvonix.zhuling.ui.activity.ChooseSupplierActivity;
import com.garvonix.zhuling.ui.activity.CommonSupplierActivity;
import com.garvonix.zhuling.ui.activity.ConfirmAgainInquiryActivity;
import com.garvonix.zhuling.ui.activity.ConfirmInquiryActivity;
import com.garvonix.zhuling.ui.activity.EditAddressActivity;
import com.garvonix.zhuling.ui.activity.EditCommonSupplierActivity;
import com.garvonix.zhuling.ui.activity.EditorShippingAddressActivity;
import com.garvonix.zhuling.ui.activity.InquiryQuoteDetailsActivity;
import com.garvonix.zhuling.ui.activity.InquirySuccessActivity;
import com.garvonix.zhuling.ui.activity.ShippingAddressActivity;
import com.garvonix.zhuling.widget.dialog.ChooseListDialog;
import com.garvonix.zhuling.widget.dialog.CommonDialog;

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
import java.util.List;

/**
 * The buyer's shipping addresses and common suppliers: choosing one for an inquiry and editing it,
 * keeping the list. Each buyer is new.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {
    /**
     * One State shared by every test in the process. Writes here, and the reads that are asserted,
     * hold its monitor, and the lookup helpers offerOn and lastInquiry are only called with that
     * lock held.
     */
    private static final State state = TestServer.get().state();

    /**
     * Runs both before and after each test, so no signed-in user or leftover started screens carry
     * over between tests.
     */
    @Before
    @After
    public void guest() {
        Start.reset();
    }

    // ---- shipping addresses ----

    @Test
    public void addressesArePickedAddedEditedAndDeleted() {
        // Element 0 is the user id and element 1 the purchaser role id; addresses are keyed by the
        // user, while suppliers and inquiries are keyed by the purchaser.
        int[] buyer = newBuyer();
        // A seeded default address, so the test can later see that adding a new default clears
        // this one.
        Receiver home = address(buyer[0], "浙江省", 1);
        session(buyer[0]);
        ShippingAddressActivity list = Host.launch(ShippingAddressActivity.class);
        // Waits until the seeded row is drawn before any tap, so the list has loaded.
        listRow(list, "收货人");

        // Clears earlier started intents so nextStarted returns the one made by the add tap.
        Start.drainStarted();
        tap(list, R.id.iv_add_address);
        Activity add = Host.follow(Host.nextStarted());
        assertTrue(add instanceof AddAddressActivity);
        // Saving checks the receiver, then the phone, then the detail address; each tap with one
        // more field filled shows the next toast in that order.
        tap(add, R.id.bt_save);
        assertEquals("请填写收货人", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_receiver_name, "王五");
        tap(add, R.id.bt_save);
        assertEquals("请填写手机号码", ShadowToast.getTextOfLatestToast());
        type(add, R.id.rt_receiver_phone, "13700001111");
        tap(add, R.id.bt_save);
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_address_details, "中山路8号");
        // Opens the city picker; pickRegion accepts its first region, which is why the stored
        // region below starts with 北京市 北京市 东城区.
        tap(add, R.id.tv_pcd_selected);
        pickRegion();
        ((android.widget.CompoundButton) add.findViewById(R.id.s_statue)).setChecked(true);
        tap(add, R.id.bt_save);
        // The save goes through the stub server, and the screen finishes only after the reply.
        TestServer.waitUntil(add::isFinishing);
        Receiver added = addressNamed(buyer[0], "王五");
        synchronized (state) {
            // The parts are joined with no separators: 北京市 + 北京市 + 东城区 + 中山路8号.
            assertEquals("北京市北京市东城区中山路8号", added.province + added.city + added.area + added.address);
            assertEquals(1, added.isDefault);
            // The earlier default was cleared when the new default was saved.
            assertEquals(0, home.isDefault);
        }

        // Brings the list back to the front so it shows the added address.
        returnTo(list);
        View row = listRow(list, "王五");
        // Only the default row shows the tips badge.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_tips_default).getVisibility());
        Start.drainStarted();
        row.findViewById(R.id.iv_address_edit).performClick();
        Intent editing = Host.nextStarted();
        // The edit screen is told which address to load by its id extra.
        assertEquals(added.id, editing.getIntExtra("id", 0));
        Activity edit = Host.follow(editing);
        // The edit screen shows the stored region as its three parts joined by single spaces.
        assertEquals("北京市 北京市 东城区", text(edit, R.id.tv_pcd_selected));
        type(edit, R.id.et_receiver_name, "王五一");
        tap(edit, R.id.bt_save);
        TestServer.waitUntil(edit::isFinishing);
        synchronized (state) {
            // The model's field is spelled recevier.
            assertEquals("王五一", added.recevier);
        }

        returnTo(list);
        listRow(list, "王五一");
        // Kept before the delete so the adapter count can be checked once the list reloads.
        ListView rows = list.findViewById(R.id.swipemenulistview);
        // Deletes the seeded address through its swipe menu, leaving the new one.
        menuOf(list, "收货人", "删除").performClick();
        CommonDialog sure = Start.showing(CommonDialog.class);
        assertEquals("确定是否删除地址？", ((TextView) sure.findViewById(R.id.tv_content)).getText().toString());
        sure.findViewById(R.id.tv_confirm).performClick();
        // Both conditions are needed: the toast comes from the server reply, and the row count
        // drops only after the list reloads.
        TestServer.waitUntil(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()) && rows.getAdapter().getCount() == 1);
        synchronized (state) {
            assertFalse(state.addresses.containsKey(home.id));
        }

        View chosen = listRow(list, "王五一");
        // On this list a plain row click returns the chosen address to the caller and finishes.
        rows.performItemClick(chosen, rows.getPositionForView(chosen), 0);
        ShadowActivity result = shadowOf(list);
        assertTrue(list.isFinishing());
        // The list answers with code 0, along with the detail address and id extras.
        assertEquals(0, result.getResultCode());
        assertEquals("中山路8号", result.getResultIntent().getStringExtra("address"));
        assertEquals(added.id, result.getResultIntent().getIntExtra("id", 0));
    }

    @Test
    public void anAddressWithoutItsRegionMustBeGivenOneAndTheOtherListEditsToo() {
        int[] buyer = newBuyer();
        // An empty province also gives an empty city and area, as the address helper does.
        Receiver bare = address(buyer[0], "", 0);
        session(buyer[0]);
        EditorShippingAddressActivity other = Host.launch(EditorShippingAddressActivity.class);
        View row = listRow(other, "收货人");
        Start.drainStarted();
        ListView rows = other.findViewById(R.id.swipemenulistview);
        // On this list a row click opens the edit screen instead of returning a choice.
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        Intent editing = Host.nextStarted();
        assertEquals(EditAddressActivity.class.getName(), editing.getComponent().getClassName());
        assertEquals(bare.id, editing.getIntExtra("id", 0));

        Activity edit = Host.follow(editing);
        tap(edit, R.id.bt_save);
        // Without a region the save is refused before anything else is checked.
        assertEquals("请先选择省市", ShadowToast.getTextOfLatestToast());
        tap(edit, R.id.tv_pcd_selected);
        pickRegion();
        tap(edit, R.id.bt_save);
        TestServer.waitUntil(edit::isFinishing);
        synchronized (state) {
            // The region accepted in the picker is stored on the same object.
            assertEquals("北京市", bare.province);
        }
    }

    @Test
    public void anAddressWithNoRegionAtAllOpensAndAsksForOne() {
        int[] buyer = newBuyer();
        Receiver bare = address(buyer[0], "", 0);
        synchronized (state) {
            // Null region fields instead of empty ones; the edit screen must still open and ask
            // for a region.
            bare.province = bare.city = bare.area = null;
        }
        session(buyer[0]);
        ShippingAddressActivity list = Host.launch(ShippingAddressActivity.class);
        Start.drainStarted();
        listRow(list, "收货人").findViewById(R.id.iv_address_edit).performClick();
        Activity edit = Host.follow(Host.nextStarted());
        tap(edit, R.id.bt_save);
        assertEquals("请先选择省市", ShadowToast.getTextOfLatestToast());
    }

    // ---- the supplier of a platform inquiry ----

    @Test
    public void aPlatformInquiryNamesTheChosenCommonSupplierWhoseDetailsCanBeEdited() {
        int[] buyer = newBuyer();
        // The confirm form fills in the buyer's default address, which the wait below relies on.
        address(buyer[0], "浙江省", 1);
        // This phone belongs to a seeded platform supplier, so the helper links the entry.
        CommonSupplier linked = commonSupplier(buyer[1], "三明竹韵木业有限公司", Seed.SUPPLIER_PHONE);
        // A phone with no platform user, so this entry stays unlinked.
        commonSupplier(buyer[1], "南平竹业合作社", "13900000009");
        // Adds goods to the shared State; the finally block removes them again.
        Goods platform = platformGoods();
        try {
            session(buyer[0]);
            // Opens the form as the product screen would, for 20 units of the goods' first spec.
            ConfirmInquiryActivity form = Host.launch(ConfirmInquiryActivity.class, fromProduct(platform, 20));
            // The receiver name appears once the address has loaded from the server.
            TestServer.waitUntil(() -> "收货人".equals(text(form, R.id.tv_confinquiry_name)));
            assertEquals(View.VISIBLE, form.findViewById(R.id.rl_choose_supplier).getVisibility());
            type(form, R.id.et_expected_price, "500");
            tap(form, R.id.rl_transaction_mode);
            // Picks the trade mode so that the supplier is the only missing field.
            pickInList(Start.showing(ChooseListDialog.class), "现金交易");
            tap(form, R.id.tv_confinquiry_button);
            assertEquals("请选择供应商", ShadowToast.getTextOfLatestToast());

            Start.drainStarted();
            tap(form, R.id.rl_choose_supplier);
            Intent choosing = Host.nextStarted();
            // The form passes -1 when no supplier has been chosen yet.
            assertEquals(-1, choosing.getIntExtra("orderSupplierId", 0));
            ChooseSupplierActivity choose = (ChooseSupplierActivity) Host.follow(choosing);
            RecyclerView suppliers = choose.findViewById(R.id.rv_choose_supplier);
            View unlinked = recyclerRow(suppliers, "南平竹业合作社");
            // Unlinked entries are marked as such and refuse selection with a toast.
            assertEquals("未入驻", text(unlinked, R.id.tv_supplier_housed));
            unlinked.performClick();
            assertEquals("只能选择已入驻的供应商", ShadowToast.getTextOfLatestToast());

            recyclerRow(suppliers, "三明竹韵木业有限公司").findViewById(R.id.iv_edit_supplier).performClick();
            Activity edit = Host.follow(Host.nextStarted());
            assertTrue(edit instanceof EditCommonSupplierActivity);
            assertEquals("已关联", text(edit, R.id.tv_contact_status));
            type(edit, R.id.et_receiver, "李经理");
            type(edit, R.id.et_supplier_bankname, "农业银行");
            tap(edit, R.id.bt_save_update);
            TestServer.waitUntil(edit::isFinishing);
            synchronized (state) {
                assertEquals("李经理", linked.receiver);
                // Editing the contact must leave the linked phone unchanged.
                assertEquals(Seed.SUPPLIER_PHONE, linked.phone);
            }
            returnTo(choose);
            // Waits for the chooser list to reload with the new contact name.
            TestServer.waitUntil(() -> "李经理".equals(text(recyclerRow(suppliers, "三明竹韵木业有限公司"), R.id.tv_supplier_person)));
            recyclerRow(suppliers, "三明竹韵木业有限公司").performClick();
            tap(choose, R.id.tv_confirm_supplier);
            // Hands the chooser's result back to the form that started it.
            answer(form, choosing, choose);
            assertEquals("三明竹韵木业有限公司", text(form, R.id.tv_selected_supplier));

            tap(form, R.id.tv_confinquiry_button);
            // Fails unless the success screen was started; it is then followed.
            Host.follow(started(InquirySuccessActivity.class));
            Inquiry inquiry;
            synchronized (state) {
                // Inquiries are keyed by the purchaser role id, not the user id.
                inquiry = lastInquiry(buyer[1]);
                // The shop name comes from the platform supplier role that owns the goods.
                assertEquals("示例商贸集团自营店", inquiry.shopName);
                assertEquals("李经理", inquiry.relationApiVo.receiver);
                Offer offer = offerOn(inquiry);
                assertEquals(linked.supplierId, offer.supplierId);
                assertEquals("三明竹韵木业有限公司", offer.name);
                // Set directly in State so the details screen shows the inquiry as completed.
                inquiry.status = 4;
            }

            // asking again on it once done: the new inquiry goes to the supplier chosen on it
            Activity details = Host.launch(InquiryQuoteDetailsActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), InquiryQuoteDetailsActivity.class).putExtra("inquiryId", inquiry.id));
            TestServer.waitUntil(() -> "已完成".equals(text(details, R.id.tv_inquiry_status)));
            // On a completed inquiry this action, once confirmed, opens the ask-again form.
            tap(details, R.id.tv_invalid);
            Start.showing(CommonDialog.class).findViewById(R.id.tv_confirm).performClick();
            Activity askAgain = Host.follow(started(ConfirmAgainInquiryActivity.class));
            TestServer.waitUntil(() -> "收货人".equals(text(askAgain, R.id.tv_confinquiry_name)));
            assertEquals(View.VISIBLE, askAgain.findViewById(R.id.rl_choose_supplier).getVisibility());
            tap(askAgain, R.id.rl_transaction_mode);
            pickInList(Start.showing(ChooseListDialog.class), "现金交易");
            tap(askAgain, R.id.tv_confinquiry_button);
            Host.follow(started(InquirySuccessActivity.class));
            synchronized (state) {
                // The new inquiry's offer goes to the supplier chosen on the first one.
                assertEquals(linked.supplierId, offerOn(lastInquiry(buyer[1])).supplierId);
            }

            // any supplier of a region: the platform matches one after its review
            Start.drainStarted();
            // The first form is still open, so it is used again for the any-supplier choice.
            tap(form, R.id.rl_choose_supplier);
            Intent again = Host.nextStarted();
            ChooseSupplierActivity any = (ChooseSupplierActivity) Host.follow(again);
            recyclerRow(any.findViewById(R.id.rv_choose_supplier), "三明竹韵木业有限公司");
            // This row in the chooser switches to any supplier; a region is then chosen from the
            // area dialog.
            tap(any, R.id.rl_choose_supplier);
            tap(any, R.id.rl_choose_area);
            android.app.Dialog areas = ShadowDialog.getLatestDialog();
            row(areas.findViewById(R.id.rl_area_list), v -> "浙江省".equals(text(v, R.id.tv_city_name))).performClick();
            areas.findViewById(R.id.tv_area_save).performClick();
            tap(any, R.id.tv_confirm_supplier);
            answer(form, again, any);
            // The label lists the chosen regions, each followed by a comma, inside the brackets.
            assertEquals("不限供应商(浙江省,)", text(form, R.id.tv_selected_supplier));
            tap(form, R.id.tv_confinquiry_button);
            Host.follow(started(InquirySuccessActivity.class));
            synchronized (state) {
                Inquiry awaiting = lastInquiry(buyer[1]);
                // Status 1, an empty-of-choice notice of 0,0,0,0, and the region list with its
                // trailing comma are what the stub stores while the inquiry awaits review.
                assertEquals(1, awaiting.status);
                assertEquals("浙江省,", awaiting.area);
                assertEquals("0,0,0,0", awaiting.notice);
            }
        } finally {
            // Keeps the platform goods out of the shared State for later tests.
            synchronized (state) {
                state.goods.remove(platform.id);
            }
        }
    }

    // ---- common suppliers ----

    @Test
    public void commonSuppliersAreListedOpenedAndDeleted() {
        int[] buyer = newBuyer();
        CommonSupplier linked = commonSupplier(buyer[1], "三明竹韵木业有限公司", Seed.SUPPLIER_PHONE);
        CommonSupplier other = commonSupplier(buyer[1], "南平竹业合作社", "13900000009");
        session(buyer[0]);
        CommonSupplierActivity list = Host.launch(CommonSupplierActivity.class);
        ListView rows = list.findViewById(R.id.swipemenulistview);
        View row = listRow(list, "三明竹韵木业有限公司");
        // The housed label depends on whether the entry has a platform supplier; the status label
        // depends on the link.
        assertEquals("已入驻", text(row, R.id.tv_supplier_housed));
        assertEquals("未关联", text(listRow(list, "南平竹业合作社"), R.id.tv_supplier_status));

        Start.drainStarted();
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        Intent edit = Host.nextStarted();
        assertEquals(EditCommonSupplierActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(linked.id, edit.getIntExtra("id", 0));
        // A row click passes the entry's id and receiver to the edit screen.
        assertEquals(linked.receiver, edit.getStringExtra("receiver"));

        menuOf(list, "南平竹业合作社", "删除").performClick();
        CommonDialog sure = Start.showing(CommonDialog.class);
        assertEquals("确定是否删除供应商？", ((TextView) sure.findViewById(R.id.tv_content)).getText().toString());
        sure.findViewById(R.id.tv_confirm).performClick();
        // The delete toast text differs from the address list's, so each test checks its own.
        TestServer.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && rows.getAdapter().getCount() == 1);
        synchronized (state) {
            assertFalse(state.commonSuppliers.containsKey(other.id));
            assertTrue(state.commonSuppliers.containsKey(linked.id));
        }

        // Start.tap clicks and returns the intent that the click started.
        Activity add = Host.follow(Start.tap(list.findViewById(R.id.bt_add_supplier)));
        type(add, R.id.et_company, "龙泉竹艺社");
        type(add, R.id.et_phone, "13900000017");
        type(add, R.id.et_contacts, "叶师傅");
        type(add, R.id.et_position, "社长");
        tap(add, R.id.bt_save_supplier);
        // Saving asks for confirmation in a dialog before sending.
        Start.shown(CommonDialog.class).findViewById(R.id.tv_confirm).performClick();
        TestServer.waitUntil(add::isFinishing);
        returnTo(list);
        View added = listRow(list, "龙泉竹艺社");
        // The new row shows the contact and phone that were typed.
        assertEquals("叶师傅", text(added, R.id.tv_supplier_person));
        assertEquals("13900000017", text(added, R.id.tv_supplier_phone));
    }

    // ---- helpers ----

    private static Offer offerOn(Inquiry inquiry) {
        // Scans every offer and keeps the last match found while iterating; returns null when the
        // inquiry has none.
        Offer offer = null;
        for (Offer o : state.offers.values()) {
            if (o.inquiryId == inquiry.id) {
                offer = o;
            }
        }
        return offer;
    }

    /** A new buyer with its purchaser account (trade type 代采): {user, purchaser}. */
    private static int[] newBuyer() {
        // The phone is 137 plus the id in eight digits, e.g. id 42 gives 13700000042, so each
        // buyer's phone is distinct.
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
            // Type 2 is the purchaser trade type the screens read through session.
            r.type = 2;
            return new int[]{u.id, r.id};
        }
    }

    private static Receiver address(int userId, String province, int isDefault) {
        // Every seeded address uses the same receiver name, which the tests use to find its row.
        synchronized (state) {
            Receiver a = new Receiver();
            a.id = state.nextId("address");
            a.userId = userId;
            a.recevier = "收货人";
            a.phone = "13700002222";
            a.province = province;
            // An empty province gives an empty city and area; any other province gets a fixed city
            // and county.
            a.city = province.isEmpty() ? "" : "湖州市";
            a.area = province.isEmpty() ? "" : "安吉县";
            a.address = "递铺街道竹海路1号";
            a.isDefault = isDefault;
            state.addresses.put(a.id, a);
            return a;
        }
    }

    /**
     * Returns the first address of the user with that receiver name, or fails the test with the
     * name.
     */
    private static Receiver addressNamed(int userId, String name) {
        synchronized (state) {
            for (Receiver a : state.addresses.values()) {
                if (a.userId == userId && name.equals(a.recevier)) {
                    return a;
                }
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Returns the matching inquiry met last while iterating the map, or null if there is none.
     */
    private static Inquiry lastInquiry(int purchaserId) {
        Inquiry last = null;
        for (Inquiry i : state.inquiries.values()) {
            if (i.purchaserId == purchaserId) {
                last = i;
            }
        }
        return last;
    }

    /** A common supplier of the purchaser's, linked when the phone is a supplier's on the platform. */
    private static CommonSupplier commonSupplier(int purchaserId, String name, String phone) {
        synchronized (state) {
            CommonSupplier c = new CommonSupplier();
            c.id = state.nextId("commonSupplier");
            c.purchaserId = purchaserId;
            c.name = name;
            c.receiver = "联系人";
            c.phone = phone;
            c.created = System.currentTimeMillis();
            User user = state.userByPhone(phone);
            Role supplier = user == null ? null : state.role(user.id, State.SUPPLIER);
            // Linked when the phone's user has a supplier role: supplierId is that role's id and
            // status and isUse are 0. Otherwise supplierId is 0 and both flags are 1.
            c.supplierId = supplier == null ? 0 : supplier.id;
            c.status = supplier == null ? 1 : 0;
            c.isUse = supplier == null ? 1 : 0;
            state.commonSuppliers.put(c.id, c);
            return c;
        }
    }

    /** Goods of the platform's own group, whose inquiries name a supplier of the buyer's choosing. */
    private static Goods platformGoods() {
        synchronized (state) {
            User u = new User();
            u.id = state.nextId("user");
            u.phone = String.format("136%08d", u.id);
            u.nickname = "平台自营";
            state.users.put(u.id, u);
            Role shop = state.role(u.id, State.SUPPLIER);
            shop.name = "示例商贸集团自营店";
            // Borrows the images of the first goods in State, so State must already hold goods.
            Goods seeded = state.goods.values().iterator().next();
            Goods g = new Goods();
            g.id = state.nextId("goods");
            g.supplierId = shop.id;
            g.name = "自营毛竹";
            g.imgs = seeded.imgs;
            g.unit = "根";
            g.describe = "平台自营";
            g.note = "平台自营";
            g.created = System.currentTimeMillis();
            Spec s = new Spec();
            s.id = state.nextId("spec");
            s.goodsId = g.id;
            s.name = "4米";
            s.price = 20.0;
            s.sku = "ZY-4M";
            g.goodsSpecs.add(s);
            // The goods price follows its one spec, 20.0 per unit.
            g.price = s.price;
            state.goods.put(g.id, g);
            return g;
        }
    }

    /** Signs the buyer in as the login screen does and takes the purchaser account as the main screen does. */
    private static void session(int userId) {
        // Sign-in comes first so the user has the token that the interceptor is given next.
        Start.signIn(userId);
        synchronized (state) {
            RetrofitInterceptor.INSTANCE.setToken(state.users.get(userId).token);
        }
        GenApp.Companion.setSUid(userId);
        GenApp.Companion.setType(State.PURCHASER);
        GenApp.Companion.setIdenti(1);
        // Fetches the purchaser role through the app's own API, blocking until it arrives; a null
        // type is stored as -99.
        GetRole role = App.appComponent.httpApi().getRole(userId, State.PURCHASER).blockingFirst();
        GenApp.Companion.setPurchaserId(role.getId());
        GenApp.Companion.setTradeType(role.getType() == null ? -99 : role.getType());
    }

    /** What ProductDetailsActivity sends to ConfirmInquiryActivity for so many of the goods' first spec. */
    private static Intent fromProduct(Goods g, int number) {
        // The total is number times the spec price, e.g. 20 × 20.0 = 400.0.
        Spec s = g.goodsSpecs.get(0);
        List<SpecsList> specs = new ArrayList<>();
        specs.add(new SpecsList(s.id, s.name, s.price, g.id, s.sku, s.created, s.updated, 0, number, 0.0));
        CommodityDetail detail = new CommodityDetail(g.id, g.supplierId, "示例商贸集团自营店", g.describe, g.name, g.imgs,
                null, g.unit, g.categoryId, null, g.note, g.created, g.describe, String.valueOf(g.price), 1, true,
                number * s.price, specs);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmInquiryActivity.class);
        intent.putExtra("mProductList", detail);
        return intent;
    }


    /**
     * A row test usable as a lambda target for row.
     */
    private interface Match {
        boolean test(View row);
    }

    private static View listRow(Activity screen, String name) {
        // Matches a row with any view showing the name.
        return row(screen.findViewById(R.id.swipemenulistview), v -> withText(v, name) != null);
    }

    private static View recyclerRow(RecyclerView list, String name) {
        return row(list, v -> name.equals(text(v, R.id.tv_supplier_name)));
    }

    /** The first row of the list that matches, once the list shows it. */
    private static View row(ViewGroup list, Match match) {
        // A one-element array lets the lambda hand its find back out.
        View[] found = new View[1];
        TestServer.waitUntil(() -> {
            View root = list.getRootView();
            // Measures and lays out the whole window at 1080×1920 on each try so the list creates
            // its row views; only rows laid out in that size can be found.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            // Cleared on each try so a row from an earlier layout pass is not kept.
            found[0] = null;
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
                if (match.test(list.getChildAt(i))) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Confirms the region the city picker shows first (北京市 北京市 东城区). */
    private static void pickRegion() {
        // Assumes the latest dialog is the city picker; its positive button accepts the region it
        // shows.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitUntil(() -> !picker.isShowing());
    }

    /** The item of the row's swipe menu, which a long press on the row opens (again, if a reload closed it). */
    private static View menuOf(Activity screen, String name, String item) {
        ListView rows = screen.findViewById(R.id.swipemenulistview);
        View[] found = new View[1];
        TestServer.waitUntil(() -> {
            // The row is looked up again on each try because a reload can replace its views.
            View row = listRow(screen, name);
            found[0] = withText(row, item);
            if (found[0] == null) {
                // Calls the list's long-click listener directly to open the menu, then looks at
                // the fresh row.
                rows.getOnItemLongClickListener().onItemLongClick(rows, row, rows.getPositionForView(row), 0);
                found[0] = withText(listRow(screen, name), item);
            }
            return found[0] != null;
        });
        return found[0];
    }


    private static void pickInList(android.app.Dialog dialog, String label) {
        // The dialog's list rows are matched on their item text.
        row(dialog.findViewById(R.id.recyclerview), v -> label.equals(text(v, R.id.tv_item))).performClick();
    }

    private static void answer(Activity caller, Intent request, Activity called) {
        // The called screen must have finished; its result code and intent are then delivered to
        // the caller for the same request.
        assertTrue(called.isFinishing());
        ShadowActivity result = shadowOf(called);
        shadowOf(caller).receiveResult(request, result.getResultCode(), result.getResultIntent());
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // The always-true condition still sends one pass through TestServer.waitUntil after each
        // click before the next step.
        TestServer.waitUntil(() -> true);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
