/*
 * Checks that real screens inflate and bind their views under Robolectric: the address form's
 * checks and region picker, the inquiry list with its nested goods list and row click, tab
 * fragments that survive recreation, and the hotline dialog. Inquiry data is written straight into
 * the stub server's State under its lock. The buyer signs in through the same HttpApi calls the
 * login screens make. After every test the session is cleared back to a guest.
 */
package com.garvonix.zhuling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.garberio.appcore.core.GenApp;
import cn.garberio.appcore.network.RetrofitInterceptor;

import com.garvonix.zhuling.core.App;
import com.garvonix.zhuling.model.api.HttpApi;
import com.garvonix.zhuling.pojo.UserVo;
import com.garvonix.zhuling.stubserver.Model.Goods;
import com.garvonix.zhuling.stubserver.Model.Inquiry;
import com.garvonix.zhuling.stubserver.Model.InquirySpec;
import com.garvonix.zhuling.stubserver.Model.Spec;
import com.garvonix.zhuling.stubserver.Seed;
import com.garvonix.zhuling.stubserver.State;
import com.garvonix.zhuling.ui.activity.AddAddressActivity;
import com.garvonix.zhuling.ui.activity.InquiryQuoteDetailsActivity;
import com.garvonix.zhuling.ui.activity.MyInquiryActivity;
import com.garvonix.zhuling.ui.activity.PandaIousActivity;
import com.garvonix.zhuling.ui.fragment.InquiryAllFragment;
import com.garvonix.zhuling.widget.dialog.CommonDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The real layouts bind: an activity, a list fragment with its adapters, and a dialog of its screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @BeforeClass
    public static void server() {
        // Obtains the shared TestServer once before any test runs. The return value is not used.
        TestServer.get();
    }

    @After
    public void signOut() {
        // Clears the session, resets the role type to 1 and restores the default token, so no test
        // inherits a sign-in.
        GenApp.Companion.clear();
        GenApp.Companion.setType(1);
        RetrofitInterceptor.INSTANCE.setToken(RetrofitInterceptor.DEFAULT_TOKEN);
    }

    @Test
    public void theAddressFormReadsItsFieldsAndShowsThePickedRegion() {
        AddAddressActivity activity = Host.launch(AddAddressActivity.class);
        assertEquals("新增地址", text(activity.findViewById(R.id.tv_add_address)));
        EditText name = activity.findViewById(R.id.et_receiver_name);
        EditText phone = activity.findViewById(R.id.rt_receiver_phone);
        EditText details = activity.findViewById(R.id.et_address_details);
        CheckBox isDefault = activity.findViewById(R.id.s_statue);
        Button save = activity.findViewById(R.id.bt_save);

        save.performClick();
        // With every field empty, the first check the save button fails is the receiver name.
        assertEquals("请填写收货人", ShadowToast.getTextOfLatestToast());
        name.setText("张三");
        phone.setText("13900000000");
        save.performClick();
        // With name and phone filled in, the next missing field is the detailed address.
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_pcd_selected).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirms the picker without changing anything, so its default region is taken.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitUntil(() -> !picker.isShowing());
        // The label joins province, city and district, separated by two spaces each.
        assertEquals("北京市  北京市  东城区", text(activity.findViewById(R.id.tv_pcd_selected)));
        // Picking a region must leave the detail field and the default checkbox untouched.
        assertTrue(details.getText().length() == 0 && !isDefault.isChecked());
    }

    @Test
    public void myInquiriesListEachInquiryWithItsGoodsAndOpenItsDetails() {
        int purchaserId = signInBuyer();
        State state = TestServer.get().state();
        Inquiry inquiry = new Inquiry();
        // Builds one inquiry for one spec, quantity 3, under the server lock. With a spec price of
        // 10, for example, the total would be 30.
        synchronized (state) {
            Goods goods = state.goods.values().iterator().next();
            Spec spec = goods.goodsSpecs.get(0);
            InquirySpec asked = new InquirySpec();
            asked.id = spec.id;
            asked.img = goods.imgs;
            asked.goodsName = goods.name;
            asked.specName = spec.name;
            asked.unit = goods.unit;
            asked.referencePrice = spec.price;
            asked.hopePrice = spec.price;
            asked.num = 3;
            inquiry.id = state.nextId("inquiry");
            inquiry.purchaserId = purchaserId;
            inquiry.created = System.currentTimeMillis();
            // Includes the id in the shop name so the test can pick its own row out of the list.
            inquiry.shopName = "询价单 " + inquiry.id;
            inquiry.num = 1;
            inquiry.total = spec.price * 3;
            inquiry.inquirySpecsList.add(asked);
            state.inquiries.put(inquiry.id, inquiry);
        }

        MyInquiryActivity activity = Host.launch(MyInquiryActivity.class);
        RecyclerView list = allTab(activity).requireView().findViewById(R.id.recyclerview);
        View[] row = new View[1];
        // Each poll advances the host 20 steps and then scans the rows currently laid out. The
        // match goes in a one-element array because a lambda can only write through an effectively
        // final holder.
        TestServer.waitUntil(() -> {
            Host.advance(20);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (inquiry.shopName.equals(text(list.getChildAt(i).findViewById(R.id.tv_order_number)))) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        assertEquals("待审核", text(row[0].findViewById(R.id.tv_inquiry_status)));
        assertEquals("1种货品", text(row[0].findViewById(R.id.tv_goods_num)));
        assertEquals("作废", text(row[0].findViewById(R.id.tv_invalid)));
        // The row's nested list shows the inquiry's goods; its first child is the one spec that
        // was added.
        View goodsRow = ((RecyclerView) row[0].findViewById(R.id.rv_item_commodity)).getChildAt(0);
        assertEquals(inquiry.inquirySpecsList.get(0).goodsName, text(goodsRow.findViewById(R.id.tv_order_name)));
        assertEquals("x3", text(goodsRow.findViewById(R.id.tv_sum_number)));

        row[0].performClick();
        Intent details = Host.nextStarted();
        assertEquals(InquiryQuoteDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen receives the inquiry id in the inquiryId extra.
        assertEquals(inquiry.id, details.getIntExtra("inquiryId", 0));
    }

    @Test
    public void myInquiriesAreRecreatedWithTheirTabs() {
        signInBuyer();
        ActivityController<MyInquiryActivity> controller = Robolectric.buildActivity(MyInquiryActivity.class).setup();
        // Records the tab fragments' types in fragment-manager order. At least one tab must exist.
        List<Integer> shown = tabTypes(controller.get());
        assertFalse(shown.isEmpty());

        controller.recreate();
        // After recreation the same types must appear in the same order, with no tab lost or
        // duplicated.
        assertEquals(shown, tabTypes(controller.get()));
        // Takes the activity through its remaining lifecycle so it does not stay alive into the
        // next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void theHotlineDialogShowsTheNumberAndDialsItOnConfirm() {
        PandaIousActivity activity = Host.launch(PandaIousActivity.class);
        assertEquals("熊猫白条", text(activity.findViewById(R.id.tv_title)));

        activity.findViewById(R.id.tv_phone).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog && dialog.isShowing());
        // The dialog shows the hotline number, and the confirm button dials exactly that number.
        assertEquals("000-00000000", text(dialog.findViewById(R.id.tv_content)));
        TextView confirm = dialog.findViewById(R.id.tv_confirm);
        assertEquals("确定", text(confirm));

        confirm.performClick();
        Intent dial = Host.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:000-00000000", dial.getDataString());
        // Confirming both starts the dial intent and dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    /** Signs the buyer in as the login screens do: token, user id and purchaser account. */
    private static int signInBuyer() {
        HttpApi api = App.appComponent.httpApi();
        // Logs in with the seeded buyer's phone and password.
        UserVo user = api.login(Seed.BUYER_PHONE, Seed.PASSWORD, "test", "Android", 1).blockingFirst();
        RetrofitInterceptor.INSTANCE.setToken(user.getToken());
        GenApp.Companion.setSUid(user.getId());
        // The purchaser id is the id of the user's role account fetched with getRole(..., 1), not
        // the user id.
        GenApp.Companion.setPurchaserId(api.getRole(user.getId(), 1).blockingFirst().getId());
        return GenApp.Companion.getPurchaserId();
    }

    private static InquiryAllFragment allTab(MyInquiryActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Type 0 is the tab the error below calls 全部. Any other type is skipped.
            if (f instanceof InquiryAllFragment && ((InquiryAllFragment) f).getType() == 0) {
                return (InquiryAllFragment) f;
            }
        }
        // Fails the test when the activity shows no tab of type 0.
        throw new AssertionError("the 全部 tab is not shown");
    }

    private static List<Integer> tabTypes(MyInquiryActivity activity) {
        List<Integer> types = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof InquiryAllFragment) {
                types.add(((InquiryAllFragment) f).getType());
            }
        }
        return types;
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
